package app.screening;

import android.content.DialogInterface;

import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileFragment;

/**
 * "Cancel" of the delete-profile dialogs: the swiped row is drawn again in place. The kind tells
 * the several-accounts dialog (0) from the single-account one; both only redraw.
 */
public final class CancelSelectionListener implements DialogInterface.OnClickListener {
    public final ManageProfileFragment.ProfileAdapter adapter;
    public final int kind;

    public CancelSelectionListener(ManageProfileFragment.ProfileAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.notifyDataSetChanged();
    }
}
