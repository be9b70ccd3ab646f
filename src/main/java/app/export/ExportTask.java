package app.export;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes one event into a device calendar (the id found by CalendarExportTask). The event's date
 * reads like "Friday, Sep 05, 2025" and its times like "7:00PM"; without a readable start time it
 * becomes an all-day event. The listener hears the start and whether the event was written.
 */
public class ExportTask extends AsyncTask<Void, Void, Boolean> {

    public interface ExportTaskListener {
        Context getContext();

        void onExportStarted();

        void onExportFinished(Boolean success);
    }

    private static final String DATE_PATTERN = "EEEE, MMM dd, yyyy";

    public final MobCalendarObj event;
    public final long calendarId;
    public final ExportTaskListener listener;

    public ExportTask(MobCalendarObj event, long calendarId, ExportTaskListener listener) {
        this.event = event;
        this.calendarId = calendarId;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onExportStarted();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Date day = parse(DATE_PATTERN, event.eventDate);
        if (day == null) {
            return false;
        }
        Date start = parse(DATE_PATTERN + " h:mma", event.eventDate + " " + event.eventTime);
        Date end = parse(DATE_PATTERN + " h:mma", event.eventDate + " " + event.eventTimeEnd);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // The title is the event's name as the calendar shows it ("... vs <opponent>" for a game).
        values.put(CalendarContract.Events.TITLE, event.eventName == null ? "" : event.eventName);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
        values.put(CalendarContract.Events.DESCRIPTION, event.notes);
        if (start == null) {
            // All-day events are stored in UTC from midnight to midnight.
            long midnight = day.getTime() + TimeZone.getDefault().getOffset(day.getTime());
            values.put(CalendarContract.Events.ALL_DAY, 1);
            values.put(CalendarContract.Events.DTSTART, midnight);
            values.put(CalendarContract.Events.DTEND, midnight + 24L * 60 * 60 * 1000);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        } else {
            values.put(CalendarContract.Events.DTSTART, start.getTime());
            // Without an end time the event lasts an hour.
            values.put(CalendarContract.Events.DTEND, end != null && end.after(start) ? end.getTime() : start.getTime() + 60L * 60 * 1000);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        }
        ContentResolver resolver = listener.getContext().getContentResolver();
        try {
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            return uri != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onExportFinished(success);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
