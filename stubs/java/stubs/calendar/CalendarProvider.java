// Stand-in for the device's calendar provider (not Android's CalendarProvider): a ContentProvider for
// CalendarContract's authority (com.android.calendar) that keeps calendars, events, reminders and
// attendees in a SQLite database of the app. The tables have the columns that CalendarContract names
// for them; content://com.android.calendar/<table>[/<id>] is queried, inserted, updated and deleted
// with the caller's projection, selection and order. Like a device, it starts with one local calendar
// that the user owns; an event needs an existing calendar_id, a dtstart and an eventTimezone.
package stubs.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class CalendarProvider extends ContentProvider {

    private static final List<String> TABLES = List.of("calendars", "events", "reminders", "attendees");
    private static final List<Class<?>> CONTRACTS = List.of(CalendarContract.Calendars.class,
            CalendarContract.Events.class, CalendarContract.Reminders.class, CalendarContract.Attendees.class);

    /** The INTEGER columns (the rest hold TEXT), so that a selection argument compares as a number. */
    private static final Set<String> INTEGER_COLUMNS = Set.of("calendar_id", "event_id", "original_id", "dirty",
            "deleted", "canPartiallyUpdate", "calendar_color", "calendar_access_level", "visible", "sync_events",
            "canOrganizerRespond", "canModifyTimeZone", "maxReminders", "isPrimary", "eventColor", "displayColor",
            "eventStatus", "selfAttendeeStatus", "lastSynced", "dtstart", "dtend", "allDay", "accessLevel",
            "availability", "hasAlarm", "hasExtendedProperties", "originalInstanceTime", "originalAllDay", "lastDate",
            "hasAttendeeData", "guestsCanModify", "guestsCanInviteOthers", "guestsCanSeeGuests", "isOrganizer",
            "canInviteOthers", "minutes", "method", "attendeeRelationship", "attendeeType", "attendeeStatus");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar-provider-stand-in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (int i = 0; i < TABLES.size(); i++) {
                    db.execSQL("CREATE TABLE " + TABLES.get(i) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                            + columnsOf(CONTRACTS.get(i)) + ")");
                }
                ContentValues calendar = new ContentValues();
                calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "Device");
                calendar.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
                calendar.put(CalendarContract.Calendars.NAME, "Calendar");
                calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Calendar");
                calendar.put(CalendarContract.Calendars.OWNER_ACCOUNT, "Device");
                calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                calendar.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
                calendar.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
                calendar.put(CalendarContract.Calendars.VISIBLE, 1);
                calendar.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                calendar.put(CalendarContract.Calendars.IS_PRIMARY, 1);
                db.insertOrThrow("calendars", null, calendar);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The columns (the String constants) of a CalendarContract table class, as ", name TYPE" each. */
    static String columnsOf(Class<?> contract) {
        Set<String> names = new LinkedHashSet<>();
        for (Field field : contract.getFields()) {
            try {
                if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                    names.add((String) field.get(null));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        names.remove(BaseColumns._ID);
        names.remove(BaseColumns._COUNT);
        StringBuilder sql = new StringBuilder();
        for (String name : names) {
            sql.append(", ").append(name).append(INTEGER_COLUMNS.contains(name) ? " INTEGER" : " TEXT");
        }
        return sql.toString();
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !TABLES.contains(path.get(0)) || path.size() > 2) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return path.get(0);
    }

    /** The selection, narrowed to the row of a content://…/<table>/<id> URI. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = BaseColumns._ID + " = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (table.equals("events")) {
            Long calendarId = values.getAsLong(CalendarContract.Events.CALENDAR_ID);
            if (calendarId == null || DatabaseUtils.queryNumEntries(db, "calendars", BaseColumns._ID + " = ?",
                    new String[]{String.valueOf(calendarId)}) == 0) {
                throw new IllegalArgumentException("New events must specify an existing calendar id");
            }
            if (values.get(CalendarContract.Events.DTSTART) == null || values.get(CalendarContract.Events.EVENT_TIMEZONE) == null) {
                throw new IllegalArgumentException("New events must specify dtstart and eventTimezone");
            }
        }
        long id = db.insertOrThrow(table, null, values);
        Uri row = ContentUris.withAppendedId(CalendarContract.CONTENT_URI.buildUpon().appendPath(table).build(), id);
        notifyChange(uri);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
