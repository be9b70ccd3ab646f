/*
 * On click, restarts loader 0 with the fragment's buildLoaderArgs(TRUE), and the fragment handles
 * the loader callbacks.
 */
package app.contacts;

import android.view.View;

public class LoadOnClickListener implements View.OnClickListener {
    public final ReportOfContactsFragment fragment;

    public LoadOnClickListener(ReportOfContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoaderManager().restartLoader(0, fragment.buildLoaderArgs(Boolean.TRUE), fragment);
    }
}
