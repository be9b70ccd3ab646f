/*
 * Each listener is fixed at construction to one rubric item, its current rating and its list
 * index, which are forwarded unchanged when Save is pressed.
 */
package app.rating;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.officials_rating.RubricItemModel;
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingAdapter;
import com.telmerix.activityscheduler.dashboard.officials_rating.ValidateScoreCallback;

import kotlin.jvm.functions.Function1;

/**
 * Opens a score picker over the question's range. Save hands the question,
 * rating, index and dialog factory to the save handler.
 */
public final class SaveRatingClickListener implements View.OnClickListener {
    public final RubricRatingAdapter fragment;
    public final RubricItemModel question;
    public final int rating;
    public final int index;
    public final Function1 onDataUpdated;

    public SaveRatingClickListener(RubricRatingAdapter fragment, RubricItemModel question, int rating, int index,
                                   Function1 onDataUpdated) {
        this.fragment = fragment;
        this.question = question;
        this.rating = rating;
        this.index = index;
        this.onDataUpdated = onDataUpdated;
    }

    @Override
    public final void onClick(View v) {
        // A fresh DialogFactory is built per click from the adapter's context, and that same
        // instance goes into ValidateScoreCallback so the handler receives the factory that showed
        // the picker.
        DialogFactory dialog = new DialogFactory(fragment.context);
        // The picker's choices come from question.getRange(), read at click time rather than at
        // construction.
        dialog.showScorePicker(new DialogFactory.ButtonConfig("Save",
                new ValidateScoreCallback(question, rating, index, dialog, onDataUpdated)),
                question.getRange());
    }
}
