/*
 * Dialog button handler that closes the dialog and then finishes the activity hosting the given
 * schedules fragment.
 */
package app.schedule;

import android.content.DialogInterface;

public class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final ViewSchedulesFragment fragment;

    public DismissAndFinishListener(ViewSchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is looked up at click time, after the dialog is dismissed.
        this.fragment.getActivity().finish();
    }
}
