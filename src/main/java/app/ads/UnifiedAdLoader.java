/*
 * Loads one unified native ad and shows it inside the FrameLayout with id adView found under a
 * given parent. Each loadInto call builds its own AdLoader. On success, the callback destroys the
 * previously shown ad, inflates a fresh ad layout, registers and fills its asset views, and swaps
 * it into the frame. The last ad is held in a static field, so a load from any instance releases
 * the ad shown by any other.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telmerix.activityscheduler.R;

public class UnifiedAdLoader {
    /**
     * Static and shared by all instances; only the newest loaded ad is kept, and the older one is
     * destroyed on the next success.
     */
    public static UnifiedNativeAd currentAd;
    public String adUnitId;

    public UnifiedAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadInto(ViewGroup parent) {
        // A null parent starts no request at all.
        if (parent == null) return;

        // The parent's context is used both for the loader and, later, for inflation in the
        // callback.
        AdLoader.Builder builder = new AdLoader.Builder(parent.getContext(), adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // release old ad
                if (currentAd != null) {
                    currentAd.destroy();
                }
                // The new ad is stored before the views are built, so the next load destroys this
                // one even if the steps below throw.
                currentAd = unifiedNativeAd;

                // insert view
                FrameLayout frameLayout = (FrameLayout) parent.findViewById(R.id.adView);
                // A new view is inflated for every loaded ad, with a null root, rather than
                // reusing the previous ad view.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_unified_ad, null);

                // set the object ref in view
                TextView headlineView = (TextView) adView.findViewById(R.id.unified_headline);
                ImageView iconView = (ImageView) adView.findViewById(R.id.unified_icon);
                TextView bodyView = (TextView) adView.findViewById(R.id.unified_body);
                TextView ctaView = (TextView) adView.findViewById(R.id.unified_call_to_action);
                RatingBar starView = (RatingBar) adView.findViewById(R.id.unified_stars);
                TextView priceView = (TextView) adView.findViewById(R.id.unified_price);
                TextView storeView = (TextView) adView.findViewById(R.id.unified_store);
                TextView advisorView = (TextView) adView.findViewById(R.id.unified_advertiser);
                // Registers each asset view so the SDK can attribute clicks and impressions;
                // without it the ad would show but its parts would not be linked.
                adView.setHeadlineView(headlineView);
                adView.setIconView(iconView);
                adView.setBodyView(bodyView);
                adView.setStarRatingView(starView);
                adView.setPriceView(priceView);
                adView.setStoreView(storeView);
                adView.setCallToActionView(ctaView);
                adView.setAdvertiserView(advisorView);

                // bind to views
                headlineView.setText(unifiedNativeAd.getHeadline());
                // Icon, body and call to action go INVISIBLE when absent, keeping their space.
                if (unifiedNativeAd.getIcon() != null) {
                    iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    iconView.setVisibility(View.VISIBLE);
                }
                else {
                    iconView.setVisibility(View.INVISIBLE);
                }
                if (unifiedNativeAd.getBody() != null) {
                    bodyView.setText(unifiedNativeAd.getBody());
                    bodyView.setVisibility(View.VISIBLE);
                }
                else {
                    bodyView.setVisibility(View.INVISIBLE);
                }
                if (unifiedNativeAd.getCallToAction() != null) {
                    ctaView.setText(unifiedNativeAd.getCallToAction());
                    ctaView.setVisibility(View.VISIBLE);
                }
                else {
                    ctaView.setVisibility(View.INVISIBLE);
                }
                // Star rating, price, store and advertiser go GONE when absent, collapsing their
                // rows; for example, an ad with only an advertiser shows that line and hides the
                // other three.
                if (unifiedNativeAd.getStarRating() != null) {
                    starView.setRating(unifiedNativeAd.getStarRating().floatValue());
                    starView.setVisibility(View.VISIBLE);
                }
                else {
                    starView.setVisibility((View.GONE));
                }
                if (unifiedNativeAd.getPrice() != null) {
                    priceView.setText(unifiedNativeAd.getPrice());
                    priceView.setVisibility(View.VISIBLE);
                }
                else {
                    priceView.setVisibility(View.GONE);
                }
                if (unifiedNativeAd.getStore() != null) {
                    storeView.setText(unifiedNativeAd.getStore());
                    storeView.setVisibility(View.VISIBLE);
                }
                else {
                    storeView.setVisibility((View.GONE));
                }
                if (unifiedNativeAd.getAdvertiser() != null) {
                    advisorView.setText(unifiedNativeAd.getAdvertiser());
                    advisorView.setVisibility(View.VISIBLE);
                }
                else {
                    advisorView.setVisibility((View.GONE));
                }

                // Attached only after all assets are filled, so the ad is bound to a complete
                // view.
                adView.setNativeAd(unifiedNativeAd);

                // play ad
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The failure callback does nothing, so after a failed load the frame keeps whatever it
        // showed before.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        // Load the ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
