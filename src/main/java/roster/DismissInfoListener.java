/*
 * Dialog button handler that only closes the clicked dialog, regardless of which button was
 * pressed.
 */
package roster;

import android.content.DialogInterface;

public class DismissInfoListener implements DialogInterface.OnClickListener {

	public DismissInfoListener(RosterFragment.RosterPublishTask task) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
