/*
 * Dialog button handler for a save task that dismisses the dialog, then finishes the activity of
 * the fragment the task belongs to.
 */
package app.schedule;

import android.content.DialogInterface;

public class FinishAfterDismissListener implements DialogInterface.OnClickListener {
    /**
     * Despite its name, this field holds the task, and the fragment is reached through the task's
     * own fragment field.
     */
    public final ViewSchedulesFragment.SaveScheduleTask fragment;

    public FinishAfterDismissListener(ViewSchedulesFragment.SaveScheduleTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.fragment.getActivity().finish();
    }
}
