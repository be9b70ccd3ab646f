/*
 * Handles calendar callbacks on the reports screen. Type 0 reacts to a month being shown: it stops
 * the previous loader thread, disables the whole month, limits the picker to it and starts an
 * AttendanceCalendarLoader thread. Any other type answers whether a clicked date may be chosen,
 * based on the fragment's syncing flag. The loader thread is kept in the fragment's worker field
 * so the next month change can interrupt it.
 */
package app.attendance.background;

import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment;

import app.calendar2.CustomCalendarFragment;
import app.dialog.TriFunction;
import app.messages.report.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public final class ReportCalendarHandler implements TriFunction
{
    public final int type;
    public final ReportsFragment fragment;

    @Override
    public final Object apply(Object a1, Object a2, Object a3)
    {
        switch (type)
        {
            case 0:
            {
                ReportsFragment reportsFragment = fragment;
                // Arguments arrive as month, year, picker; the LocalDate constructor takes year
                // first.
                Integer num = (Integer) a1;
                Integer num2 = (Integer) a2;
                CustomCalendarFragment customCalendarFragment = (CustomCalendarFragment) a3;
                LocalDate localDate = new LocalDate(num2.intValue(), num.intValue(), 1);
                LocalDate localDate2 = localDate.plusMonths(1);
                List<Date> datesBetween = AppUtils.datesBetween(localDate.toDate(), localDate2.toDate());
                Thread thread = reportsFragment.worker;
                if (thread != null)
                {
                    // interrupt only sets the thread's interrupt flag; whether the old loader
                    // stops early depends on it checking that flag.
                    thread.interrupt();
                }
                // Every day is disabled before the loader starts, so nothing can be picked until
                // results arrive.
                customCalendarFragment.setDisableDates(new ArrayList(datesBetween));
                customCalendarFragment.refreshView();
                reportsFragment.worker = new Thread(new AttendanceCalendarLoader(reportsFragment, localDate, localDate2, datesBetween, customCalendarFragment));
                customCalendarFragment.setMinDate(localDate.toDate());
                // The max date is the last day of the month; for month 12, plusMonths rolls into
                // the next year and minusDays(1) gives day 31.
                customCalendarFragment.setMaxDate(localDate2.minusDays(1).toDate());
                customCalendarFragment.refreshView();
                reportsFragment.worker.start();
                return null;
            }
            default:
            {
                ReportsFragment reportsFragment = fragment;
                Date date = (Date) a1;
                Void unusedSecond = (Void) a2;
                Void unusedThird = (Void) a3;
                // While syncing is false every date is rejected with the no-event toast; otherwise
                // every date is accepted.
                if (!reportsFragment.syncing)
                {
                    Toast.makeText(reportsFragment.getActivity(), R.string.no_event_today, Toast.LENGTH_SHORT).show();
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
        }
    }

    public ReportCalendarHandler(ReportsFragment reportsFragment, int i)
    {
        this.type = i;
        this.fragment = reportsFragment;
    }
}
