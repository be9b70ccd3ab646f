/*
 * Runnable that closes the score fragment's edit dialog if it holds one; the null check makes it
 * do nothing when none exists.
 */
package app.schedule2;

import androidx.fragment.app.DialogFragment;

public class DismissProgressRunnable implements Runnable {
    public final ScoreFragment.ScoreListLoaderCallbacks outer;

    public DismissProgressRunnable(ScoreFragment.ScoreListLoaderCallbacks outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        DialogFragment scoreEditFragment = this.outer.scoreFragment.mScoreEditFragment;
        if (scoreEditFragment != null) {
            scoreEditFragment.dismiss();
        }
    }
}
