/*
 * Click handler that makes a tap reload the fragment's roster data through the loader manager.
 */
package roster;

import android.view.View;

public class LoaderClickListener implements View.OnClickListener {

	private final RosterFragment fragment;

	public LoaderClickListener(RosterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// restartLoader drops any running loader with id 0 and starts again with fresh arguments
		// and callbacks.
		this.fragment.getLoaderManager().restartLoader(0, this.fragment.buildLoaderArgs(false),
				this.fragment.new RosterLoaderCallbacks());
	}
}
