/*
 * Ad listener that collapses the ad slot of the holder currently stored in a shared AdState when a
 * load fails.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class AdLoadFailureListener extends AdListener {
    public final AdState adState;

    public AdLoadFailureListener(AdState adState) {
        this.adState = adState;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so a failed slot takes no space in its list.
        adState.viewHolder.adView.setVisibility(View.GONE);
    }
}
