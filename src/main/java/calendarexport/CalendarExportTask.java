package calendarexport;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CalendarContract;

/**
 * First step of a calendar export: finds the device calendar the events go to (a visible one the
 * user may write to, the primary one first) and hands its id and name to the listener, which then
 * asks the user and exports. With no such calendar the id is -1 and the name empty.
 */
public class CalendarExportTask extends AsyncTask<Void, Void, Object[]> {
    public final CalendarExportListener listener;

    public interface CalendarExportListener {
        Context getContext();

        void onCalendarFound(long id, String name);

        void onStarted();
    }

    public CalendarExportTask(CalendarExportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.onStarted();
    }

    @Override
    public Object[] doInBackground(Void... params) {
        Cursor cursor = listener.getContext().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[] {String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)},
                CalendarContract.Calendars.IS_PRIMARY + " DESC");
        if (cursor == null) {
            return new Object[] {-1L, ""};
        }
        try {
            if (cursor.moveToFirst()) {
                return new Object[] {cursor.getLong(0), cursor.getString(1)};
            }
            return new Object[] {-1L, ""};
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onPostExecute(Object[] calendar) {
        listener.onCalendarFound((Long) calendar[0], (String) calendar[1]);
    }
}
