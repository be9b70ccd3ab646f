/*
 * A Runnable that calls showDetailFragment with true on the loader callbacks' score fragment.
 */
package app.schedule2;

public class RefreshRunnable implements Runnable {
    public final ScoreFragment.ScoreListLoaderCallbacks outer;

    public RefreshRunnable(ScoreFragment.ScoreListLoaderCallbacks outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.scoreFragment.showDetailFragment(Boolean.valueOf(true));
    }
}
