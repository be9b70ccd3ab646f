/*
 * Runs one fixed UI action on the fragment chosen by the kind code: 0 and 1 show the progress
 * dialog, 4 and 5 show or hide the coop switch with its title, and 2, 3 and any other code call
 * reloadFromServer.
 */
package roster;

import android.view.View;

public final class RosterUiRunnable implements Runnable {

	private final RosterFragment fragment;
	private final int kind;

	public RosterUiRunnable(RosterFragment fragment, int kind) {
		this.fragment = fragment;
		this.kind = kind;
	}

	public void run() {
		switch (this.kind) {
			case 0:
				this.fragment.progressDialog.show();
				break;
			case 1:
				this.fragment.progressDialog.show();
				break;
			case 2:
				RosterFragment.reloadFromServer(this.fragment);
				break;
			case 3:
				RosterFragment.reloadFromServer(this.fragment);
				break;

			case 4:
				this.fragment.coopSwitch.setVisibility(View.VISIBLE);
				this.fragment.coopTitleText.setVisibility(View.VISIBLE);
				break;

			case 5:
				// INVISIBLE keeps the views' layout space, so neighbouring views do not shift when
				// they hide.
				this.fragment.coopSwitch.setVisibility(View.INVISIBLE);
				this.fragment.coopTitleText.setVisibility(View.INVISIBLE);
				break;
			default:
				RosterFragment.reloadFromServer(this.fragment);
				break;

		}
	}
}
