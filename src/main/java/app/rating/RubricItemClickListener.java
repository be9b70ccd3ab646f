/*
 * Handles taps on a rubric item in one of two ways chosen by mode. Mode 0 opens
 * OtherRatingsActivity for result, passing the item and its subtitle as itemID; any other mode
 * shows an alert with the low-rating reason title and the item's hint as its message.
 */
package app.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.officials_rating.OtherRatingsActivity;
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricItemModel;
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingAdapter;

import app.form.DismissDialogClickListener;

public final class RubricItemClickListener implements View.OnClickListener {
    public final RubricRatingAdapter fragment;
    public final RubricItemModel question;
    public final int mode;

    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0: {
                // fragment.context must be a FragmentActivity, since the result comes back through
                // startActivityForResult with request code 378 and the cast throws
                // ClassCastException otherwise.
                Intent intent = new Intent((FragmentActivity) fragment.context, OtherRatingsActivity.class);
                intent.putExtra("otherQuestions", question);
                intent.putExtra("itemID", question.getSubtitle());
                ((FragmentActivity) fragment.context).startActivityForResult(intent, 378);
                return;
            }

            default: {
                Context context = fragment.context;
                String title = fragment.context.getString(R.string.reason_for_low_rating);
                String message = question.getHint();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                // The OK button reuses the shared DismissDialogClickListener.DISMISS instance
                // rather than creating a listener per dialog.
                builder.setPositiveButton("OK", DismissDialogClickListener.DISMISS);
                builder.create().show();
                return;
            }
        }
    }

    public RubricItemClickListener (RubricRatingAdapter fragment, RubricItemModel question, int mode){
        this.mode = mode;
        this.fragment = fragment;
        this.question = question;
    }
}
