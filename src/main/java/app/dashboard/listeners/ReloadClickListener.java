/*
 * When clicked, restarts the fragment's loader with id 0, using arguments built from Boolean.FALSE
 * and the fragment itself as the loader callbacks.
 */
package app.dashboard.listeners;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final EmergencyContactsFragment fragment;

    public ReloadClickListener(EmergencyContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.getLoaderManager().restartLoader(0, this.fragment.createLoaderArgs(Boolean.FALSE), this.fragment);
    }
}
