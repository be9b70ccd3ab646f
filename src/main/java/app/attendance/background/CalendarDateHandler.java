/*
 * Handles three kinds of calendar callbacks on the attendance screen, chosen by the type given at
 * construction. Type 0 handles a month being shown: it cancels any running student load, limits
 * the picker to that month and starts a StudentLoadTask whose CalendarLoadCallback marks the days.
 * Type 1 refills the fragment's todayEvents with the events of a clicked date. Any other type does
 * the same refill only when dateSelected is set and reports with a Boolean whether the date has
 * events. All three share the fragment's teams list, which CalendarLoadCallback fills.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.attendance3.StudentLoadTask;
import app.calendar2.CustomCalendarFragment;
import app.dialog.TriFunction;
import app.messages.report.AppUtils;
import app.model.AttendanceDay;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public final class CalendarDateHandler implements TriFunction
{
    public final int type;
    public final AttendanceFragment2.CalendarPanel owner;

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3)
    {
        // type 0 takes (month, year, picker), type 1 takes (date, view, unused), and any other
        // type takes (date, unused, unused).
        switch (type)
        {
            case 0:
            {
                AttendanceFragment2.CalendarPanel calendarPanel = owner;
                Integer month = (Integer) obj;
                Integer year = (Integer) obj2;
                CustomCalendarFragment customCalendarFragment = (CustomCalendarFragment) obj3;
                // Joda months run from 1 to 12. For month 12, plusMonths(1) rolls into month 1 of
                // the next year, and minusDays(1) then gives day 31 as the max date.
                LocalDate localDate = new LocalDate(year.intValue(), month.intValue(), 1);
                LocalDate plus = localDate.plusMonths(1);
                List<Date> datesBetween = AppUtils.datesBetween(localDate.toDate(), plus.toDate());
                AsyncTask asyncTask = calendarPanel.fragment.studentLoadTask;
                // Cancelling the previous task stops its onPostExecute from running, so a slow
                // result for an earlier month cannot repaint the month now shown.
                if (asyncTask != null)
                {
                    asyncTask.cancel(true);
                }
                // The new task is stored on the fragment before execution so that the next month
                // change can find it and cancel it.
                calendarPanel.fragment.studentLoadTask = new StudentLoadTask(new CalendarLoadCallback(calendarPanel, customCalendarFragment, datesBetween));
                customCalendarFragment.setMinDate(localDate.toDate());
                customCalendarFragment.setMaxDate(plus.minusDays(1).toDate());
                customCalendarFragment.refreshView();
                AttendanceFragment2 attendanceFragment2 = calendarPanel.fragment;
                // The date parameter is the first day of the month in ISO form; the load covers
                // the month that starts there.
                attendanceFragment2.studentLoadTask.execute(attendanceFragment2.preferences.getGenieId(), calendarPanel.fragment.preferences.getSchoolId(), calendarPanel.fragment.settings.getAgl(), AttendanceRecord.isoFormat.format(localDate.toDate()), calendarPanel.fragment.credentials.getId());
                return null;
            }
            case 1:
            {
                AttendanceFragment2.CalendarPanel calendarPanel = owner;
                Date date = (Date) obj;
                View view = (View) obj2;
                Void unusedThird = (Void) obj3;
                // Clears the list first so that events of a previously clicked date do not remain.
                calendarPanel.fragment.todayEvents.clear();
                for (AttendanceDay attendanceDay : calendarPanel.fragment.teams)
                {
                    try
                    {
                        // compareTo is exact to the millisecond, so both dates must fall on the
                        // same instant, in practice midnight in the same zone, to match.
                        if (DateFormatAdapter.dateFormat.parse(attendanceDay.date).compareTo(date) == 0)
                        {
                            for (Object event : attendanceDay.events)
                            {
                                calendarPanel.fragment.todayEvents.add((MobCalendarObj) event);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
                return null;
            }
            default:
            {
                AttendanceFragment2.CalendarPanel calendarPanel = owner;
                Date date = (Date) obj;
                Void unusedSecond = (Void) obj2;
                Void unusedThird = (Void) obj3;
                // dateSelected is set by CalendarLoadCallback when today's date has a visible
                // event.
                if (calendarPanel.fragment.dateSelected)
                {
                    calendarPanel.fragment.todayEvents.clear();
                    for (AttendanceDay attendanceDay : calendarPanel.fragment.teams)
                    {
                        try
                        {
                            if (DateFormatAdapter.dateFormat.parse(attendanceDay.date).compareTo(date) == 0)
                            {
                                for (Object event : attendanceDay.events)
                                {
                                    calendarPanel.fragment.todayEvents.add((MobCalendarObj) event);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                            // One unparsable day ends the whole check with FALSE and leaves
                            // todayEvents holding only the days matched so far.
                            return Boolean.FALSE;
                        }
                    }
                    // A date with no matching events counts as not selectable.
                    if (calendarPanel.fragment.todayEvents.isEmpty())
                    {
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
                // Without dateSelected no date is accepted, and the user gets the no-event toast.
                Toast.makeText(calendarPanel.fragment.getActivity(), R.string.no_event_today, Toast.LENGTH_SHORT).show();
                return Boolean.FALSE;
            }
        }
    }

    public CalendarDateHandler(AttendanceFragment2.CalendarPanel calendarPanel, int i)
    {
        this.type = i;
        this.owner = calendarPanel;
    }
}
