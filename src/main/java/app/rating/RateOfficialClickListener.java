/*
 * Decides what tapping the rate action on an official row does for a non-admin user: refuse,
 * report that the official is already rated, open the rubric screen, or start an overall rating.
 * The choice depends on the user's settings, the official's existing RatingData and rejected flag,
 * and whether the question has been answered. For non-admins the official's id is stored in the
 * adapter's extras before any branch, and those extras are also passed to the rubric screen as a
 * string.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.officials_rating.MobQuestion;
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingAdapter;
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingModel;
import com.telmerix.activityscheduler.dashboard.officials_rating.RatingData;
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingsActivity;

import java.util.Objects;

import app.prefs.UserSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RateOfficialClickListener implements View.OnClickListener {
    public final UserSettings prefUser;
    public final OfficialRatingAdapter adapter;
    public final OfficialRatingModel data;
    public final OfficialRatingAdapter.OfficialViewHolder viewHolder;
    public final MobQuestion question;
    public final Function1 onRatingUpdated;

    public RateOfficialClickListener(UserSettings prefUser, OfficialRatingAdapter adapter, OfficialRatingModel data,
                                     OfficialRatingAdapter.OfficialViewHolder viewHolder, MobQuestion question,
                                     Function1 onRatingUpdated) {
        this.prefUser = prefUser;
        this.adapter = adapter;
        this.data = data;
        this.viewHolder = viewHolder;
        this.question = question;
        this.onRatingUpdated = onRatingUpdated;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Admins skip every branch, so the tap does nothing for them.
            Boolean isAD = prefUser.isAdmin();
            if (!isAD) {
                adapter.getExtras().remove("officialID");
                adapter.getExtras().put("officialID", data.getOfficialId());
                DialogFactory dialog = new DialogFactory(viewHolder.context);
                // Without the coach rate permission only a dialog with the denial text and an OK
                // button, whose callback does nothing, is shown.
                boolean allowRate = prefUser.getAllowCoachRateOfficial();
                if (!allowRate) {
                    String message = viewHolder.context.getString(R.string.permission_denied_rate_official);
                    dialog.showConfirmDialog(message, new PromptButton("OK", (o, d) -> Unit.INSTANCE), null);
                } else {
                    RatingData rating = data.getRatingData();
                    // A status on the rating data counts as an existing rating; the official can
                    // be rated again only when there is no status or the rating was rejected.
                    String ratingId = rating != null ? rating.getStatus() : null;
                    if (ratingId != null && !Objects.equals(data.getRejected(), Boolean.TRUE)) {
                        Context context = viewHolder.context;
                        Toast.makeText(context, context.getString(R.string.official_already_rated), Toast.LENGTH_SHORT).show();
                    } else if (question.getAnswered()) {
                        Intent intent = new Intent(viewHolder.context, RubricRatingsActivity.class);
                        intent.putExtra("official", data);
                        intent.putExtra("question", question);
                        intent.putExtra("apiParam", adapter.getExtras().toString());
                        ((FragmentActivity) viewHolder.context).startActivityForResult(intent, 929);
                    } else {
                        Boolean allowRateOfficials = prefUser.getAllowCoachRateOfficial();
                        if (allowRateOfficials) {
                            // Existing per-item ratings lead to a Yes/No confirmation whose Yes
                            // button is handled by ConfirmBindListener; with none, the overall
                            // rating input opens directly, guarded by SubmitGuard.
                            if (rating != null && rating.getRatings().length > 0) {
                                DialogFactory.ButtonConfig yes = new DialogFactory.ButtonConfig("Yes",
                                        new OfficialRatingAdapter.ConfirmBindListener(viewHolder, data, question, onRatingUpdated));
                                dialog.showConfirmDialog("Do you want to submit new ratings?", yes, new CancelPromptButton("No", (o, d) -> Unit.INSTANCE));
                            } else {
                                viewHolder.inputOverallRating(data, question,
                                        new OfficialRatingAdapter.SubmitGuard(question, viewHolder, onRatingUpdated, data));
                            }
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked throwables from the calls above are rethrown unchanged through rethrow,
            // which never returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
