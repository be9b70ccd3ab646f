package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telmerix.activityscheduler.R;

public class UnifiedAdViewFactory {
    public AdState adState;

    public UnifiedAdViewFactory(AdState adState) {
        this.adState = adState;
    }

    /**
     * Returns a row for the slot. Runs at most one request at a time and rebinds a loaded ad
     * instead of reloading.
     */
    public View getView(View convertView, ViewGroup parent) {
        FrameLayout adView = (FrameLayout) convertView;
        UnifiedAdHolder holder = adView == null ? null : (UnifiedAdHolder) adView.getTag();
        if (holder == null) {
            // The ad view scaffolding is missing, so create it
            adView = new FrameLayout(parent.getContext());

            // Inflate a UnifiedNativeAdView to use as a template for unified
            // native ad assets.
            UnifiedNativeAdView adItem = (UnifiedNativeAdView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_unified_ad, adView, false);
            adView.addView(adItem);

            // Create an ad holder, which holds reference to the inflated views.
            holder = new UnifiedAdHolder(adItem);
            adView.setTag(holder);
        }

        // create an ad
        AdState adState = this.adState;
        Context context = adView.getContext();
        synchronized (adState.lock) {
            // The newest holder is recorded first, so a pending or cached ad lands in the view now
            // on screen.
            adState.viewHolder = holder;

            // do not reload, if it is loading
            if (adState.adLoader != null && adState.adLoader.isLoading()) {
                // While a load runs, the listener will bind into viewHolder when it finishes.
                return adView;
            }

            // if ad loaded already
            if (adState.nativeAd != null) {
                // A loaded ad is reused; a new request is made only when none has loaded yet.
                adState.viewHolder.bind(adState.nativeAd);
                return adView;
            }

            // set adLoader, observers if not set
            if (adState.adLoader == null) {
                // Built once per AdState with the first view's context; later calls reuse this
                // loader.
                adState.adLoader = new AdLoader.Builder(context, adState.adUnitId)
                        .forUnifiedNativeAd(new AdLoadedListener(adState))
                        .withAdListener(new AdLoadFailureListener(adState))
                        .build();
            }

            // load call
            adState.adLoader.loadAd(new AdRequest.Builder().build());

            return adView;
        }
    }
}
