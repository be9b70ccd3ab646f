/*
 * Handles a tap on an official row by recording that official's id in the adapter's shared extras
 * and then notifying the owner through onOfficialChanged. Mode 0 passes TRUE to the callback and
 * any other mode passes FALSE; both store the id first, so the callback can read it from the
 * extras.
 */
package app.rating;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingAdapter;
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingModel;

import kotlin.jvm.functions.Function1;

public final class OfficialRatingClickListener implements View.OnClickListener {
    public final OfficialRatingAdapter adapter;
    public final OfficialRatingModel data;
    public final Function1 onOfficialChanged;
    public final int mode;

    public OfficialRatingClickListener(OfficialRatingAdapter adapter, OfficialRatingModel data,
                                       Function1 onOfficialChanged, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.data = data;
        this.onOfficialChanged = onOfficialChanged;
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (this.mode){
                case 0:
                    adapter.getExtras().remove("officialID");
                    adapter.getExtras().put("officialID", data.getOfficialId());
                    onOfficialChanged.invoke(Boolean.TRUE);
                    return;

                default:
                    adapter.getExtras().remove("officialID");
                    adapter.getExtras().put("officialID", data.getOfficialId());
                    onOfficialChanged.invoke(Boolean.FALSE);
                    return;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so nothing is converted; the method never returns, and the
        // caller's throw statement exists only to satisfy the compiler's flow analysis.
        throw (T) thrown;
    }
}
