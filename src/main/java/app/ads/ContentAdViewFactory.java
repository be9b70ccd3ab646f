/*
 * Builds or reuses the FrameLayout scaffold for a content ad. The ContentAdHolder is stored as the
 * frame's tag. A convertView with no holder tag is replaced by a new frame holding a freshly
 * inflated ad template.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.telmerix.activityscheduler.R;

public class ContentAdViewFactory {
    public View getView(View convertView, ViewGroup parent) {
        FrameLayout contentAdView = (FrameLayout) convertView;
        // A null convertView or a missing tag both lead to building a new scaffold; a tag of
        // another type would throw ClassCastException here.
        ContentAdHolder holder = contentAdView == null ? null : (ContentAdHolder) contentAdView.getTag();
        if (holder == null) {
            // The ad view scaffolding is missing, so create it
            contentAdView = new FrameLayout(parent.getContext());

            // Inflate a NativeContentAdView to use as a template for native
            // content ad assets.
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Parent is given only so layout params resolve; attachToRoot is false and addView
            // attaches it.
            NativeContentAdView contentAd = (NativeContentAdView) inflater.inflate(
                    R.layout.item_content_ad, contentAdView, false);
            contentAdView.addView(contentAd);

            holder = new ContentAdHolder(contentAd);
            // The tag carries the holder so a recycled frame skips inflation next time.
            contentAdView.setTag(holder);
        }
        contentAdView.getContext();
        throw null;
    }
}
