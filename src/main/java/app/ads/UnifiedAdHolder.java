/*
 * Recycler holder for unified native ads. The constructor registers each asset view with the
 * UnifiedNativeAdView, and bind fills those views from a loaded ad and hands the ad to the view.
 * AdLoadedListener and UnifiedAdViewFactory call bind, so one holder can be rebound to new ads as
 * its row is reused.
 */
package app.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.recycler.RecyclerHolder;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telmerix.activityscheduler.R;

public class UnifiedAdHolder extends RecyclerHolder {
    public UnifiedNativeAdView adView;

    public UnifiedAdHolder(UnifiedNativeAdView adView) {
        // Passes 1 to RecyclerHolder, matching the other ad holders.
        super(1);

        this.adView = adView;
        // Registration lets the SDK attribute clicks and impressions to these children; ids must
        // exist in the unified ad layout.
        adView.setHeadlineView(adView.findViewById(R.id.unified_headline));
        adView.setIconView(adView.findViewById(R.id.unified_icon));
        adView.setBodyView(adView.findViewById(R.id.unified_body));
        adView.setStarRatingView(adView.findViewById(R.id.unified_stars));
        adView.setPriceView(adView.findViewById(R.id.unified_price));
        adView.setStoreView(adView.findViewById(R.id.unified_store));
        adView.setCallToActionView(adView.findViewById(R.id.unified_call_to_action));
        adView.setAdvertiserView(adView.findViewById(R.id.unified_advertiser));
    }

    // bind to views
    public void bind(UnifiedNativeAd unifiedNativeAd) {
        // set the object ref in view
        TextView headlineView = (TextView) adView.findViewById(R.id.unified_headline);
        // Views are looked up again by the same ids the constructor registered, so both stay in
        // step; renaming an id means changing both places.
        ImageView iconView = (ImageView) adView.findViewById(R.id.unified_icon);
        TextView bodyView = (TextView) adView.findViewById(R.id.unified_body);
        TextView ctaView = (TextView) adView.findViewById(R.id.unified_call_to_action);
        RatingBar starView = (RatingBar) adView.findViewById(R.id.unified_stars);
        TextView priceView = (TextView) adView.findViewById(R.id.unified_price);
        TextView storeView = (TextView) adView.findViewById(R.id.unified_store);
        TextView advisorView = (TextView) adView.findViewById(R.id.unified_advertiser);

        // bind data
        headlineView.setText(unifiedNativeAd.getHeadline());
        // Icon, body and call to action become INVISIBLE when absent, keeping their space so the
        // layout does not shift.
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
        // Star rating, price, store and advertiser become GONE when absent, so those rows
        // collapse. For example, an ad with no price and no store shows neither line and takes no
        // space for them.
        if (unifiedNativeAd.getStarRating() != null) {
            // getStarRating returns a Double, converted here for RatingBar.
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

        // Called after every asset is filled, so the view is complete when the ad is attached to
        // it.
        adView.setNativeAd(unifiedNativeAd);

        // play ad
        adView.setVisibility(View.VISIBLE);
    }
}
