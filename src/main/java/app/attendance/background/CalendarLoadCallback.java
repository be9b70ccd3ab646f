/*
 * Receives the month's attendance days from StudentLoadTask and updates the calendar picker. While
 * loading, every day of the month is disabled. On a result it rebuilds the fragment's teams list
 * and drops events that fail the status filter. Days that keep an event get a highlight drawable,
 * and those on or before today are enabled. It also sets dateSelected when today has an event,
 * which CalendarDateHandler's validation reads.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.attendance3.StudentLoadTask;
import app.calendar2.CustomCalendarFragment;
import app.client.UserListResult;
import androidx.core.content.ContextCompat;
import app.model.AttendanceDay;
import app.model.ListItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarLoadCallback implements StudentLoadTask.StudentCallback
{
    public final AttendanceFragment2.CalendarPanel owner;
    public final CustomCalendarFragment picker;
    /**
     * All dates of the month being loaded; they start disabled and remain the reference list for
     * enabling.
     */
    public final List dates;

    public CalendarLoadCallback(AttendanceFragment2.CalendarPanel owner, CustomCalendarFragment picker, List dates)
    {
        this.owner = owner;
        this.picker = picker;
        this.dates = dates;
    }

    @Override
    public void showProgress()
    {
        // Disables every day while the load runs; the copy keeps the picker's list separate from
        // dates.
        picker.setDisableDates(new ArrayList(this.dates));
        picker.refreshView();
    }

    @Override
    public void onResult(UserListResult result)
    {
        // Skips all work once the fragment is detached, because getActivity and the drawable
        // lookup need a host activity.
        if (this.owner.fragment.isAdded())
        {
            HashMap<Date, Drawable> events = new HashMap<>();
            if (result.success)
            {
                // teams is rebuilt only on success; on failure teams is untouched, events stays
                // empty and every day remains disabled.
                this.owner.fragment.teams.clear();
                for (ListItem item : result.users)
                {
                    AttendanceDay day = (AttendanceDay) item;
                    this.owner.fragment.teams.add(day);
                    boolean hasEvent = false;
                    // Keep only published events with a qualifying status; the rest are removed
                    for (Iterator iterator = day.events.iterator(); iterator.hasNext();)
                    {
                        MobCalendarObj event = (MobCalendarObj) iterator.next();
                        // && binds tighter than ||, so a published event is kept if its status is
                        // empty, contains "from", or contains "changed" without "to". For example,
                        // "changed to gym" is removed and "moved from gym" is kept.
                        if (!event.isUnpublished() && (event.getStatus().isEmpty() ||
                                EventFilter.containsText(event, "from") ||
                                        EventFilter.containsText(event, "changed") && !EventFilter.containsText(event, "to")))
                        {
                            hasEvent = true;
                        }
                        else
                        {
                            iterator.remove();
                        }
                    }

                    if (hasEvent)
                    {
                        try
                        {
                            // A date that fails to parse just goes unhighlighted; the day stays in
                            // teams.
                            events.put(DateFormatAdapter.dateFormat.parse(day.date), ContextCompat.getDrawable(owner.fragment.getActivity(), R.drawable.calendar_bg));
                        }
                        catch (ParseException e) { }
                    }
                }
            }
            List<Date> newDisabledDates = new ArrayList(this.dates);
            for (Date key : events.keySet())
            {
                for (Date date2 : (List<Date>)this.dates)
                {
                    if (key.compareTo(date2) == 0)
                    {
                        // Only event days up to and including today are enabled; future event days
                        // are highlighted but still disabled.
                        if (date2.compareTo(new LocalDate().toDate()) <= 0)
                        {
                            newDisabledDates.remove(date2);
                        }
                    }
                }
                // new LocalDate().toDate() is midnight today in the default zone, so this matches
                // only when the parsed day date is that same instant.
                if (key.compareTo(new LocalDate().toDate()) == 0)
                {
                    this.owner.fragment.dateSelected = true;
                }
            }
            // The earlier disabled list is cleared before the new one is set.
            this.picker.clearDisableDates();
            this.picker.setDisableDates(newDisabledDates);
            this.picker.setBackgroundDrawableForDates(events);
            this.picker.refreshView();
        }
    }

    @Override
    public Context getContext()
    {
        return this.owner.fragment.getActivity();
    }
}
