/*
 * Abstract binding for the submission_history_item layout that holds a title text, an icon and a
 * subtitle text, together with a ScreeningEntry variable. The static inflate helper builds the
 * binding from that layout. setInfo is left to the concrete subclass, and getInfo returns the
 * public mInfo field, which is null until something assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ScreeningEntry;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class ImageLabelBinding extends ViewDataBinding {


    public ImageLabelBinding(Object bindingComponent, View root,
            int localFieldCount, TextView header, ImageView icon,
            TextView subHeader) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = header;
        this.iconView = icon;
        this.subtitleView = subHeader;
    }

    public final TextView titleView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public ScreeningEntry mInfo;

    public static final int layoutId = 0;

    public abstract void setInfo(ScreeningEntry info);

    public static ImageLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.submission_history_item, root, attachToRoot, null);
    }

    public ScreeningEntry getInfo() {
        return mInfo;
    }
}
