/*
 * Inflates the express-ad layout for a new row or reads the holder back from a recycled row's tag.
 * The row layout is item_express_ad, and the holder is an ExpressAdHolder.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;
import com.telmerix.activityscheduler.R;

public class ExpressAdViewFactory {
    public View getView(View convertView, ViewGroup parent) {
        ExpressAdHolder holder;
        if (convertView == null) {
            // A null root means the layout's root gets no parent-based layout params.
            convertView = ((LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_express_ad,
                    null, false);

            holder = new ExpressAdHolder();
            NativeExpressAdView adView = (NativeExpressAdView) convertView.findViewById(R.id.adView);
            // The tag is set on a new view only, so a recycled view must already carry an
            // ExpressAdHolder.
            convertView.setTag(holder);
        }
        else {
            // A recycled view without a tag yields null here.
            holder = (ExpressAdHolder) convertView.getTag();
        }

        throw null;
    }
}
