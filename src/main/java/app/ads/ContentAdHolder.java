/*
 * Recycler holder that registers the asset views of an inflated NativeContentAdView with that
 * view. Registration tells the ads SDK which child shows the headline, image, body, call to
 * action, logo and advertiser.
 */
package app.ads;

import app.recycler.RecyclerHolder;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.telmerix.activityscheduler.R;

public class ContentAdHolder extends RecyclerHolder {
    public NativeContentAdView contentAdView;

    public ContentAdHolder(NativeContentAdView contentAdView) {
        // Passes 1 to RecyclerHolder, the same value the other ad holders use.
        super(1);
        this.contentAdView = contentAdView;
        // Ids come from the content-ad layout; a missing id registers null for that asset.
        contentAdView.setHeadlineView(contentAdView.findViewById(R.id.contentad_headline));
        contentAdView.setImageView(contentAdView.findViewById(R.id.contentad_image));
        contentAdView.setBodyView(contentAdView.findViewById(R.id.contentad_body));
        contentAdView.setCallToActionView(contentAdView.findViewById(R.id.contentad_call_to_action));
        contentAdView.setLogoView(contentAdView.findViewById(R.id.contentad_logo));
        contentAdView.setAdvertiserView(contentAdView.findViewById(R.id.contentad_advertiser));
    }
}
