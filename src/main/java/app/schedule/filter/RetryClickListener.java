/*
 * Clears the fragment's searchVisible flag and refreshes the options menu, then restarts loader 0
 * with no arguments, using the fragment as its callbacks.
 */
package app.schedule.filter;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
	public final ZenteTecFilterChooseTeamFragment fragment;

	public RetryClickListener(final ZenteTecFilterChooseTeamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.searchVisible = false;
		fragment.getActivity().invalidateOptionsMenu();

		fragment.getLoaderManager().restartLoader(0, null, fragment);
	}

}
