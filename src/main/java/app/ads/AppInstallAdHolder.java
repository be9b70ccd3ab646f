package app.ads;

import app.recycler.RecyclerHolder;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.telmerix.activityscheduler.R;

/**
 * Recycler holder that registers the asset views of an inflated NativeAppInstallAdView with that
 * view. Once registered, the ads SDK knows which child shows each asset.
 */
public class AppInstallAdHolder extends RecyclerHolder {
    public NativeAppInstallAdView appInstallAdView;

    public AppInstallAdHolder(NativeAppInstallAdView appInstallAdView) {
        // Passes 1 to RecyclerHolder, as every ad holder in this package does.
        super(1);
        this.appInstallAdView = appInstallAdView;
        // Each lookup uses the layout's own child id; a missing id registers null for that asset.
        appInstallAdView.setHeadlineView(appInstallAdView.findViewById(R.id.appinstall_headline));
        appInstallAdView.setBodyView(appInstallAdView.findViewById(R.id.appinstall_body));
        appInstallAdView.setCallToActionView(appInstallAdView.findViewById(R.id.appinstall_call_to_action));
        appInstallAdView.setIconView(appInstallAdView.findViewById(R.id.appinstall_app_icon));
        appInstallAdView.setPriceView(appInstallAdView.findViewById(R.id.appinstall_price));
        appInstallAdView.setStarRatingView(appInstallAdView.findViewById(R.id.appinstall_stars));
        appInstallAdView.setStoreView(appInstallAdView.findViewById(R.id.appinstall_store));
    }
}
