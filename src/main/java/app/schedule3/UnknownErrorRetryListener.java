package app.schedule3;

import android.view.View;

import app.schedule3.ZenteTecFragment.ScheduleLoadTask;

/**
 * A click listener that loads the events again.
 */
public class UnknownErrorRetryListener
        implements View.OnClickListener
{
    /**
     * Only the fragment of this task is used. A click starts a new non-reload task for the
     * selected team, and the page offset and flags stay unchanged.
     */
    public final ScheduleLoadTask host;

    /**
     * Creates an instance of the {@link UnknownErrorRetryListener} class.
     *
     * @param host The load task whose fragment is reloaded.
     */
    public UnknownErrorRetryListener(ScheduleLoadTask host)
    {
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
        // Re-load events.
        this.host.fragment.new ScheduleLoadTask(false,
                this.host.fragment.teamSelected)
                .execute();
    }
}
