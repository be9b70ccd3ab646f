package app.schedule3;

import android.view.View;

import app.schedule3.ZenteTecFragment.ScheduleLoadTask;

/**
 * A click listener that refreshes the events from the first page.
 */
public class RefreshClickListener
        implements View.OnClickListener
{
    /**
     * Only the fragment of this task is used. A click restarts from page 0 and passes the current
     * reload flag to the new task. The flag is cleared only after the new task has taken its
     * value.
     */
    public final ScheduleLoadTask host;

    /**
     * Creates an instance of the {@link RefreshClickListener} class.
     *
     * @param host The load task whose fragment is reloaded.
     */
    public RefreshClickListener(ScheduleLoadTask host)
    {
        // The task is kept only so that a click can reach its fragment.
        this.host = host;
    }

    /**
     * Called when a click occurs in the current view.
     *
     * @param view The click view.
     */
    @Override
    public void onClick(View view)
    {
        // Set refresh requested flag to true.
        this.host.fragment.refreshRequested = Boolean.TRUE;

        // Reset page offset.
        this.host.fragment.pageOffset = 0;

        // Start a new load task.
        this.host.fragment.new ScheduleLoadTask(this.host.fragment.reloadRequested,
                this.host.fragment.teamSelected)
                .execute();

        // Reset reload requested flag.
        this.host.fragment.reloadRequested = false;
    }
}
