/*
 * Each click on the view calls loadSettings on the fragment stored at construction.
 */
package app.schedule2;

import android.view.View;

public class NoConnectionRetryListener implements View.OnClickListener {
    public final ScoreFragment fragment;

    public NoConnectionRetryListener(ScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSettings();
    }
}
