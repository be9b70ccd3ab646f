/*
 * Marks stored absences on a calendar for the visible range. It loads absence records for the
 * fragment's activity and keeps those whose date falls in [start, end). Each kept day maps to the
 * calendar background drawable. Matching days up to today are removed from a copy of the existing
 * date list. Both results go to the calendar through CalendarUpdateRunnable on the UI thread. If
 * any absence falls on today, the fragment's syncing flag is set.
 */
package app.attendance.background;

import android.util.Log;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment;

import app.calendar2.CustomCalendarFragment;
import calendarupdate.CalendarUpdateRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class AttendanceCalendarLoader implements Runnable {
    public final CustomCalendarFragment callback;
    public final LocalDate end;
    public final ReportsFragment fragment;
    /**
     * Holds Date entries; run only reads it and edits a copy.
     */
    public final List existingDates;
    public final LocalDate start;

    public AttendanceCalendarLoader(ReportsFragment reportsFragment, LocalDate localDate, LocalDate localDate2, List list, CustomCalendarFragment customCalendarFragment) {
        this.fragment = reportsFragment;
        this.start = localDate;
        this.end = localDate2;
        this.existingDates = list;
        this.callback = customCalendarFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ReportsFragment reportsFragment = this.fragment;
        LocalDate localDate = this.start;
        LocalDate localDate2 = this.end;
        List list = this.existingDates;
        CustomCalendarFragment customCalendarFragment = this.callback;
        // This check sits outside the try, so a null fragment throws out of run instead of being
        // logged.
        Objects.requireNonNull(reportsFragment);
        try {
            // Mark every absence in [start, end) with the calendar background
            ArrayList arrayList = new ArrayList(AbsentDatabaseHelper.loadAbsences(reportsFragment.getActivity()));
            HashMap hashMap = new HashMap();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // eventDate is parsed as an ISO date-time string; a record that fails to parse
                // aborts the whole load through the catch below.
                LocalDate absenceDate = DateTime.parse(((AttendanceRecord) it.next()).eventDate).toLocalDate();
                // Half-open range: with start on day 1 and end on day 8, days 1 to 7 are marked
                // and day 8 is not.
                if (absenceDate.compareTo(localDate) >= 0 && absenceDate.compareTo(localDate2) < 0) {
                    // The key is the day's local midnight, so several absences on one day collapse
                    // into a single entry.
                    hashMap.put(absenceDate.toDate(), androidx.core.content.ContextCompat.getDrawable(reportsFragment.getActivity(), R.drawable.calendar_bg));
                }
            }
            // Drop marked dates up to today from the existing list
            ArrayList arrayList2 = new ArrayList(list);
            Iterator it2 = hashMap.keySet().iterator();
            while (it2.hasNext()) {
                Date date = (Date) it2.next();
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    Date date2 = (Date) it3.next();
                    // Date.compareTo matches exact milliseconds, so only midnight entries equal to
                    // a key are removed, and only when that day is not after today.
                    if (date.compareTo(date2) == 0 && date2.compareTo(new LocalDate().toDate()) <= 0) {
                        arrayList2.remove(date2);
                    }
                }
                if (date.compareTo(new LocalDate().toDate()) == 0) {
                    reportsFragment.syncing = true;
                }
            }
            reportsFragment.getActivity().runOnUiThread(new CalendarUpdateRunnable(customCalendarFragment, arrayList2, hashMap));
        } catch (Exception e) {
            // Errors are logged and swallowed, so the calendar keeps its previous markings.
            Log.e("AttendanceCalendarLoader", "Failed to load absences into the calendar", e);
        }
    }
}
