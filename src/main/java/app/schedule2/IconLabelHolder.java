package app.schedule2;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.officials_rating.RateOfficialsActivity;

import app.client.UserResult;
import app.score.ScoreLoadTask;

/**
 * Holds the edit dialog, an icon and a label for a ScoreLoadTask callback. When the rating status
 * has loaded, the button gets its status look and listener back, and the rating screen opens with
 * the editor's own arguments (mobGameObj, genieId, schoolId, mainSchoolId, miniStandingData).
 */
public class IconLabelHolder implements ScoreLoadTask.Callback {
    /** The rating screen's request code (the one ScoreFragment.onActivityResult also accepts). */
    public static final int REQUEST_RATE_OFFICIALS = 231;

    public final ImageView icon;
    public final ScoreEditDialogFragment owner;
    public final TextView label;

    public IconLabelHolder(ScoreEditDialogFragment fragment, ImageView imageView, TextView field) {
        this.owner = fragment;
        this.icon = imageView;
        this.label = field;
    }

    @Override
    public Context getContext() {
        return owner.getActivity();
    }

    @Override
    public void onStatusLoaded(UserResult result) {
        if (!owner.isAdded()) return;
        owner.updateRatingButton();
        if (result != null && result.success) {
            Intent intent = new Intent(owner.getActivity(), RateOfficialsActivity.class);
            intent.putExtras(owner.getArguments());
            owner.startActivityForResult(intent, REQUEST_RATE_OFFICIALS);
        } else {
            Toast.makeText(owner.getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
        }
    }
}
