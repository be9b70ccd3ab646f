/*
 * Opens the Room database that holds `attendance_table` at schema version 2, and hands out its
 * single DAO. `createOpenHelper` wraps a `RoomOpenHelper` delegate that creates the table and
 * Room's master table on first open. On every open the delegate checks the on-disk table against
 * the expected 26-column layout and then notifies registered callbacks. The invalidation tracker
 * watches `attendance_table`, which is how the DAO's Flow learns to re-query after writes.
 * `clearAllTables` deletes all rows in a transaction, then checkpoints the WAL and vacuums the
 * file.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.model;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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
import java.util.Objects;
import java.util.Set;

/**
 * Each instance owns at most one `AttendanceBookDaoImpl`, created on first request and shared
 * afterwards.
 */
public final class AttendanceDatabase_Impl extends AttendanceDatabase {
  /**
   * `volatile` lets the unlocked first read in `getAttendanceBookDao` see a DAO that was fully
   * built by another thread.
   */
  public volatile AttendanceBookDao _attendanceBookDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // `Delegate(2)` declares schema version 2. The two hash strings passed after the delegate are
    // what Room compares with the identity hash stored in the file on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Only `date` is NOT NULL. `id` is the sole INTEGER primary key, so it acts as the rowid,
        // and a NULL id on insert receives a new value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `attendance_table` (`id` INTEGER, `date` TEXT NOT NULL, `time` TEXT, `attendance_date` TEXT, `event_id` INTEGER, `event_date_id` INTEGER, `event_date` TEXT, `event_time` TEXT, `event_type` TEXT, `activity_id` INTEGER, `gender_id` INTEGER, `level_id` INTEGER, `activity_name` TEXT, `gender_name` TEXT, `level_name` TEXT, `season_id` TEXT, `season_name` TEXT, `related_agl` TEXT, `location` TEXT, `opponents` TEXT, `school_year` INTEGER, `title` TEXT, `note` TEXT, `status` TEXT, `students` TEXT, `school_id` INTEGER, PRIMARY KEY(`id`))");
        // Room's master table keeps the identity hash so a later open can tell whether the file
        // was created for this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fdb9c1ba4989bbf46eb0f10f710face4')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops only `attendance_table`. The loop below does not call into the callbacks for this
        // event.
        db.execSQL("DROP TABLE IF EXISTS `attendance_table`");
        final List<? extends RoomDatabase.Callback> _callbacks = AttendanceDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing for this event; only their presence is checked.
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // The callbacks are not invoked on create. Each element is only checked to be non-null.
        final List<? extends RoomDatabase.Callback> _callbacks = AttendanceDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // The callbacks do nothing for this event; only their presence is checked.
            Objects.requireNonNull(_callbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before any callback runs, so the callbacks
        // always see this instance already holding db.
        AttendanceDatabase_Impl.this.mDatabase = db;
        AttendanceDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = AttendanceDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Each callback's `onOpen` runs in list order, after this instance already holds `db`.
            _callbacks.get(_i).onOpen(db);
          }
        }
      }

      // No preparation is needed before migrations for this schema.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // Runs after any migration and removes the FTS sync triggers Room manages, if present.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Column arguments are name, type, notNull, primary-key position, default value and
        // creation source. For example, `id` is primary-key column 1 and nullable, while `date` is
        // the only column with notNull set to true.
        final HashMap<String, TableInfo.Column> _columnsAttendanceTable = new HashMap<String, TableInfo.Column>(26);
        _columnsAttendanceTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsAttendanceTable.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
        _columnsAttendanceTable.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("attendance_date", new TableInfo.Column("attendance_date", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("event_id", new TableInfo.Column("event_id", "INTEGER", false, 0, null, 1));
        _columnsAttendanceTable.put("event_date_id", new TableInfo.Column("event_date_id", "INTEGER", false, 0, null, 1));
        _columnsAttendanceTable.put("event_date", new TableInfo.Column("event_date", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("event_time", new TableInfo.Column("event_time", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("event_type", new TableInfo.Column("event_type", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", false, 0, null, 1));
        _columnsAttendanceTable.put("gender_id", new TableInfo.Column("gender_id", "INTEGER", false, 0, null, 1));
        _columnsAttendanceTable.put("level_id", new TableInfo.Column("level_id", "INTEGER", false, 0, null, 1));
        _columnsAttendanceTable.put("activity_name", new TableInfo.Column("activity_name", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("gender_name", new TableInfo.Column("gender_name", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("level_name", new TableInfo.Column("level_name", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("season_id", new TableInfo.Column("season_id", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("season_name", new TableInfo.Column("season_name", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("related_agl", new TableInfo.Column("related_agl", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("opponents", new TableInfo.Column("opponents", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("school_year", new TableInfo.Column("school_year", "INTEGER", false, 0, null, 1));
        _columnsAttendanceTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("students", new TableInfo.Column("students", "TEXT", false, 0, null, 1));
        _columnsAttendanceTable.put("school_id", new TableInfo.Column("school_id", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttendanceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttendanceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttendanceTable = new TableInfo("attendance_table", _columnsAttendanceTable, _foreignKeysAttendanceTable, _indicesAttendanceTable);
        // The table is read back from the open file and compared in full. Any difference in a
        // column's type, nullability or key position makes the check fail.
        final TableInfo _existingAttendanceTable = TableInfo.read(db, "attendance_table");
        if (!_infoAttendanceTable.equals(_existingAttendanceTable)) {
          // The failure message prints both layouts, so a mismatch can be seen column by column.
          // Room then refuses to open the database.
          return new RoomOpenHelper.ValidationResult(false, "attendance_table(com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceBook).\n"
                  + " Expected:\n" + _infoAttendanceTable + "\n"
                  + " Found:\n" + _existingAttendanceTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fdb9c1ba4989bbf46eb0f10f710face4", "cd5b993a03fcea7044324fa868b2af8d");
    final Context _context = config.context;
    final String _name = config.name;
    // A null context stops creation with `IllegalArgumentException` before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The two `false` flags turn off the no-backup directory and data loss on recovery. `_name`
    // selects the database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so the tracker maps are empty and only
    // `attendance_table` is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "attendance_table");
  }

  /**
   * Empties the table inside a transaction. endTransaction is in finally, so it runs even when the DELETE throws.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.assertNotMainThread();
      super.beginTransaction();
      // Deletes every row but keeps the table, so the schema and identity hash stay valid.
      _db.execSQL("DELETE FROM `attendance_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the committed delete is written from the WAL into the
      // main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while any outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no converter instances supplied from outside. It creates its own
    // `AttendeeListConverter`.
    _typeConvertersMap.put(AttendanceBookDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so this returns an empty set.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are supplied, so this returns an empty list.
    return Arrays.asList();
  }

  @Override
  public AttendanceBookDao getAttendanceBookDao() {
    // Double-checked locking: the common path returns the cached DAO without taking the lock, and
    // the check inside `synchronized` stops two threads from each building one.
    if (_attendanceBookDao != null) {
      return _attendanceBookDao;
    } else {
      synchronized(this) {
        if(_attendanceBookDao == null) {
          _attendanceBookDao = new AttendanceBookDaoImpl(this);
        }
        return _attendanceBookDao;
      }
    }
  }
}
