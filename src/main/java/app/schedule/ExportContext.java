package app.schedule;

import android.content.Context;

import app.attendance.background.DialogClickListener;
import app.calendar.ExportClickListener;
import app.dialog.DialogHelper;
import calendarexport.CalendarExportTask;

import com.telmerix.activityscheduler.R;

/**
 * Export of the schedule list of ViewSchedulesFragment: receives the calendar found for the
 * export and asks the user to confirm it; the answer starts the export (ExportClickListener) or
 * turns the export item back on (DialogClickListener).
 */
public class ExportContext implements CalendarExportTask.CalendarExportListener {
    public final ViewSchedulesFragment fragment;

    public ExportContext(ViewSchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCalendarFound(long calendarId, String calendarName) {
        if (calendarId >= 0L && !calendarName.isEmpty()) {
            DialogHelper.showConfirmDialog(fragment.getActivity(), "", fragment.getString(R.string.want_to_export_gcal, calendarName),
                    "Yes", "No", new ExportClickListener(this, calendarId), new DialogClickListener(this));
        } else {
            DialogHelper.showMessageDialog(fragment.getActivity(), "", fragment.getString(R.string.no_calendar_found));
            fragment.exportEnabled = true;
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onStarted() {
    }
}
