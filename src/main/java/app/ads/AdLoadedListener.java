/*
 * Receives each newly loaded unified native ad, keeps it in the shared AdState and binds it to
 * whichever holder that state currently points at.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdState adState;

    public AdLoadedListener(AdState adState) {
        this.adState = adState;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // release old ad
        if (adState.nativeAd != null) {
            // The previous ad is destroyed before being replaced, so only one ad per AdState stays
            // alive.
            adState.nativeAd.destroy();
        }
        adState.nativeAd = nativeAd;

        // insert ad to ui
        adState.viewHolder.bind(nativeAd);
    }
}
