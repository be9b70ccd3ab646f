/*
 * Defines the SQLite schema behind a Room database for health-screening data and serves lazily
 * built data-access objects over it. Room calls createOpenHelper to get a helper whose callback
 * creates the four tables (participants, screening_settings, screening_questions,
 * screening_entries) in a new file. On open, the callback checks each existing table against the
 * expected column, default and index layout, records the open database and starts change tracking.
 * clearAllTables wipes all four tables in one transaction. The four DAO getters each build their
 * object on first use and share the instance lock, so every caller gets the same DAO object per
 * database instance.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.PersonDao;
import app.model.QuestionDao;
import app.model.ScreeningQuestionDao;
import app.model.ScreeningSettingDao;

/**
 * Concrete Room database. Version 3 and the identity string written into room_master_table must
 * stay in step with createAllTables and onValidateSchema whenever a column changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DHSDatabase_Impl extends DHSDatabase {
  // Cache for answerDao. It is volatile so that a thread reading it outside the lock sees a fully
  // constructed object once another thread has assigned it.
  public volatile PersonDao _participantDao;

  public volatile ScreeningSettingDao _screeningSettingDao;

  public volatile ScreeningQuestionDao _screeningQuestionDao;

  // Holds the QuestionDao that activityDao builds as a ScreeningEntryDaoImpl; the field name does
  // not match its declared type.
  public volatile QuestionDao _screeningEntryDao;

  // Builds the open helper that creates, validates and opens the file. The callback is wired into
  // the SQLite configuration before the factory creates the helper, so table creation and
  // validation run whenever the helper opens the database.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed here is the schema version. The two strings after the delegate are the identity
    // values RoomOpenHelper checks against room_master_table; the first must equal the one
    // inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so re-running this on a file that already has a
        // table leaves that table and its rows untouched. The DEFAULT '' text on email and
        // parent_email must match the "''" default expected in onValidateSchema, or validation
        // fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `participants` (`id` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `email` TEXT DEFAULT '', `parent_email` TEXT DEFAULT '', `member_type` TEXT NOT NULL, `metadata` TEXT, `conf_id` TEXT, `conf_name` TEXT, `school_id` TEXT, `school_name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screening_settings` (`id` INTEGER NOT NULL, `conference_id` INTEGER NOT NULL, `school_id` TEXT NOT NULL, `label` TEXT NOT NULL, `is_selftemp_allowed` INTEGER NOT NULL, `is_staff_included` INTEGER NOT NULL, `is_temp_required` INTEGER NOT NULL, `is_selfinput_allowed` INTEGER NOT NULL, `flag_email` TEXT DEFAULT '', `temp_limit` REAL NOT NULL, `is_other_included` INTEGER NOT NULL, `is_coach_included` INTEGER NOT NULL, `prompt_wording` TEXT, PRIMARY KEY(`id`))");
        // The column named order is an SQL keyword. It only works because it is backtick-quoted,
        // so any hand-written query against it must quote it too. The text columns declared NOT
        // NULL DEFAULT '' get an empty string when an insert omits them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screening_questions` (`id` INTEGER NOT NULL, `setting_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `is_require_response` INTEGER NOT NULL, `type` TEXT NOT NULL, `boolean_flag_condition` TEXT NOT NULL DEFAULT '', `numeric_flag_condition` TEXT NOT NULL DEFAULT '', `status` TEXT NOT NULL, `range_from` INTEGER NOT NULL, `range_to` INTEGER NOT NULL, `unit` TEXT NOT NULL DEFAULT '', `instructions` TEXT NOT NULL DEFAULT '', `code` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        // sid is the only AUTOINCREMENT key, so SQLite assigns entry ids while every other table
        // takes ids from the caller. student_id and user_id are nullable but default to 0 when
        // omitted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `screening_entries` (`sid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screening_id` INTEGER NOT NULL, `participant_type` TEXT NOT NULL, `student_id` INTEGER DEFAULT 0, `user_id` INTEGER DEFAULT 0, `first_name` TEXT NOT NULL DEFAULT '', `last_name` TEXT NOT NULL DEFAULT '', `email` TEXT DEFAULT '', `flag` INTEGER NOT NULL, `screening_date` TEXT DEFAULT '', `submission_date` TEXT DEFAULT '', `update_date` TEXT DEFAULT '', `last_update_by` TEXT DEFAULT '', `data` TEXT, `img_url` TEXT DEFAULT '', `comment` TEXT DEFAULT '', `active_student_email` TEXT, `metadata` TEXT)");
        // Unique index: at most one screening_entries row may carry a given screening_id, and a
        // second insert with the same value violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_screening_entries_screening_id` ON `screening_entries` (`screening_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity string must equal the first string handed to RoomOpenHelper. INSERT
        // OR REPLACE keeps a single row under the fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0b35fad8323bcf02b98cab163c31bf9')");
      }

      // Called for a destructive rebuild. It drops the four data tables but not room_master_table,
      // then notifies each registered callback so it can react to the lost data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `participants`");
        _db.execSQL("DROP TABLE IF EXISTS `screening_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `screening_questions`");
        _db.execSQL("DROP TABLE IF EXISTS `screening_entries`");
        // mCallbacks may be null when no callbacks were registered, so every notification loop in
        // this delegate is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is stored and the invalidation tracker initialised before the callbacks run, so
      // a callback that queries or observes tables finds the database ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration to remove FTS sync triggers. None of the tables defined here is
      // an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be restored after a migration, because no FTS triggers are defined here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table in the open file with the layout this class expects. It checks
      // participants, screening_settings, screening_questions and screening_entries in that order
      // and stops at the first mismatch, returning a failure whose message shows the expected and
      // found layouts.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes its name, type affinity, not-null flag, primary-key position (1 for
        // the key, 0 otherwise) and default text. For example, email is nullable with default
        // "''", matching `email` TEXT DEFAULT '' in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsParticipants = new HashMap<String, TableInfo.Column>(11);
        _columnsParticipants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("email", new TableInfo.Column("email", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("parent_email", new TableInfo.Column("parent_email", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("member_type", new TableInfo.Column("member_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("conf_id", new TableInfo.Column("conf_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("conf_name", new TableInfo.Column("conf_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("school_id", new TableInfo.Column("school_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParticipants.put("school_name", new TableInfo.Column("school_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParticipants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParticipants = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParticipants = new TableInfo("participants", _columnsParticipants, _foreignKeysParticipants, _indicesParticipants);
        // TableInfo.read inspects the live table. A missing table or one extra column both yield a
        // TableInfo unequal to the expected one.
        final TableInfo _existingParticipants = TableInfo.read(_db, "participants");
        // equals compares the columns, foreign keys and indices together. A changed default such
        // as '' versus NULL alone is enough to fail validation.
        if (! _infoParticipants.equals(_existingParticipants)) {
          return new RoomOpenHelper.ValidationResult(false, "participants(com.telmerix.activityscheduler.dashboard.health_screening.model.Participant).\n"
                  + " Expected:\n" + _infoParticipants + "\n"
                  + " Found:\n" + _existingParticipants);
        }
        // The capacity of 13 matches the thirteen columns put below. temp_limit is the only REAL
        // column in the schema.
        final HashMap<String, TableInfo.Column> _columnsScreeningSettings = new HashMap<String, TableInfo.Column>(13);
        _columnsScreeningSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("conference_id", new TableInfo.Column("conference_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("school_id", new TableInfo.Column("school_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("is_selftemp_allowed", new TableInfo.Column("is_selftemp_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("is_staff_included", new TableInfo.Column("is_staff_included", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("is_temp_required", new TableInfo.Column("is_temp_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("is_selfinput_allowed", new TableInfo.Column("is_selfinput_allowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("flag_email", new TableInfo.Column("flag_email", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("temp_limit", new TableInfo.Column("temp_limit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("is_other_included", new TableInfo.Column("is_other_included", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("is_coach_included", new TableInfo.Column("is_coach_included", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningSettings.put("prompt_wording", new TableInfo.Column("prompt_wording", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreeningSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreeningSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreeningSettings = new TableInfo("screening_settings", _columnsScreeningSettings, _foreignKeysScreeningSettings, _indicesScreeningSettings);
        final TableInfo _existingScreeningSettings = TableInfo.read(_db, "screening_settings");
        if (! _infoScreeningSettings.equals(_existingScreeningSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "screening_settings(com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningSetting).\n"
                  + " Expected:\n" + _infoScreeningSettings + "\n"
                  + " Found:\n" + _existingScreeningSettings);
        }
        // The expected defaults "''" on boolean_flag_condition, numeric_flag_condition, unit,
        // instructions and code pair with NOT NULL. Dropping either half in the CREATE statement
        // would make validation fail.
        final HashMap<String, TableInfo.Column> _columnsScreeningQuestions = new HashMap<String, TableInfo.Column>(16);
        _columnsScreeningQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("setting_id", new TableInfo.Column("setting_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("is_require_response", new TableInfo.Column("is_require_response", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("boolean_flag_condition", new TableInfo.Column("boolean_flag_condition", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("numeric_flag_condition", new TableInfo.Column("numeric_flag_condition", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("range_from", new TableInfo.Column("range_from", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("range_to", new TableInfo.Column("range_to", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("instructions", new TableInfo.Column("instructions", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningQuestions.put("code", new TableInfo.Column("code", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreeningQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScreeningQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScreeningQuestions = new TableInfo("screening_questions", _columnsScreeningQuestions, _foreignKeysScreeningQuestions, _indicesScreeningQuestions);
        final TableInfo _existingScreeningQuestions = TableInfo.read(_db, "screening_questions");
        if (! _infoScreeningQuestions.equals(_existingScreeningQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "screening_questions(com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningQuestion).\n"
                  + " Expected:\n" + _infoScreeningQuestions + "\n"
                  + " Found:\n" + _existingScreeningQuestions);
        }
        // sid is expected as the not-null INTEGER key at position 1. The AUTOINCREMENT keyword
        // itself is not part of this comparison.
        final HashMap<String, TableInfo.Column> _columnsScreeningEntries = new HashMap<String, TableInfo.Column>(18);
        _columnsScreeningEntries.put("sid", new TableInfo.Column("sid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("screening_id", new TableInfo.Column("screening_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("participant_type", new TableInfo.Column("participant_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("student_id", new TableInfo.Column("student_id", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("email", new TableInfo.Column("email", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("screening_date", new TableInfo.Column("screening_date", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("submission_date", new TableInfo.Column("submission_date", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("last_update_by", new TableInfo.Column("last_update_by", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("active_student_email", new TableInfo.Column("active_student_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScreeningEntries.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScreeningEntries = new HashSet<TableInfo.ForeignKey>(0);
        // screening_entries is the only table with an expected index, so its set is sized 1 while
        // the others are empty.
        final HashSet<TableInfo.Index> _indicesScreeningEntries = new HashSet<TableInfo.Index>(1);
        // The expected index is unique and ascending on screening_id and must match the CREATE
        // UNIQUE INDEX statement exactly, including its name.
        _indicesScreeningEntries.add(new TableInfo.Index("index_screening_entries_screening_id", true, Arrays.asList("screening_id"), Arrays.asList("ASC")));
        final TableInfo _infoScreeningEntries = new TableInfo("screening_entries", _columnsScreeningEntries, _foreignKeysScreeningEntries, _indicesScreeningEntries);
        final TableInfo _existingScreeningEntries = TableInfo.read(_db, "screening_entries");
        if (! _infoScreeningEntries.equals(_existingScreeningEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "screening_entries(com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningEntry).\n"
                  + " Expected:\n" + _infoScreeningEntries + "\n"
                  + " Found:\n" + _existingScreeningEntries);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d0b35fad8323bcf02b98cab163c31bf9", "acd317b32169602926c8c85ff7185367");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Change tracking watches the same four tables that createAllTables creates. The shadow-table
  // and view maps are empty because no FTS tables or views exist; a table added to the schema must
  // also be listed here, or observers of it are never notified.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "participants","screening_settings","screening_questions","screening_entries");
  }

  // Deletes every row from the four tables but keeps their structure. assertNotMainThread rejects
  // a call from the main thread before any work starts.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction. If one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `participants`");
      _db.execSQL("DELETE FROM `screening_settings`");
      _db.execSQL("DELETE FROM `screening_questions`");
      _db.execSQL("DELETE FROM `screening_entries`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The finally block runs on success and failure alike. It checkpoints the write-ahead log in
      // full so freed pages can be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer transaction. In that case the file keeps its size until a later vacuum.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Each DAO type maps to an empty list: none of them needs a type converter.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PersonDao.class, Collections.emptyList());
    _typeConvertersMap.put(ScreeningSettingDao.class, Collections.emptyList());
    _typeConvertersMap.put(ScreeningQuestionDao.class, Collections.emptyList());
    _typeConvertersMap.put(QuestionDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so the returned set is always empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list: no automatic migrations exist, and version changes depend on whatever
  // migrations the builder was given.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList(new Migration[0]);
  }

  // Double-checked lazy creation. The unlocked read returns quickly once the field is set, and the
  // re-check inside the lock stops two threads from each building a ParticipantDaoImpl. The other
  // three getters follow the same pattern and share the same lock on this instance.
  @Override
  public PersonDao answerDao() {
    if (_participantDao != null) {
      return _participantDao;
    } else {
      synchronized(this) {
        if(_participantDao == null) {
          _participantDao = new ParticipantDaoImpl(this);
        }
        return _participantDao;
      }
    }
  }

  // Returns the QuestionDao, built as a ScreeningEntryDaoImpl and cached in _screeningEntryDao.
  @Override
  public QuestionDao activityDao() {
    if (_screeningEntryDao != null) {
      return _screeningEntryDao;
    } else {
      synchronized(this) {
        if(_screeningEntryDao == null) {
          _screeningEntryDao = new ScreeningEntryDaoImpl(this);
        }
        return _screeningEntryDao;
      }
    }
  }

  // Returns the ScreeningQuestionDao, built as a ScreeningQuestionDaoImpl on first call.
  @Override
  public ScreeningQuestionDao reportDao() {
    if (_screeningQuestionDao != null) {
      return _screeningQuestionDao;
    } else {
      synchronized(this) {
        if(_screeningQuestionDao == null) {
          _screeningQuestionDao = new ScreeningQuestionDaoImpl(this);
        }
        return _screeningQuestionDao;
      }
    }
  }

  // Returns the ScreeningSettingDao, built as a ScreeningSettingsRepository that receives this
  // database.
  @Override
  public ScreeningSettingDao recordDao() {
    if (_screeningSettingDao != null) {
      return _screeningSettingDao;
    } else {
      synchronized(this) {
        if(_screeningSettingDao == null) {
          _screeningSettingDao = new ScreeningSettingsRepository(this);
        }
        return _screeningSettingDao;
      }
    }
  }
}
