package com.telmerix.activityscheduler.dashboard.new_message_center.model;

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

import app.messaging.MessageDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated-style Room implementation of MessageDatabase: one table, message_table, whose columns
 * are those MessageDaoImpl writes and reads.
 */
public final class MessageDatabase_Impl extends MessageDatabase {
  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` TEXT, `unread_count` TEXT, `conf_id` TEXT NOT NULL, `school_id` INTEGER NOT NULL, `activity_type` TEXT, `activity_id` INTEGER, `gender_id` INTEGER, `level_id` INTEGER, `sent_to` INTEGER, `sent_to_type` TEXT, `created_by` INTEGER NOT NULL, `updated_by` INTEGER, `posted_at` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `meta_data` TEXT NOT NULL, `contents` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '056c60ec5e7c4206346b3fc8f054f615')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `message_table`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(19);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("unread_count", new TableInfo.Column("unread_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("conf_id", new TableInfo.Column("conf_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("school_id", new TableInfo.Column("school_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activity_type", new TableInfo.Column("activity_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activity_id", new TableInfo.Column("activity_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("gender_id", new TableInfo.Column("gender_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("level_id", new TableInfo.Column("level_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("sent_to", new TableInfo.Column("sent_to", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("sent_to_type", new TableInfo.Column("sent_to_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("created_by", new TableInfo.Column("created_by", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("updated_by", new TableInfo.Column("updated_by", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("posted_at", new TableInfo.Column("posted_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("meta_data", new TableInfo.Column("meta_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("contents", new TableInfo.Column("contents", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("message_table", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "message_table");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "message_table(app.messaging.Message2).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "056c60ec5e7c4206346b3fc8f054f615", "056c60ec5e7c4206346b3fc8f054f615");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "message_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `message_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    }
    synchronized (this) {
      if (_messageDao == null) {
        _messageDao = new MessageDaoImpl(this);
      }
      return _messageDao;
    }
  }
}
