/*
 * Stores calendar events in the `calendar_events` table and reads them back, implementing
 * CalendarEventDao on a RoomDatabase handed to the constructor. Inserts go through one shared
 * insertion adapter whose bind method maps each CalendarEvent getter to a numbered placeholder,
 * turning list, map and profile fields into JSON text first. Reads run one SELECT whose column
 * order mirrors that placeholder order, and each row is rebuilt through CalendarEvent's positional
 * constructor. Every write opens a transaction, and replaceAll nests deleteAll and insertAll
 * inside its own so the table is swapped in one step. getAll returns LiveData that reruns the
 * query after the table is written.
 */
package com.telmerix.activityscheduler.newpv.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dao.CalendarEventDao;
import app.dao.EmbeddedScoreJsonSerializer;
import app.dao.EmbeddedScoreTypeToken;
import app.dao.MapSerializer;
import app.dao.MapTypeToken;
import app.dao.ObjectListConverter;
import app.dao.ObjectListSerializer;
import app.dao.ObjectListToken2;
import app.dao.ObjectListTokenType;
import app.dao.StringListSerializer;
import app.dao.StringListToken;

import app.network.MetadataConverter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

/**
 * Room-style DAO for CalendarEvent rows: the converter fields used in bind serialize the
 * non-string fields when writing, and the statement objects built in the constructor are reused
 * for every insert and every full delete.
 */
public final class CalendarEventDaoImpl implements CalendarEventDao {
    /**
     * Turns the detail location list into text for placeholder 9 of the insert; getAll does not
     * use it and parses that column with Gson and StringListToken instead.
     */
    public final StringListSerializer enumConverter = new StringListSerializer();

    /**
     * Serializes the worker list for placeholder 22; the read side decodes that column with Gson
     * and ObjectListTokenType.
     */
    public final ObjectListConverter intListConverter = new ObjectListConverter();

    /**
     * Serializes the official list for placeholder 23; the read side decodes that column with Gson
     * and ObjectListToken2.
     */
    public final ObjectListSerializer stringListConverter = new ObjectListSerializer();

    public final MetadataConverter profileConverter = new MetadataConverter(6);

    /**
     * Serializes the scores list for placeholder 45; the read side decodes that column into
     * List<EmbeddedScore> with Gson and EmbeddedScoreTypeToken.
     */
    public final EmbeddedScoreJsonSerializer participantListConverter = new EmbeddedScoreJsonSerializer();

    /**
     * Serializes the map returned by getOtherSchoolAD for placeholder 47, the column named
     * other_school_id; the read side decodes it with Gson and MapTypeToken.
     */
    public final MapSerializer mapConverter = new MapSerializer();

    /**
     * Database handle supplied by the caller. Every method checks threading and opens its
     * transactions on it, and getAll uses its invalidation tracker to observe the table.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and shared by insertAll and insertEvent, so both use the same
     * INSERT OR REPLACE statement and the same bind mapping.
     */
    public final androidx.room.EntityInsertionAdapter<CalendarEvent> __insertionAdapterOfCalendarEvent;

    /**
     * A DELETE without a WHERE clause, shared across calls to deleteAll. Each call borrows it with
     * acquire and hands it back with release.
     */
    public final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Prepares the insertion adapter and the delete-all statement up front. Neither touches the
     * database until a method acquires and runs it, so constructing the DAO does no I/O.
     */
    public CalendarEventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCalendarEvent = new androidx.room.EntityInsertionAdapter<CalendarEvent>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that a row conflicting on the table's primary key or on
                // a unique constraint overwrites the stored row instead of failing, so
                // re-inserting an event updates it in place. The 58 backticked columns and the 58
                // placeholders are positional: placeholder n receives whatever bind writes at
                // index n.
                return "INSERT OR REPLACE INTO `calendar_events` (`date_id`,`event_id`,`event_name`,`event_type`,`event_date`,`event_time`,`location`,`detail_location`,`detail_location_arr`,`opponent`,`notes2`,`notes`,`home_away`,`type`,`status`,`live_video`,`live_audio`,`ticket_url`,`bus_dismissal`,`bus_return`,`bus_leaves`,`worker`,`official`,`ad`,`fs_setup_start`,`fs_setup_end`,`fs_comment`,`link_event`,`worksheet_id`,`queue`,`recurring`,`location_id`,`location_detail_id`,`entire_building`,`published`,`cancelled`,`postponed`,`home_school_id`,`away_schools_id`,`event_time_end`,`status_strike_out`,`attachment_url`,`agl`,`roster_school_id`,`scores`,`score_publish`,`other_school_id`,`location_public_view`,`status_id`,`event_type_id`,`number_of_attendees`,`setup_display_flag`,`bus_company`,`bus_company_name`,`bus_notes`,`trip_id`,`dont_show_bus_time`,`notes1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one event into the 58 placeholders in column order. The adapter calls it for
            // each event it inserts, on the same compiled statement. Indices are 1-based, so
            // date_id, the first column, binds at 1 and is read back at cursor index 0 in getAll.
            @Override
            public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
                // Each nullable string getter is tested first and bound as SQL NULL when null, so
                // a null field is stored as NULL and comes back as null from getAll.
                if (value.getDateId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getDateId());
                }
                if (value.getEventId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getEventId());
                }
                if (value.getEventName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEventName());
                }
                if (value.getEventType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getEventType());
                }
                if (value.getEventDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEventDate());
                }
                if (value.getEventTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getEventTime());
                }
                if (value.getLocation() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLocation());
                }
                if (value.getDetailLocation() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDetailLocation());
                }
                // detail_location_arr is a JSON column. The list is turned into text by
                // enumConverter and bound with bindString without a null branch, so the column
                // holds whatever the converter returns. getAll later parses this text with Gson.
                final String _tmp = enumConverter.toJsonArray(value.getDetailLocationArr());
                statement.bindString(9, _tmp);
                if (value.getOpponent() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getOpponent());
                }
                if (value.getNotes2() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getNotes2());
                }
                if (value.getNotes() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getNotes());
                }
                if (value.getHomeAway() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getHomeAway());
                }
                if (value.getType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getType());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getStatus());
                }
                if (value.getLiveVideo() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getLiveVideo());
                }
                if (value.getLiveAudio() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getLiveAudio());
                }
                if (value.getTicketUrl() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getTicketUrl());
                }
                if (value.getBusDismissal() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getBusDismissal());
                }
                if (value.getBusReturn() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getBusReturn());
                }
                if (value.getBusLeave() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getBusLeave());
                }
                // worker and official follow the same pattern through intListConverter and
                // stringListConverter. getAll decodes them with ObjectListTokenType and
                // ObjectListToken2, so each write converter and its read token must agree on the
                // JSON shape for the values to round-trip.
                final String _tmp_1 = intListConverter.toJson(value.getWorker());
                statement.bindString(22, _tmp_1);
                final String _tmp_2 = stringListConverter.toJson(value.getOfficial());
                statement.bindString(23, _tmp_2);
                // A missing profile is stored as an empty string
                final ADProfile _tmpAdValue = value.getAd();
                final String _tmp_3;
                if (_tmpAdValue != null) {
                    // A new Gson instance serializes the profile by reflection. getAll reads the
                    // column back with Gson into ADProfile.class, and Gson yields null for an
                    // empty string, so a null profile comes back as null.
                    _tmp_3 = new Gson().toJson(_tmpAdValue);
                } else {
                    _tmp_3 = "";
                }
                statement.bindString(24, _tmp_3);
                if (value.getFsSetupStart() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getFsSetupStart());
                }
                if (value.getFsSetupEnd() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getFsSetupEnd());
                }
                if (value.getFsComment() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getFsComment());
                }
                if (value.getLinkEvent() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, value.getLinkEvent());
                }
                if (value.getWorksheetId() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, value.getWorksheetId());
                }
                if (value.getQueue() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, value.getQueue());
                }
                if (value.getRecurring() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, value.getRecurring());
                }
                if (value.getLocationId() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, value.getLocationId());
                }
                if (value.getLocationDetailId() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, value.getLocationDetailId());
                }
                if (value.getEntireBuilding() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, value.getEntireBuilding());
                }
                if (value.getPublished() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, value.getPublished());
                }
                if (value.getCancelled() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, value.getCancelled());
                }
                if (value.getPostponed() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, value.getPostponed());
                }
                if (value.getHomeSchoolId() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, value.getHomeSchoolId());
                }
                if (value.getAwaySchoolId() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, value.getAwaySchoolId());
                }
                if (value.getEventTimeEnd() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, value.getEventTimeEnd());
                }
                if (value.getStatusStrikeOut() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, value.getStatusStrikeOut());
                }
                if (value.getAttachmentUrl() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, value.getAttachmentUrl());
                }
                if (value.getAgl() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, value.getAgl());
                }
                if (value.getRosterSchoolId() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, value.getRosterSchoolId());
                }
                // Scores are written by participantListConverter and read back through
                // EmbeddedScoreTypeToken. A change to how scores are encoded has to be made on
                // both sides.
                final String _tmp_4 = participantListConverter.toJson(value.getScores());
                statement.bindString(45, _tmp_4);
                // score_publish holds a String despite the is-prefixed getter, so it binds as text
                // and getAll reads it back with getString.
                if (value.isScorePublished() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, value.isScorePublished());
                }
                // The map from getOtherSchoolAD goes into the column named other_school_id as text
                // from mapConverter. getAll decodes it into Map<String, ADProfile> through
                // MapTypeToken.
                final String _tmp_5 = mapConverter.toJson(value.getOtherSchoolAD());
                statement.bindString(47, _tmp_5);
                if (value.getLocationPublicView() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, value.getLocationPublicView());
                }
                // status_id is the only numeric column. The Integer is widened to long for
                // bindLong, and getAll reads it back with getInt into an Integer.
                if (value.getStatusId() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindLong(49, value.getStatusId());
                }
                if (value.getEventTypeId() == null) {
                    statement.bindNull(50);
                } else {
                    statement.bindString(50, value.getEventTypeId());
                }
                if (value.getNumberOfAttendees() == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindString(51, value.getNumberOfAttendees());
                }
                if (value.getSetupDisplayFlag() == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, value.getSetupDisplayFlag());
                }
                if (value.getBusCompany() == null) {
                    statement.bindNull(53);
                } else {
                    statement.bindString(53, value.getBusCompany());
                }
                if (value.getBusCompanyName() == null) {
                    statement.bindNull(54);
                } else {
                    statement.bindString(54, value.getBusCompanyName());
                }
                if (value.getBusNotes() == null) {
                    statement.bindNull(55);
                } else {
                    statement.bindString(55, value.getBusNotes());
                }
                if (value.getTripId() == null) {
                    statement.bindNull(56);
                } else {
                    statement.bindString(56, value.getTripId());
                }
                if (value.getDontShowBusTime() == null) {
                    statement.bindNull(57);
                } else {
                    statement.bindString(57, value.getDontShowBusTime());
                }
                // notes1 is the last of the 58 placeholders. Adding a column means extending, in
                // the same order, the INSERT list, this method, the SELECT in getAll and the
                // CalendarEvent constructor call there; otherwise values shift between fields.
                if (value.getNotes1() == null) {
                    statement.bindNull(58);
                } else {
                    statement.bindString(58, value.getNotes1());
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause every row is removed; executeUpdateDelete in deleteAll
                // reports how many.
                final String _query = "DELETE FROM calendar_events";
                return _query;
            }
        };
    }

    // Replaces the stored events with the given list in one transaction
    @Override
    public void replaceAll(final List<CalendarEvent> eventList) {
        // The main-thread check comes first, so a call from the UI thread that Room does not allow
        // fails before any transaction is opened.
        __db.assertNotMainThread();
        // This is the outer transaction. deleteAll and insertAll each begin and end their own, and
        // those nest inside this one, so nothing is committed until the endTransaction below. If
        // insertAll throws, setTransactionSuccessful is skipped and the delete is rolled back too.
        // With 10 stored rows and a new list of 3, the table ends with either the 3 new rows or
        // the original 10, never an empty table.
        __db.beginTransaction();
        try {
            // Delete must run before insert; in the other order the new rows would be wiped along
            // with the old ones.
            deleteAll();
            insertAll(eventList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row and returns the count SQLite reports as deleted, for example 10 for a
     * table holding 10 events and 0 for an empty table. replaceAll calls it inside its own
     * transaction, where this commit only takes effect once the outer one succeeds.
     */
    public int deleteAll() {
        // Rejects use from inside a suspending Room transaction, where this blocking call is not
        // allowed.
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. It is handed back with release in the finally
        // block, so an exception does not leave it checked out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of affected rows. That number becomes the
            // method's result once the transaction is marked successful.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Inserts or replaces every event in the list inside one transaction, so a failure partway
     * through rolls back the rows this call already wrote. An empty list opens and commits a
     * transaction that changes nothing.
     */
    @Override
    public void insertAll(final List<CalendarEvent> eventList) {
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The adapter runs bind for each element and executes the shared INSERT OR REPLACE
            // once per element on the same compiled statement.
            __insertionAdapterOfCalendarEvent.insert(eventList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the stored row whose date_id equals the event's dateId. No other field is compared,
     * so a copy with outdated fields but the same dateId still removes the row, and a dateId with
     * no match deletes nothing.
     */
    @Override
    public void delete(final CalendarEvent event) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A new deletion adapter is built on each call, and handle binds the given event and
            // runs the DELETE once inside the surrounding transaction.
            new androidx.room.EntityDeletionOrUpdateAdapter<CalendarEvent>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `calendar_events` WHERE `date_id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
                    statement.bindString(1, value.getDateId());
                }
            }.handle(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes one event with the same shared adapter and bind mapping as insertAll. Because of
     * INSERT OR REPLACE, an event that conflicts with a stored row overwrites it rather than
     * raising an error.
     */
    @Override
    public void insertEvent(final CalendarEvent event) {
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCalendarEvent.insert(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns LiveData holding all stored events, in whatever order SQLite returns them since no
     * ORDER BY is given. The query does not run on this call; Room runs it when the LiveData is
     * observed.
     */
    @Override
    public LiveData<List<CalendarEvent>> getAll() {
        // Every column is selected explicitly and aliased to its own name, in the same order as
        // the INSERT list. Cursor index i therefore holds the value bound at placeholder i+1; for
        // example, notes1 is bound at 58 and read at 57.
        final String _sql = "SELECT `calendar_events`.`date_id` AS `date_id`, `calendar_events`.`event_id` AS `event_id`, `calendar_events`.`event_name` AS `event_name`, `calendar_events`.`event_type` AS `event_type`, `calendar_events`.`event_date` AS `event_date`, `calendar_events`.`event_time` AS `event_time`, `calendar_events`.`location` AS `location`, `calendar_events`.`detail_location` AS `detail_location`, `calendar_events`.`detail_location_arr` AS `detail_location_arr`, `calendar_events`.`opponent` AS `opponent`, `calendar_events`.`notes2` AS `notes2`, `calendar_events`.`notes` AS `notes`, `calendar_events`.`home_away` AS `home_away`, `calendar_events`.`type` AS `type`, `calendar_events`.`status` AS `status`, `calendar_events`.`live_video` AS `live_video`, `calendar_events`.`live_audio` AS `live_audio`, `calendar_events`.`ticket_url` AS `ticket_url`, `calendar_events`.`bus_dismissal` AS `bus_dismissal`, `calendar_events`.`bus_return` AS `bus_return`, `calendar_events`.`bus_leaves` AS `bus_leaves`, `calendar_events`.`worker` AS `worker`, `calendar_events`.`official` AS `official`, `calendar_events`.`ad` AS `ad`, `calendar_events`.`fs_setup_start` AS `fs_setup_start`, `calendar_events`.`fs_setup_end` AS `fs_setup_end`, `calendar_events`.`fs_comment` AS `fs_comment`, `calendar_events`.`link_event` AS `link_event`, `calendar_events`.`worksheet_id` AS `worksheet_id`, `calendar_events`.`queue` AS `queue`, `calendar_events`.`recurring` AS `recurring`, `calendar_events`.`location_id` AS `location_id`, `calendar_events`.`location_detail_id` AS `location_detail_id`, `calendar_events`.`entire_building` AS `entire_building`, `calendar_events`.`published` AS `published`, `calendar_events`.`cancelled` AS `cancelled`, `calendar_events`.`postponed` AS `postponed`, `calendar_events`.`home_school_id` AS `home_school_id`, `calendar_events`.`away_schools_id` AS `away_schools_id`, `calendar_events`.`event_time_end` AS `event_time_end`, `calendar_events`.`status_strike_out` AS `status_strike_out`, `calendar_events`.`attachment_url` AS `attachment_url`, `calendar_events`.`agl` AS `agl`, `calendar_events`.`roster_school_id` AS `roster_school_id`, `calendar_events`.`scores` AS `scores`, `calendar_events`.`score_publish` AS `score_publish`, `calendar_events`.`other_school_id` AS `other_school_id`, `calendar_events`.`location_public_view` AS `location_public_view`, `calendar_events`.`status_id` AS `status_id`, `calendar_events`.`event_type_id` AS `event_type_id`, `calendar_events`.`number_of_attendees` AS `number_of_attendees`, `calendar_events`.`setup_display_flag` AS `setup_display_flag`, `calendar_events`.`bus_company` AS `bus_company`, `calendar_events`.`bus_company_name` AS `bus_company_name`, `calendar_events`.`bus_notes` AS `bus_notes`, `calendar_events`.`trip_id` AS `trip_id`, `calendar_events`.`dont_show_bus_time` AS `dont_show_bus_time`, `calendar_events`.`notes1` AS `notes1` FROM calendar_events";
        // The query has no arguments, hence the count of 0. It is acquired once here and reused by
        // every run of the callable below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Registers the callable against calendar_events. After any write method here changes the
        // table, the invalidation tracker reruns it and the LiveData emits a fresh list; for
        // example, a replaceAll of 3 events leads to an emission of those 3. The false argument
        // means each run is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"calendar_events"}, false, new Callable<List<CalendarEvent>>() {
            @Override
            public List<CalendarEvent> call() throws Exception {
                // The false argument skips copying the cursor into memory first, and null passes
                // no cancellation signal. The cursor is closed in the finally block below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The list is sized to the row count, so an empty table yields an empty list
                    // rather than null.
                    final List<CalendarEvent> _result = new ArrayList<CalendarEvent>(_cursor.getCount());
                    // One CalendarEvent is built per row, reading columns by fixed index rather
                    // than by name.
                    while (_cursor.moveToNext()) {
                        final CalendarEvent _item;
                        final String _tmpDateId;
                        // Each nullable text column is tested with isNull first so that SQL NULL
                        // becomes a Java null. Index 0 is date_id.
                        if (_cursor.isNull(0)) {
                            _tmpDateId = null;
                        } else {
                            _tmpDateId = _cursor.getString(0);
                        }
                        final String _tmpEventId;
                        if (_cursor.isNull(1)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getString(1);
                        }
                        final String _tmpEventName;
                        if (_cursor.isNull(2)) {
                            _tmpEventName = null;
                        } else {
                            _tmpEventName = _cursor.getString(2);
                        }
                        final String _tmpEventType;
                        if (_cursor.isNull(3)) {
                            _tmpEventType = null;
                        } else {
                            _tmpEventType = _cursor.getString(3);
                        }
                        final String _tmpEventDate;
                        if (_cursor.isNull(4)) {
                            _tmpEventDate = null;
                        } else {
                            _tmpEventDate = _cursor.getString(4);
                        }
                        final String _tmpEventTime;
                        if (_cursor.isNull(5)) {
                            _tmpEventTime = null;
                        } else {
                            _tmpEventTime = _cursor.getString(5);
                        }
                        final String _tmpLocation;
                        if (_cursor.isNull(6)) {
                            _tmpLocation = null;
                        } else {
                            _tmpLocation = _cursor.getString(6);
                        }
                        final String _tmpDetailLocation;
                        if (_cursor.isNull(7)) {
                            _tmpDetailLocation = null;
                        } else {
                            _tmpDetailLocation = _cursor.getString(7);
                        }
                        final List<String> _tmpDetailLocationArr;
                        final String _tmp;
                        if (_cursor.isNull(8)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(8);
                        }
                        // The JSON text goes straight to a new Gson with StringListToken, not
                        // through enumConverter. Gson returns null for a null string, so a NULL
                        // column leaves the list null in the rebuilt event.
                        _tmpDetailLocationArr = new Gson().fromJson(_tmp, new StringListToken().getType());
                        final String _tmpOpponent;
                        if (_cursor.isNull(9)) {
                            _tmpOpponent = null;
                        } else {
                            _tmpOpponent = _cursor.getString(9);
                        }
                        final String _tmpNotes2;
                        if (_cursor.isNull(10)) {
                            _tmpNotes2 = null;
                        } else {
                            _tmpNotes2 = _cursor.getString(10);
                        }
                        final String _tmpNotes;
                        if (_cursor.isNull(11)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(11);
                        }
                        final String _tmpHomeAway;
                        if (_cursor.isNull(12)) {
                            _tmpHomeAway = null;
                        } else {
                            _tmpHomeAway = _cursor.getString(12);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(13)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(13);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(14)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(14);
                        }
                        final String _tmpLiveVideo;
                        if (_cursor.isNull(15)) {
                            _tmpLiveVideo = null;
                        } else {
                            _tmpLiveVideo = _cursor.getString(15);
                        }
                        final String _tmpLiveAudio;
                        if (_cursor.isNull(16)) {
                            _tmpLiveAudio = null;
                        } else {
                            _tmpLiveAudio = _cursor.getString(16);
                        }
                        final String _tmpTicketUrl;
                        if (_cursor.isNull(17)) {
                            _tmpTicketUrl = null;
                        } else {
                            _tmpTicketUrl = _cursor.getString(17);
                        }
                        final String _tmpBusDismissal;
                        if (_cursor.isNull(18)) {
                            _tmpBusDismissal = null;
                        } else {
                            _tmpBusDismissal = _cursor.getString(18);
                        }
                        final String _tmpBusReturn;
                        if (_cursor.isNull(19)) {
                            _tmpBusReturn = null;
                        } else {
                            _tmpBusReturn = _cursor.getString(19);
                        }
                        final String _tmpBusLeave;
                        if (_cursor.isNull(20)) {
                            _tmpBusLeave = null;
                        } else {
                            _tmpBusLeave = _cursor.getString(20);
                        }
                        final List<String> _tmpWorker;
                        final String _tmp_1;
                        if (_cursor.isNull(21)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(21);
                        }
                        // worker and official are decoded with different token classes,
                        // ObjectListTokenType here and ObjectListToken2 below, both into
                        // List<String>.
                        _tmpWorker = new Gson().fromJson(_tmp_1, new ObjectListTokenType().getType());
                        final List<String> _tmpOfficial;
                        final String _tmp_2;
                        if (_cursor.isNull(22)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(22);
                        }
                        _tmpOfficial = new Gson().fromJson(_tmp_2, new ObjectListToken2().getType());
                        final ADProfile _tmpAd;
                        final String _tmp_3;
                        if (_cursor.isNull(23)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(23);
                        }
                        // The empty string that bind stores for a missing profile decodes to null
                        // here with Gson, the same as a NULL column would.
                        _tmpAd = new Gson().fromJson(_tmp_3, ADProfile.class);
                        final String _tmpFsSetupStart;
                        if (_cursor.isNull(24)) {
                            _tmpFsSetupStart = null;
                        } else {
                            _tmpFsSetupStart = _cursor.getString(24);
                        }
                        final String _tmpFsSetupEnd;
                        if (_cursor.isNull(25)) {
                            _tmpFsSetupEnd = null;
                        } else {
                            _tmpFsSetupEnd = _cursor.getString(25);
                        }
                        final String _tmpFsComment;
                        if (_cursor.isNull(26)) {
                            _tmpFsComment = null;
                        } else {
                            _tmpFsComment = _cursor.getString(26);
                        }
                        final String _tmpLinkEvent;
                        if (_cursor.isNull(27)) {
                            _tmpLinkEvent = null;
                        } else {
                            _tmpLinkEvent = _cursor.getString(27);
                        }
                        final String _tmpWorksheetId;
                        if (_cursor.isNull(28)) {
                            _tmpWorksheetId = null;
                        } else {
                            _tmpWorksheetId = _cursor.getString(28);
                        }
                        final String _tmpQueue;
                        if (_cursor.isNull(29)) {
                            _tmpQueue = null;
                        } else {
                            _tmpQueue = _cursor.getString(29);
                        }
                        final String _tmpRecurring;
                        if (_cursor.isNull(30)) {
                            _tmpRecurring = null;
                        } else {
                            _tmpRecurring = _cursor.getString(30);
                        }
                        final String _tmpLocationId;
                        if (_cursor.isNull(31)) {
                            _tmpLocationId = null;
                        } else {
                            _tmpLocationId = _cursor.getString(31);
                        }
                        final String _tmpLocationDetailId;
                        if (_cursor.isNull(32)) {
                            _tmpLocationDetailId = null;
                        } else {
                            _tmpLocationDetailId = _cursor.getString(32);
                        }
                        final String _tmpEntireBuilding;
                        if (_cursor.isNull(33)) {
                            _tmpEntireBuilding = null;
                        } else {
                            _tmpEntireBuilding = _cursor.getString(33);
                        }
                        final String _tmpPublished;
                        if (_cursor.isNull(34)) {
                            _tmpPublished = null;
                        } else {
                            _tmpPublished = _cursor.getString(34);
                        }
                        final String _tmpCancelled;
                        if (_cursor.isNull(35)) {
                            _tmpCancelled = null;
                        } else {
                            _tmpCancelled = _cursor.getString(35);
                        }
                        final String _tmpPostponed;
                        if (_cursor.isNull(36)) {
                            _tmpPostponed = null;
                        } else {
                            _tmpPostponed = _cursor.getString(36);
                        }
                        final String _tmpHomeSchoolId;
                        if (_cursor.isNull(37)) {
                            _tmpHomeSchoolId = null;
                        } else {
                            _tmpHomeSchoolId = _cursor.getString(37);
                        }
                        final String _tmpAwaySchoolId;
                        if (_cursor.isNull(38)) {
                            _tmpAwaySchoolId = null;
                        } else {
                            _tmpAwaySchoolId = _cursor.getString(38);
                        }
                        final String _tmpEventTimeEnd;
                        if (_cursor.isNull(39)) {
                            _tmpEventTimeEnd = null;
                        } else {
                            _tmpEventTimeEnd = _cursor.getString(39);
                        }
                        final String _tmpStatusStrikeOut;
                        if (_cursor.isNull(40)) {
                            _tmpStatusStrikeOut = null;
                        } else {
                            _tmpStatusStrikeOut = _cursor.getString(40);
                        }
                        final String _tmpAttachmentUrl;
                        if (_cursor.isNull(41)) {
                            _tmpAttachmentUrl = null;
                        } else {
                            _tmpAttachmentUrl = _cursor.getString(41);
                        }
                        final String _tmpAgl;
                        if (_cursor.isNull(42)) {
                            _tmpAgl = null;
                        } else {
                            _tmpAgl = _cursor.getString(42);
                        }
                        final String _tmpRosterSchoolId;
                        if (_cursor.isNull(43)) {
                            _tmpRosterSchoolId = null;
                        } else {
                            _tmpRosterSchoolId = _cursor.getString(43);
                        }
                        final List<EmbeddedScore> _tmpScores;
                        final String _tmp_4;
                        if (_cursor.isNull(44)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(44);
                        }
                        // Scores come back as List<EmbeddedScore> through EmbeddedScoreTypeToken.
                        // A NULL column gives a null list, as with the other JSON columns.
                        _tmpScores = new Gson().fromJson(_tmp_4, new EmbeddedScoreTypeToken().getType());
                        final String _tmpIsScorePublished;
                        if (_cursor.isNull(45)) {
                            _tmpIsScorePublished = null;
                        } else {
                            _tmpIsScorePublished = _cursor.getString(45);
                        }
                        final Map<String, ADProfile> _tmpOtherSchoolAd;
                        final String _tmp_5;
                        if (_cursor.isNull(46)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(46);
                        }
                        // The other_school_id column holds the JSON map written from
                        // getOtherSchoolAD, decoded here through MapTypeToken into Map<String,
                        // ADProfile>.
                        _tmpOtherSchoolAd = new Gson().fromJson(_tmp_5, new MapTypeToken().getType());
                        final String _tmpLocationPublicView;
                        if (_cursor.isNull(47)) {
                            _tmpLocationPublicView = null;
                        } else {
                            _tmpLocationPublicView = _cursor.getString(47);
                        }
                        final Integer _tmpStatusId;
                        if (_cursor.isNull(48)) {
                            _tmpStatusId = null;
                        } else {
                            // status_id is the one column read with getInt. The value is boxed
                            // into an Integer so that NULL stays distinct from 0.
                            _tmpStatusId = _cursor.getInt(48);
                        }
                        final String _tmpEventTypeId;
                        if (_cursor.isNull(49)) {
                            _tmpEventTypeId = null;
                        } else {
                            _tmpEventTypeId = _cursor.getString(49);
                        }
                        final String _tmpNumberOfAttendees;
                        if (_cursor.isNull(50)) {
                            _tmpNumberOfAttendees = null;
                        } else {
                            _tmpNumberOfAttendees = _cursor.getString(50);
                        }
                        final String _tmpSetupDisplayFlag;
                        if (_cursor.isNull(51)) {
                            _tmpSetupDisplayFlag = null;
                        } else {
                            _tmpSetupDisplayFlag = _cursor.getString(51);
                        }
                        final String _tmpBusCompany;
                        if (_cursor.isNull(52)) {
                            _tmpBusCompany = null;
                        } else {
                            _tmpBusCompany = _cursor.getString(52);
                        }
                        final String _tmpBusCompanyName;
                        if (_cursor.isNull(53)) {
                            _tmpBusCompanyName = null;
                        } else {
                            _tmpBusCompanyName = _cursor.getString(53);
                        }
                        final String _tmpBusNotes;
                        if (_cursor.isNull(54)) {
                            _tmpBusNotes = null;
                        } else {
                            _tmpBusNotes = _cursor.getString(54);
                        }
                        final String _tmpTripId;
                        if (_cursor.isNull(55)) {
                            _tmpTripId = null;
                        } else {
                            _tmpTripId = _cursor.getString(55);
                        }
                        final String _tmpDontShowBusTime;
                        if (_cursor.isNull(56)) {
                            _tmpDontShowBusTime = null;
                        } else {
                            _tmpDontShowBusTime = _cursor.getString(56);
                        }
                        final String _tmpNotes1;
                        if (_cursor.isNull(57)) {
                            _tmpNotes1 = null;
                        } else {
                            _tmpNotes1 = _cursor.getString(57);
                        }
                        // Arguments are positional and must follow CalendarEvent's constructor
                        // order exactly. Since almost every field is a String, swapping two of
                        // them still compiles but puts values in the wrong fields.
                        _item = new CalendarEvent(_tmpDateId,_tmpEventId,_tmpEventName,_tmpEventType,_tmpEventDate,_tmpEventTime,_tmpLocation,_tmpDetailLocation,_tmpDetailLocationArr,_tmpOpponent,_tmpNotes2,_tmpNotes,_tmpHomeAway,_tmpType,_tmpStatus,_tmpLiveVideo,_tmpLiveAudio,_tmpTicketUrl,_tmpBusDismissal,_tmpBusReturn,_tmpBusLeave,_tmpWorker,_tmpOfficial,_tmpAd,_tmpFsSetupStart,_tmpFsSetupEnd,_tmpFsComment,_tmpLinkEvent,_tmpWorksheetId,_tmpQueue,_tmpRecurring,_tmpLocationId,_tmpLocationDetailId,_tmpEntireBuilding,_tmpPublished,_tmpCancelled,_tmpPostponed,_tmpHomeSchoolId,_tmpAwaySchoolId,_tmpEventTimeEnd,_tmpStatusStrikeOut,_tmpAttachmentUrl,_tmpAgl,_tmpRosterSchoolId,_tmpScores,_tmpIsScorePublished,_tmpOtherSchoolAd,_tmpLocationPublicView,_tmpStatusId,_tmpEventTypeId,_tmpNumberOfAttendees,_tmpSetupDisplayFlag,_tmpBusCompany,_tmpBusCompanyName,_tmpBusNotes,_tmpTripId,_tmpDontShowBusTime,_tmpNotes1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even if a Gson decode throws partway
                    // through the rows.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query object is released only when the callable itself is finalized, because
                // every rerun of call() reuses it.
                _statement.release();
            }
        });
    }
}
