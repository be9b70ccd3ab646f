/*
 * Defines the Room-backed SQLite store for four tables: calendar_events, scores, rosters and
 * coop_rosters. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, opens and
 * validates the schema at version 6. createInvalidationTracker registers the same four tables for
 * change notification. clearAllTables empties them inside one transaction and then compacts the
 * file. The four DAO accessors create their implementations lazily, once per database instance,
 * and cache them in volatile fields.
 */
package com.telmerix.activityscheduler.newpv.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CalendarEventDao;
import app.dao.CoopRosterDao;
import app.dao.RosterDao;
import app.dao.ScoreDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This generated class implements the abstract class PVDatabase for Room.
 * It defines the entities, version, and migrations of the database,
 * and provides database access methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PVDatabase_Impl extends PVDatabase {
  // Cached CalendarEventDao, null until calendarEventDao() first runs; volatile so a thread that
  // reads it outside the lock sees a fully published instance.
  public volatile CalendarEventDao calendarEventDao;

  // Cached ScoreDao handed out by loginDetailDao(); set once under the instance lock and then only
  // read.
  public volatile ScoreDao loginDetailDao;

  // Cached RosterDao handed out by rosterDao(), filled lazily the same way as the other DAO
  // fields.
  public volatile RosterDao rosterDao;

  // Cached CoopRosterDao handed out by scheduleDao(), filled lazily under the instance lock.
  public volatile CoopRosterDao scheduleDao;

  // Wires the Room delegate into a platform open helper, so the delegate's callbacks run when the
  // database file is first opened, created or upgraded.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 6 is the schema version Room compares with the file's stored version to choose between
    // onCreate, a migration or onOpen alone. The first hash passed after the delegate is the same
    // string written into room_master_table in createAllTables, so a freshly created file passes
    // Room's identity check on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // calendar_events is keyed on date_id rather than event_id, so several rows may share an
        // event_id but each date_id appears once. status_id is the table's only INTEGER column and
        // every other column is TEXT. Any change here must be mirrored in onValidateSchema, or the
        // next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_events` (`date_id` TEXT NOT NULL, `event_id` TEXT NOT NULL, `event_name` TEXT, `event_type` TEXT, `event_date` TEXT NOT NULL, `event_time` TEXT NOT NULL, `location` TEXT, `detail_location` TEXT, `detail_location_arr` TEXT, `opponent` TEXT, `notes2` TEXT, `notes` TEXT, `home_away` TEXT, `type` TEXT, `status` TEXT NOT NULL, `live_video` TEXT, `live_audio` TEXT, `ticket_url` TEXT, `bus_dismissal` TEXT, `bus_return` TEXT, `bus_leaves` TEXT, `worker` TEXT, `official` TEXT, `ad` TEXT, `fs_setup_start` TEXT, `fs_setup_end` TEXT, `fs_comment` TEXT, `link_event` TEXT, `worksheet_id` TEXT NOT NULL, `queue` TEXT NOT NULL, `recurring` TEXT NOT NULL, `location_id` TEXT, `location_detail_id` TEXT NOT NULL, `entire_building` TEXT NOT NULL, `published` TEXT NOT NULL, `cancelled` TEXT NOT NULL, `postponed` TEXT NOT NULL, `home_school_id` TEXT, `away_schools_id` TEXT, `event_time_end` TEXT, `status_strike_out` TEXT NOT NULL, `attachment_url` TEXT, `agl` TEXT, `roster_school_id` TEXT, `scores` TEXT, `score_publish` TEXT, `other_school_id` TEXT, `location_public_view` TEXT, `status_id` INTEGER, `event_type_id` TEXT, `number_of_attendees` TEXT, `setup_display_flag` TEXT, `bus_company` TEXT, `bus_company_name` TEXT, `bus_notes` TEXT, `trip_id` TEXT, `dont_show_bus_time` TEXT, `notes1` TEXT, PRIMARY KEY(`date_id`))");
        // scores uses an autoincrementing integer id, so inserted rows get fresh ids and ids are
        // not reused after deletion. Most columns are NOT NULL, so an insert that leaves one of
        // them null fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scores` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `event_date` TEXT NOT NULL, `event_date_full` TEXT NOT NULL, `opponent_id` TEXT NOT NULL, `opponent_name` TEXT NOT NULL, `score_us` TEXT, `score_them` TEXT, `score_us_for_field` TEXT NOT NULL, `score_them_for_field` TEXT NOT NULL, `points` TEXT, `toward_records` TEXT NOT NULL, `conference_standing` TEXT NOT NULL, `is_standing` TEXT NOT NULL, `is_low_score_wins` TEXT NOT NULL, `notes` TEXT NOT NULL, `ori_for_school` TEXT NOT NULL, `ori_school` TEXT NOT NULL, `is_home_away` TEXT NOT NULL, `coop_name` TEXT NOT NULL, `opponent_logo_url` TEXT NOT NULL, `school_logo_url` TEXT NOT NULL, `event_name` TEXT)");
        // rosters and coop_rosters share their first seven columns; only rosters has the extra
        // nullable staff column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rosters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `head_coach` TEXT NOT NULL, `assistant_coach` TEXT NOT NULL, `athletic_trainers` TEXT NOT NULL, `roster_name` TEXT, `roster_agl` TEXT, `rosters` TEXT, `staff` TEXT)");
        // Same shape as rosters minus staff, so code that moves rows between the two tables must
        // drop or supply that column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coop_rosters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `head_coach` TEXT NOT NULL, `assistant_coach` TEXT NOT NULL, `athletic_trainers` TEXT NOT NULL, `roster_name` TEXT, `roster_agl` TEXT, `rosters` TEXT)");
        // room_master_table holds one row with the fixed id 42. INSERT OR REPLACE overwrites that
        // row instead of adding a second one when createAllTables runs again after a drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8cb48018b8d648720abdb30805defeda')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops each table with IF EXISTS, so a partly created or already empty file does not make
        // this step throw.
        _db.execSQL("DROP TABLE IF EXISTS `calendar_events`");
        _db.execSQL("DROP TABLE IF EXISTS `scores`");
        _db.execSQL("DROP TABLE IF EXISTS `rosters`");
        _db.execSQL("DROP TABLE IF EXISTS `coop_rosters`");
        // Registered callbacks are told about the destructive migration only after all four tables
        // are gone, so they observe the empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file and forwards to each registered callback
        // in registration order; with no callbacks it does nothing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker initialised before user
        // callbacks run, so a callback that queries or observes tables already has a working
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migration steps alter tables, so the
        // triggers cannot fire against a half-migrated schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after a migration because none of the tables here have full-text-search
      // triggers to restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity 58 equals the number of columns put below. Each Column entry gives
        // name, affinity, not-null flag, primary-key position (0 if not part of the key), default
        // value and its origin.
        final HashMap<String, TableInfo.Column> _columnsCalendarEvents = new HashMap<String, TableInfo.Column>(58);
        // date_id is marked not-null with primary-key position 1, matching PRIMARY KEY(`date_id`)
        // in the CREATE statement. A difference in either the flag or the position makes the
        // comparison below fail.
        _columnsCalendarEvents.put("date_id", new TableInfo.Column("date_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_date", new TableInfo.Column("event_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_time", new TableInfo.Column("event_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("detail_location", new TableInfo.Column("detail_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("detail_location_arr", new TableInfo.Column("detail_location_arr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("opponent", new TableInfo.Column("opponent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("notes2", new TableInfo.Column("notes2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("home_away", new TableInfo.Column("home_away", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("live_video", new TableInfo.Column("live_video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("live_audio", new TableInfo.Column("live_audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("ticket_url", new TableInfo.Column("ticket_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("bus_dismissal", new TableInfo.Column("bus_dismissal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("bus_return", new TableInfo.Column("bus_return", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("bus_leaves", new TableInfo.Column("bus_leaves", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("worker", new TableInfo.Column("worker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("official", new TableInfo.Column("official", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("ad", new TableInfo.Column("ad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("fs_setup_start", new TableInfo.Column("fs_setup_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("fs_setup_end", new TableInfo.Column("fs_setup_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("fs_comment", new TableInfo.Column("fs_comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("link_event", new TableInfo.Column("link_event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("worksheet_id", new TableInfo.Column("worksheet_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("queue", new TableInfo.Column("queue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("recurring", new TableInfo.Column("recurring", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("location_detail_id", new TableInfo.Column("location_detail_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("entire_building", new TableInfo.Column("entire_building", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("published", new TableInfo.Column("published", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("cancelled", new TableInfo.Column("cancelled", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("postponed", new TableInfo.Column("postponed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("home_school_id", new TableInfo.Column("home_school_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("away_schools_id", new TableInfo.Column("away_schools_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_time_end", new TableInfo.Column("event_time_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("status_strike_out", new TableInfo.Column("status_strike_out", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("attachment_url", new TableInfo.Column("attachment_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("agl", new TableInfo.Column("agl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("roster_school_id", new TableInfo.Column("roster_school_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("scores", new TableInfo.Column("scores", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("score_publish", new TableInfo.Column("score_publish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("other_school_id", new TableInfo.Column("other_school_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("location_public_view", new TableInfo.Column("location_public_view", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared INTEGER to match the CREATE statement; declaring it TEXT here while the table
        // keeps INTEGER would make validation fail on every open.
        _columnsCalendarEvents.put("status_id", new TableInfo.Column("status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("event_type_id", new TableInfo.Column("event_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("number_of_attendees", new TableInfo.Column("number_of_attendees", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("setup_display_flag", new TableInfo.Column("setup_display_flag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("bus_company", new TableInfo.Column("bus_company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("bus_company_name", new TableInfo.Column("bus_company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("bus_notes", new TableInfo.Column("bus_notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("trip_id", new TableInfo.Column("trip_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("dont_show_bus_time", new TableInfo.Column("dont_show_bus_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCalendarEvents.put("notes1", new TableInfo.Column("notes1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected on this table, so adding an index in the DDL
        // without adding it here breaks validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarEvents = new TableInfo("calendar_events", _columnsCalendarEvents, _foreignKeysCalendarEvents, _indicesCalendarEvents);
        // Reads the live table's columns, foreign keys and indices from the open database file,
        // giving the actual shape to compare against the expected one.
        final TableInfo _existingCalendarEvents = TableInfo.read(_db, "calendar_events");
        // At the first table that differs, validation stops and returns the table name, the entity
        // class, the expected shape and the found shape. Room then raises that text as an error
        // instead of opening the database.
        if (! _infoCalendarEvents.equals(_existingCalendarEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar_events(com.telmerix.activityscheduler.newpv.model.CalendarEvent).\n"
                  + " Expected:\n" + _infoCalendarEvents + "\n"
                  + " Found:\n" + _existingCalendarEvents);
        }
        // 23 matches the 23 scores columns put below; only id is part of the primary key, at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsScores = new HashMap<String, TableInfo.Column>(23);
        _columnsScores.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("event_date", new TableInfo.Column("event_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("event_date_full", new TableInfo.Column("event_date_full", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("opponent_id", new TableInfo.Column("opponent_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("opponent_name", new TableInfo.Column("opponent_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("score_us", new TableInfo.Column("score_us", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("score_them", new TableInfo.Column("score_them", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("score_us_for_field", new TableInfo.Column("score_us_for_field", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("score_them_for_field", new TableInfo.Column("score_them_for_field", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("points", new TableInfo.Column("points", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("toward_records", new TableInfo.Column("toward_records", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("conference_standing", new TableInfo.Column("conference_standing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("is_standing", new TableInfo.Column("is_standing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("is_low_score_wins", new TableInfo.Column("is_low_score_wins", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("ori_for_school", new TableInfo.Column("ori_for_school", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("ori_school", new TableInfo.Column("ori_school", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("is_home_away", new TableInfo.Column("is_home_away", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("coop_name", new TableInfo.Column("coop_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("opponent_logo_url", new TableInfo.Column("opponent_logo_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("school_logo_url", new TableInfo.Column("school_logo_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScores.put("event_name", new TableInfo.Column("event_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScores = new TableInfo("scores", _columnsScores, _foreignKeysScores, _indicesScores);
        final TableInfo _existingScores = TableInfo.read(_db, "scores");
        if (! _infoScores.equals(_existingScores)) {
          return new RoomOpenHelper.ValidationResult(false, "scores(com.telmerix.activityscheduler.newpv.model.Score).\n"
                  + " Expected:\n" + _infoScores + "\n"
                  + " Found:\n" + _existingScores);
        }
        // Capacity 8 covers the seven shared roster columns plus staff.
        final HashMap<String, TableInfo.Column> _columnsRosters = new HashMap<String, TableInfo.Column>(8);
        _columnsRosters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("head_coach", new TableInfo.Column("head_coach", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("assistant_coach", new TableInfo.Column("assistant_coach", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("athletic_trainers", new TableInfo.Column("athletic_trainers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("roster_name", new TableInfo.Column("roster_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("roster_agl", new TableInfo.Column("roster_agl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("rosters", new TableInfo.Column("rosters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRosters.put("staff", new TableInfo.Column("staff", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRosters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRosters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRosters = new TableInfo("rosters", _columnsRosters, _foreignKeysRosters, _indicesRosters);
        final TableInfo _existingRosters = TableInfo.read(_db, "rosters");
        if (! _infoRosters.equals(_existingRosters)) {
          return new RoomOpenHelper.ValidationResult(false, "rosters(com.telmerix.activityscheduler.newpv.model.Roster).\n"
                  + " Expected:\n" + _infoRosters + "\n"
                  + " Found:\n" + _existingRosters);
        }
        // Capacity 7, since coop_rosters has no staff column; the rest mirrors the rosters checks
        // exactly.
        final HashMap<String, TableInfo.Column> _columnsCoopRosters = new HashMap<String, TableInfo.Column>(7);
        _columnsCoopRosters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoopRosters.put("head_coach", new TableInfo.Column("head_coach", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoopRosters.put("assistant_coach", new TableInfo.Column("assistant_coach", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoopRosters.put("athletic_trainers", new TableInfo.Column("athletic_trainers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoopRosters.put("roster_name", new TableInfo.Column("roster_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoopRosters.put("roster_agl", new TableInfo.Column("roster_agl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoopRosters.put("rosters", new TableInfo.Column("rosters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoopRosters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoopRosters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoopRosters = new TableInfo("coop_rosters", _columnsCoopRosters, _foreignKeysCoopRosters, _indicesCoopRosters);
        final TableInfo _existingCoopRosters = TableInfo.read(_db, "coop_rosters");
        if (! _infoCoopRosters.equals(_existingCoopRosters)) {
          return new RoomOpenHelper.ValidationResult(false, "coop_rosters(com.telmerix.activityscheduler.newpv.model.CoopRoster).\n"
                  + " Expected:\n" + _infoCoopRosters + "\n"
                  + " Found:\n" + _existingCoopRosters);
        }
        // Reached only when all four tables match, in the order calendar_events, scores, rosters,
        // coop_rosters; there is no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8cb48018b8d648720abdb30805defeda", "27f633b0fcf9a2f8bf88aa94ab0d0fe9");
    // The file name comes from the Room configuration; a null name gives an in-memory database
    // that disappears when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory chosen in the configuration builds the actual helper, so the delegate above is
    // the only place where table creation and checks happen.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text-search shadow tables and no views to
    // translate into base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the four listed table names can trigger observer notifications; a new table must be
    // added here as well as to the schema code above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "calendar_events","scores","rosters","coop_rosters");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs first, so the deletes and the following VACUUM are kept off
    // the UI thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so observers and readers see either every table
      // emptied or none of them if a statement throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `calendar_events`");
      _db.execSQL("DELETE FROM `scores`");
      _db.execSQL("DELETE FROM `rosters`");
      _db.execSQL("DELETE FROM `coop_rosters`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed delete rolls back instead of leaving the
      // transaction open.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies pending pages into the main file before
      // compaction; the returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the compaction is skipped when this call is
      // nested in an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO is mapped to an empty list, which tells Room that none of them needs a type
    // converter to be supplied at build time.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CalendarEventDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ScoreDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RosterDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CoopRosterDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returned empty, so no auto-migration spec classes have to be passed to the database builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      java.util.Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist; upgrades from older versions rely on migrations added to the
    // builder or on destructive recreation through dropAllTables.
    return Arrays.asList();
  }

  @Override
  public CalendarEventDao calendarEventDao() {
    // Fast path without locking. This is only sound because the field is volatile and is never
    // reset after it is set.
    if (calendarEventDao != null) {
      return calendarEventDao;
    } else {
      // The lock is the database instance itself, and the second null check inside it stops two
      // racing threads from each creating a DAO. The loser simply returns the winner's instance.
      synchronized(this) {
        // Example: if threads A and B both see null at the fast path, A enters first and stores
        // the new instance. B then finds it non-null here and returns the same object.
        if(calendarEventDao == null) {
          calendarEventDao = new CalendarEventDaoImpl(this);
        }
        return calendarEventDao;
      }
    }
  }

  @Override
  public CoopRosterDao scheduleDao() {
    // Same double-checked pattern as calendarEventDao(), caching the CoopRosterDao in scheduleDao.
    if (scheduleDao != null) {
      return scheduleDao;
    } else {
      synchronized(this) {
        if(scheduleDao == null) {
          scheduleDao = new CoopRosterDaoImpl(this);
        }
        return scheduleDao;
      }
    }
  }

  @Override
  public RosterDao rosterDao() {
    // Same lazy pattern; the RosterDaoImpl receives this database instance and is created at most
    // once.
    if (rosterDao != null) {
      return rosterDao;
    } else {
      synchronized(this) {
        if(rosterDao == null) {
          rosterDao = new RosterDaoImpl(this);
        }
        return rosterDao;
      }
    }
  }

  @Override
  public ScoreDao loginDetailDao() {
    // Same lazy pattern; the ScoreDao is cached in loginDetailDao and created at most once per
    // database instance.
    if (loginDetailDao != null) {
      return loginDetailDao;
    } else {
      synchronized(this) {
        if(loginDetailDao == null) {
          loginDetailDao = new ScoreDaoImpl(this);
        }
        return loginDetailDao;
      }
    }
  }
}
