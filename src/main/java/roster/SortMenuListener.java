/*
 * Applies a sort order picked from a popup menu and refreshes the roster list. The chosen order
 * goes straight into the fragment's sortMode. The stored default is read from plain preferences in
 * public mode and from encrypted preferences otherwise. When the new order differs from both the
 * previous order and that default, the user is asked whether to save it as the default.
 */
package roster;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.dialog.DialogHelper;
import app.secure.EncryptedPreferences;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.R;

public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {

	private final RosterFragment fragment;

	public SortMenuListener(RosterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		int previousSortMode = this.fragment.sortMode;

		// Menu items other than the two sort entries leave sortMode unchanged, but the list is
		// still refreshed below.
		switch (item.getItemId()) {

			case R.id.by_alpha_order:
				this.fragment.sortMode = 0;
				break;

			case R.id.by_jersey_number:
				this.fragment.sortMode = 1;
				break;
		}

		int defaultSortMode;

		if (this.fragment.isPublic) {
			SharedPreferences pref = this.fragment.getActivity().getSharedPreferences("prefPublicSetting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// A missing value reads as 1, so with nothing stored, switching from order 0 to order
			// 1 raises no prompt, while switching from 1 to 0 does.
			defaultSortMode = pref.getInt("rosterSortMode", 1);
		} else {
			EncryptedPreferences pref = new EncryptedPreferences(this.fragment.getActivity(),
					this.fragment.getActivity().getSharedPreferences("prefEditRoster", Context.MODE_PRIVATE));
			EncryptedPreferences.EncryptingEditor editor = pref.encryptedEditor();
			defaultSortMode = pref.getInt("sortMode", 1);
		}

		// Offer to store the new order only when it differs from both the previous and the stored default
		if (previousSortMode != this.fragment.sortMode && defaultSortMode != this.fragment.sortMode) {
			DialogHelper.showConfirmDialog(this.fragment.getActivity(), "", "Save as default?",
					"Yes", "No",
					new ConfirmClickListener(this.fragment, 1), (dialog, which) -> dialog.dismiss());
		}

		// The refresh runs even when the order did not change, and returning true marks the menu
		// click as handled.
		this.fragment.rosterList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.fragment.rosterList.setRefreshing();

		return true;
	}
}
