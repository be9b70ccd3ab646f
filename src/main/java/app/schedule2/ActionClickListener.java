/*
 * A click listener that asks the loader callbacks' score fragment to load its settings.
 */
package app.schedule2;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final ScoreFragment.ScoreListLoaderCallbacks outer;

    public ActionClickListener(ScoreFragment.ScoreListLoaderCallbacks outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.scoreFragment.loadSettings();
    }
}
