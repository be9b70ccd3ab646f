/*
 * Handles the result of the attendance load and decides how the roster load continues. On success
 * it either shows a chooser of the day's events or picks the single or already selected event,
 * then starts an AttendanceLoadTask. That task reports to a RosterLoadCallback built from this
 * object. On failure it hides the list and the select buttons and shows an error message whose
 * retry re-runs the attendance load. It reads and writes the owning fragment's todayEvents and
 * selectedEvent.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.Context;
import android.view.View;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.attendance3.AttendanceLoadTask;
import app.attendance3.TaskCallback;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import dispatch.CallbackDispatcher;

import java.util.ArrayList;

public class AttendanceResultCallback implements TaskCallback
{
    /**
     * Load task whose fragment and school ids the follow-up load and the retry both reuse.
     */
    public final AttendanceFragment2.LoadAttendanceTask owner;
    public final ArrayList<AttendanceRecord> list;
    public final UserListResult roster;

    @Override
    public void onResult(Object obj)
    {
        // The result arrives as a Boolean: true continues to the roster load, and false shows the
        // failure message.
        if ((Boolean) obj)
        {
            RosterLoadCallback rosterLoadCallback = new RosterLoadCallback(this);
            // The chooser appears only when the day has more than one event and none is chosen
            // yet; otherwise the load starts straight away.
            if (owner.fragment.todayEvents.size() > 1 && owner.fragment.selectedEvent == null)
            {
                ArrayList arrayList = new ArrayList();
                for (MobCalendarObj event : owner.fragment.todayEvents)
                {
                    if (event.isSchoolOnly())
                    {
                        arrayList.add(String.format("%s %s %s - %s", event.eventName, event.eventDate, event.eventTime, event.location));
                    }
                    else
                    {
                        // For example, type "Game" with opponent "Tigers" gives "Game - Tigers",
                        // and an empty opponent gives "Game " with a trailing space.
                        arrayList.add(String.format("%s %s", event.getEventType(), event.getOpponent().isEmpty() ? "" : String.format("- %s", event.getOpponent())));
                    }
                }
                // Labels keep the order of todayEvents, so chooser position i is read back as
                // todayEvents.get(i) by the click listener.
                String[] labels = new String[arrayList.size()];
                arrayList.toArray(labels);
                DialogHelper.showChooserDialog(owner.fragment.getActivity(), "Select events", labels, new ItemClickListener(this, rosterLoadCallback), new CallbackDispatcher(this));
            }
            else
            {
                AttendanceFragment2 fragment = owner.fragment;
                if (fragment.selectedEvent == null)
                {
                    // Falls back to the first event; this branch expects todayEvents to be
                    // non-empty, because get(0) on an empty list throws IndexOutOfBoundsException.
                    fragment.selectedEvent = fragment.todayEvents.get(0);
                }
                new AttendanceLoadTask(owner.fragment.preferences.getGenieId(), owner.rosterSchoolId, "", "", owner.fragment.selectedEvent.dateId, "", "", true, rosterLoadCallback).execute();
            }
        }
        else
        {
            owner.fragment.swipeRefresh.setVisibility(View.GONE);
            owner.fragment.selectAllButton.setVisibility(View.INVISIBLE);
            owner.fragment.selectAllButton.setClickable(false);
            owner.fragment.deselectAllButton.setVisibility(View.INVISIBLE);
            owner.fragment.deselectAllButton.setClickable(false);
            AttendanceFragment2 fragment2 = owner.fragment;
            // The retry listener re-runs the whole attendance load with the owner task's original
            // arguments.
            fragment2.loadingLayout.showMessageWithColor(fragment2.getString(R.string.fail_load_attendance), android.R.color.darker_gray, new RetryClickListener(this, 0));
        }
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public Context getContext()
    {
        // Fragment.getActivity returns null once the fragment is detached, so callers can receive
        // a null context.
        return owner.fragment.getActivity();
    }

    public AttendanceResultCallback(AttendanceFragment2.LoadAttendanceTask loadAttendanceTask, ArrayList arrayList, UserListResult result)
    {
        owner = loadAttendanceTask;
        list = arrayList;
        roster = result;
    }
}
