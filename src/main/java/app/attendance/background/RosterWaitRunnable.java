/*
 * Polls until every roster member has an entry in the fragment's clearances map, then runs the
 * given action once. Each check that finds a member missing re-posts itself on the handler one
 * second later. Entries are added by ClearanceCallback, so the wait ends once every lookup has
 * answered, success or not.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.os.Handler;

import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.dialog.Action;

public class RosterWaitRunnable implements Runnable
{
    public final Action task;
    public final Handler handler;
    public final AttendanceFragment2 fragment;

    public RosterWaitRunnable(AttendanceFragment2 fragment, Action action, Handler handler)
    {
        this.fragment = fragment;
        this.task = action;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // Runs the task once every roster member has a clearance entry, otherwise checks again in a second
        int counter = 0;
        // Counts members whose id has any entry, including a null entry from a failed lookup.
        for (MobRosterPeopleObj person : this.fragment.roster)
        {
            if (this.fragment.clearances.containsKey(person.id))
            {
                counter++;
            }
        }
        // With an empty roster both counts are 0, so the task runs at once. For 5 members with 3
        // entries, it checks again after a second.
        if (counter == this.fragment.roster.size())
        {
            this.task.execute();
        }
        else
        {
            // Re-posts itself, so checks continue until the counts match.
            this.handler.postDelayed(this, 1000L);
        }
    }
}
