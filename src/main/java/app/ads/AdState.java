/*
 * Mutable state shared by one ad slot's view factory and its load listeners.
 */
package app.ads;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdState {
    /**
     * Monitor that the view factory holds while it reads and changes these fields.
     */
    public final Object lock = new Object();
    /**
     * Holder most recently handed out; load callbacks bind into this one, so a recycled view gets
     * the ad.
     */
    public UnifiedAdHolder viewHolder;
    public UnifiedNativeAd nativeAd;
    public String adUnitId;
    public AdLoader adLoader;

    public AdState(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
