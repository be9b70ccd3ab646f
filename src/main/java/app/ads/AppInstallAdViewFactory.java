/*
 * Builds or reuses the FrameLayout scaffold for an app-install ad. A FrameLayout arrives as
 * convertView and carries its AppInstallAdHolder as its tag. When that tag is absent, a fresh
 * frame is made, the ad template is inflated into it, and a new holder is attached.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.telmerix.activityscheduler.R;

public class AppInstallAdViewFactory {
    public View getView(View convertView, ViewGroup parent) {
        FrameLayout adView = (FrameLayout) convertView;
        // A convertView whose tag is another type would fail this cast with ClassCastException.
        AppInstallAdHolder holder = adView == null ? null : (AppInstallAdHolder) adView.getTag();
        if (holder == null) {
            // The ad view scaffolding is missing, so create it
            adView = new FrameLayout(parent.getContext());

            // Inflate a NativeAppInstallAdView to use as a template for native
            // app install ad assets.
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against the frame but not attached, so the frame's layout params apply;
            // addView then attaches it.
            NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) inflater
                    .inflate(R.layout.item_app_install_ad, adView, false);
            adView.addView(appInstallAdView);

            holder = new AppInstallAdHolder(appInstallAdView);
            // Storing the holder as the tag lets the next call with this view skip inflation.
            adView.setTag(holder);
        }
        adView.getContext();
        throw null;
    }
}
