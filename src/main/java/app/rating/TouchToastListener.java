/*
 * Turns a touch on a view into a click plus a short toast, with the toast text chosen by mode.
 * Mode 0 is set by the OfficialViewHolder constructor and shows the adapter's title or a
 * please-wait text; mode 1 comes from the ScoreEditDialogFragment constructor and shows a fixed
 * message. target and value hold the objects each mode casts back, so they must match the
 * constructor that set the mode.
 */
package app.rating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingAdapter;

import app.schedule2.ScoreEditDialogFragment;

public final class TouchToastListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;
    public final Object value;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        switch (this.mode){
            case 0: {
                OfficialRatingAdapter.OfficialViewHolder viewHolder = (OfficialRatingAdapter.OfficialViewHolder) target;
                OfficialRatingAdapter adapter = (OfficialRatingAdapter) value;
                int action = motionEvent.getAction();
                // ACTION_DOWN is consumed with no other effect so the gesture continues; ACTION_UP
                // performs the click and shows the toast; any other action returns false and is
                // left to the view.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        return result;
                    }
                    view.performClick();
                    Context context = viewHolder.context;
                    String message = adapter.getTitle();
                    // Falls back to the generic please-wait text when the adapter has no status
                    // message.
                    if (message == null) {
                        message = context.getString(R.string.please_wait);
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            default: {
                Fragment fragment = (ScoreEditDialogFragment) target;
                String message = (String) value;
                int action = motionEvent.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        return result;
                    }
                    view.performClick();
                    // An empty message is shown as Not available, and the toast uses the
                    // fragment's activity as its context.
                    Toast.makeText(fragment.getActivity(), message.isEmpty() ? "Not available" : message, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
    }

    public TouchToastListener(ScoreEditDialogFragment fragment, String message){
        this.mode = 1;
        this.target = fragment;
        this.value = message;
    }

    public TouchToastListener(OfficialRatingAdapter.OfficialViewHolder viewHolder, OfficialRatingAdapter adapter){
        mode = 0;
        this.target = viewHolder;
        this.value = adapter;
    }
}
