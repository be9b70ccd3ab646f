/*
 * Dialog button handler that closes the clicked dialog, whatever button was pressed, and nothing
 * more.
 */
package roster;

import android.content.DialogInterface;

public class DismissAlertListener implements DialogInterface.OnClickListener {

	public DismissAlertListener(RosterFragment.RosterPublishTask task) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
