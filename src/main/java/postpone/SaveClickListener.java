package postpone;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment;

import java.util.ArrayList;

/**
 * Save of the public-comment dialog: mode 0 postpones, mode 1 cancels the events selected on the
 * day shown, with the typed comment.
 */
public final class SaveClickListener implements DialogInterface.OnClickListener {
    public final PostponeFragment fragment;
    public final EditText commentEdit;
    public final int mode;

    public SaveClickListener(PostponeFragment fragment, EditText commentEdit, int mode) {
        this.fragment = fragment;
        this.commentEdit = commentEdit;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<String> dateIds = new ArrayList<>();
        for (Integer position : fragment.selectedItems.keySet()) {
            dateIds.add(fragment.events.get(position).dateId);
        }
        String ids = TextUtils.join(",", dateIds);
        PostponeFragment.Mode action = mode == 0 ? PostponeFragment.Mode.POSTPONE : PostponeFragment.Mode.CANCEL;
        String comment = commentEdit.getText() == null ? "" : commentEdit.getText().toString();
        fragment.new PostponeSubmitTask(action).execute(fragment.session.getSchoolId(), fragment.session.getGenieId(),
                fragment.user.getId(), PostponeFragment.isoDateFormat.format(fragment.selectedDate.getTime()),
                mode == 0 ? "postpone" : "cancel", comment, mode == 0 ? ids : "", mode == 0 ? "" : ids);
        dialog.dismiss();
    }
}
