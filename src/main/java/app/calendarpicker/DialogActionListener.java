/*
 * Handles the two buttons of the unsaved-score prompt that showScoreEditor raises on tablets. By
 * then showScoreEditor has already built a new editFragment. The tap handlers have also stored the
 * old editor and highlighted row in previousEditFragment and previousSelectedPosition, which the
 * decline branch puts back.
 */
package app.calendarpicker;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.R;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ScoreByDateFragment owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.action) {
            // 0: open the newly selected game; otherwise restore the previous selection
            case 0: {
                ScoreByDateFragment fragment = this.owner;
                FragmentManager fragmentManager = fragment.getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
                // Shows the editor that showScoreEditor just built in the detail pane; the
                // AlertDialog dismisses itself after a button click.
                transaction.replace(R.id.container_detail, fragment.editFragment, null);
                transaction.commit();
                return;
            }
            default: {
                ScoreByDateFragment fragment = this.owner;
                // Rolls back both the editor reference and the highlighted row. No transaction
                // runs, so the pane keeps showing the old editor with its unsaved input.
                fragment.editFragment = fragment.previousEditFragment;
                ScoreByDateFragment.GameListAdapter gameListAdapter = fragment.adapter;
                gameListAdapter.selectedPosition = fragment.previousSelectedPosition;
                gameListAdapter.notifyDataSetChanged();
                dialogInterface.dismiss();
            }
        }
    }

    public DialogActionListener(ScoreByDateFragment scoreByDateFragment, int i) {
        this.action = i;
        this.owner = scoreByDateFragment;
    }
}
