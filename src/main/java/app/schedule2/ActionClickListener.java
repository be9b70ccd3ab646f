package app.schedule2;

import android.view.View;

/**
 * Click handler that calls loadSettings on the owning score fragment.
 */
public class ActionClickListener implements View.OnClickListener {
    public final ScoreFragment.ScoreListLoaderCallbacks outer;

    public ActionClickListener(ScoreFragment.ScoreListLoaderCallbacks paramOuter) {
        this.outer = paramOuter;
    }

    @Override
    public void onClick(View paramView) {
        this.outer.scoreFragment.loadSettings();
    }
}
