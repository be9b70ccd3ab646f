/*
 * Click handler that reloads the score list. It shows the owning ScoreByDateFragment's progress
 * view and runs a new GameListTask that keeps the earlier task's fetchMore value.
 */
package app.calendarpicker;

import android.view.View;

public class SaveAgainClickListener implements View.OnClickListener {
    public final ScoreByDateFragment.GameListTask task;

    public SaveAgainClickListener(ScoreByDateFragment.GameListTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.fragment.loadingLayout.showProgress();
        task.fragment.new GameListTask(task.fetchMore, false).execute();
    }
}
