/*
 * Wraps a LoadRosterTask as an Action so it can be handed on and run later; every type value
 * starts the task in the same way.
 */
package app.attendance.background;

import app.attendance3.LoadRosterTask;
import app.dialog.Action;

public final class ExecuteTask implements Action
{
    public final int type;
    public final LoadRosterTask task;

    @Override
    public final void execute()
    {
        // AsyncTask.execute may be called only once per instance, so running this action a second
        // time throws IllegalStateException.
        switch (type)
        {
            case 0:
                task.execute();
                break;
            case 1:
                task.execute();
                break;
            default:
                task.execute();
                break;
        }
    }

    public ExecuteTask(LoadRosterTask loadRosterTask, int i)
    {
        type = i;
        task = loadRosterTask;
    }
}
