/*
 * Stores and reads screening setting rows in the screening_settings table through a Room database,
 * implementing ScreeningSettingDao. The constructor prepares three statements on the shared
 * database: an insert-or-replace adapter, an update adapter keyed on id, and a delete-everything
 * statement. Each write method wraps one of these in a transaction. insertAll replaces the whole
 * table by calling deleteAll and then insertList inside an outer transaction. getAll returns
 * LiveData that reruns its id-ordered query whenever the table changes. The insert binding, the
 * update binding, the SELECT list and the cursor indexes all use the same 13-column order, so a
 * column change must be made in each of them.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.ScreeningSetting;
import app.model.ScreeningSettingDao;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

public final class ScreeningSettingsRepository implements ScreeningSettingDao {
  /**
   * Database that every adapter and statement below is bound to, and whose transactions all the
   * write methods open.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole rows; used by insert and insertList.
   */
  public final EntityInsertionAdapter<ScreeningSetting> __insertionAdapterOfScreeningSetting;

  /**
   * Rewrites the row matched by the setting's id; used only by update.
   */
  public final EntityDeletionOrUpdateAdapter<ScreeningSetting> __updateAdapterOfScreeningSetting;

  /**
   * Reusable DELETE statement, acquired and released around each deleteAll call.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ScreeningSettingsRepository(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScreeningSetting = new EntityInsertionAdapter<ScreeningSetting>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a key or unique constraint is replaced rather than the insert
        // failing. The 13 placeholders are filled by bind in the order of this column list.
        return "INSERT OR REPLACE INTO `screening_settings` (`id`,`conference_id`,`school_id`,`label`,`is_selftemp_allowed`,`is_staff_included`,`is_temp_required`,`is_selfinput_allowed`,`flag_email`,`temp_limit`,`is_other_included`,`is_coach_included`,`prompt_wording`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ScreeningSetting value) {
        // Indices are 1-based and follow the column list in createQuery; each nullable string
        // column gets an explicit SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getSettingId());
        stmt.bindLong(2, value.getConfId());
        if (value.getSchoolId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchoolId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and getAll turns any nonzero value back into true.
        _tmp = value.isSelfTempAllowed() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isStaffIncluded() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTempRequired() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSelfInputAllowed() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getFlagEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFlagEmail());
        }
        // Bound as a double here and read back in getAll with getFloat.
        stmt.bindDouble(10, value.getTempLimit());
        final int _tmp_4;
        _tmp_4 = value.isOtherIncluded() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCoachIncluded() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        if (value.getPromptWording() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPromptWording());
        }
      }
    };
    new AtomicBoolean(false);
    this.__updateAdapterOfScreeningSetting = new EntityDeletionOrUpdateAdapter<ScreeningSetting>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort the statement and throw. Parameters 1
        // to 13 are the new values and parameter 14 selects the row.
        return "UPDATE OR ABORT `screening_settings` SET `id` = ?,`conference_id` = ?,`school_id` = ?,`label` = ?,`is_selftemp_allowed` = ?,`is_staff_included` = ?,`is_temp_required` = ?,`is_selfinput_allowed` = ?,`flag_email` = ?,`temp_limit` = ?,`is_other_included` = ?,`is_coach_included` = ?,`prompt_wording` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ScreeningSetting value) {
        stmt.bindLong(1, value.getSettingId());
        stmt.bindLong(2, value.getConfId());
        if (value.getSchoolId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSchoolId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        final int _tmp;
        _tmp = value.isSelfTempAllowed() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isStaffIncluded() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isTempRequired() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSelfInputAllowed() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getFlagEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFlagEmail());
        }
        stmt.bindDouble(10, value.getTempLimit());
        final int _tmp_4;
        _tmp_4 = value.isOtherIncluded() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCoachIncluded() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        if (value.getPromptWording() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPromptWording());
        }
        // The WHERE id comes from the same getter as parameter 1, so this path never changes a
        // row's id; a setting whose id has no row updates nothing.
        stmt.bindLong(14, value.getSettingId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM screening_settings";
        return _query;
      }
    };
  }

  // Clears the table, then inserts the given settings, in one transaction.
  @Override
  public void insertAll(final List<ScreeningSetting> items) {
    // deleteAll and insertList each open their own transaction, which nests inside this one. If
    // insertList throws, this outer transaction is never marked successful and the delete is
    // rolled back as well, so a failed refill does not leave the table empty.
    this.__db.beginTransaction();
    try {
      deleteAll();
      insertList(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Deletes every row and returns the number of rows removed.
  @Override
  public int deleteAll() {
    // Room check that this blocking call is not made from inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in the finally block, even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    this.__db.beginTransaction();
    try {
      // Count of deleted rows; 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public int update(final ScreeningSetting item) {
    int result = 0;
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has the setting's id.
      result += __updateAdapterOfScreeningSetting.handle(item);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
    return result;
  }

  @Override
  public void insert(final ScreeningSetting screeningSetting) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Runs the adapter's INSERT OR REPLACE for a single row.
      __insertionAdapterOfScreeningSetting.insert(screeningSetting);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Inserts every item in one transaction, so a failing row rolls back the whole list. When called
   * from insertAll it joins that outer transaction.
   */
  public void insertList(final List<ScreeningSetting> screeningSettings) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfScreeningSetting.insert(screeningSettings);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ScreeningSetting>> getAll() {
    // Columns are listed explicitly so their positions match the fixed cursor indexes below; rows
    // come back sorted by id ascending.
    final String _sql = "SELECT `screening_settings`.`id` AS `id`, `screening_settings`.`conference_id` AS `conference_id`, `screening_settings`.`school_id` AS `school_id`, `screening_settings`.`label` AS `label`, `screening_settings`.`is_selftemp_allowed` AS `is_selftemp_allowed`, `screening_settings`.`is_staff_included` AS `is_staff_included`, `screening_settings`.`is_temp_required` AS `is_temp_required`, `screening_settings`.`is_selfinput_allowed` AS `is_selfinput_allowed`, `screening_settings`.`flag_email` AS `flag_email`, `screening_settings`.`temp_limit` AS `temp_limit`, `screening_settings`.`is_other_included` AS `is_other_included`, `screening_settings`.`is_coach_included` AS `is_coach_included`, `screening_settings`.`prompt_wording` AS `prompt_wording` FROM screening_settings ORDER BY `id` ASC";
    // The query takes no arguments, hence 0 bind slots. It lives as long as the LiveData and is
    // released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns each time screening_settings is invalidated, so observers get a fresh
    // list after any insert, update or delete on that table. The false argument means the query is
    // not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"screening_settings"}, false, new Callable<List<ScreeningSetting>>() {
      @Override
      public List<ScreeningSetting> call() throws Exception {
        // The cursor is closed in the finally block whether the mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are hard-coded from the SELECT order; for example, temp_limit is the 10th
          // column and so has index 9.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfConfId = 1;
          final int _cursorIndexOfSchoolId = 2;
          final int _cursorIndexOfLabel = 3;
          final int _cursorIndexOfIsSelfTempAllowed = 4;
          final int _cursorIndexOfIsStaffIncluded = 5;
          final int _cursorIndexOfIsTempRequired = 6;
          final int _cursorIndexOfIsSelfInputAllowed = 7;
          final int _cursorIndexOfFlagEmail = 8;
          final int _cursorIndexOfTempLimit = 9;
          final int _cursorIndexOfIsOtherIncluded = 10;
          final int _cursorIndexOfIsCoachIncluded = 11;
          final int _cursorIndexOfPromptWording = 12;
          // The list is sized from the row count; an empty table yields an empty list, not null.
          final List<ScreeningSetting> _result = new ArrayList<ScreeningSetting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScreeningSetting _item;
            final int _tmpSettingId;
            _tmpSettingId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpConfId;
            _tmpConfId = _cursor.getInt(_cursorIndexOfConfId);
            final String _tmpSchoolId;
            // Nullable text columns map SQL NULL to a Java null instead of reading a string.
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getString(_cursorIndexOfSchoolId);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final boolean _tmpIsSelfTempAllowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelfTempAllowed);
            // Any nonzero stored value counts as true.
            _tmpIsSelfTempAllowed = _tmp != 0;
            final boolean _tmpIsStaffIncluded;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStaffIncluded);
            _tmpIsStaffIncluded = _tmp_1 != 0;
            final boolean _tmpIsTempRequired;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTempRequired);
            _tmpIsTempRequired = _tmp_2 != 0;
            final boolean _tmpIsSelfInputAllowed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSelfInputAllowed);
            _tmpIsSelfInputAllowed = _tmp_3 != 0;
            final String _tmpFlagEmail;
            if (_cursor.isNull(_cursorIndexOfFlagEmail)) {
              _tmpFlagEmail = null;
            } else {
              _tmpFlagEmail = _cursor.getString(_cursorIndexOfFlagEmail);
            }
            final float _tmpTempLimit;
            _tmpTempLimit = _cursor.getFloat(_cursorIndexOfTempLimit);
            final boolean _tmpIsOtherIncluded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOtherIncluded);
            _tmpIsOtherIncluded = _tmp_4 != 0;
            final boolean _tmpIsCoachIncluded;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCoachIncluded);
            _tmpIsCoachIncluded = _tmp_5 != 0;
            final String _tmpPromptWording;
            if (_cursor.isNull(_cursorIndexOfPromptWording)) {
              _tmpPromptWording = null;
            } else {
              _tmpPromptWording = _cursor.getString(_cursorIndexOfPromptWording);
            }
            // Constructor arguments follow the column order.
            _item = new ScreeningSetting(_tmpSettingId,_tmpConfId,_tmpSchoolId,_tmpLabel,_tmpIsSelfTempAllowed,_tmpIsStaffIncluded,_tmpIsTempRequired,_tmpIsSelfInputAllowed,_tmpFlagEmail,_tmpTempLimit,_tmpIsOtherIncluded,_tmpIsCoachIncluded,_tmpPromptWording);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query once the callable is garbage collected.
        _statement.release();
      }
    });
  }
}
