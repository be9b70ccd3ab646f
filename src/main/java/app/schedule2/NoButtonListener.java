/*
 * When its dialog button is clicked, puts the stored edit dialog back into the fragment, sets the
 * stored index as the adapter's selected position, refreshes the list, then dismisses the dialog.
 */
package app.schedule2;

import android.content.DialogInterface;

public final class NoButtonListener implements DialogInterface.OnClickListener {
    public final ScoreFragment fragment;
    public final ScoreEditDialogFragment item;
    public final int index;

    public NoButtonListener(ScoreFragment fragment, ScoreEditDialogFragment item, int index) {
        this.fragment = fragment;
        this.item = item;
        this.index = index;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.mScoreEditFragment = this.item;
        this.fragment.adapter.selectedPosition = this.index;
        this.fragment.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
