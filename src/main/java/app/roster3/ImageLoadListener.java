/*
 * Restores a roster row's fallback look when Glide cannot load the student's picture.
 */
package app.roster3;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {
    public final RosterAdapter.RosterViewHolder holder;

    public ImageLoadListener(RosterAdapter adapter, RosterAdapter.RosterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // Undoes the CENTER_CROP and hidden number set before the load, matching the empty-URL
        // layout; returning false lets Glide still show the error drawable.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.numberView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
