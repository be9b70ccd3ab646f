/*
 * Keeps screening questions in the screening_questions table and gives observers the list sorted
 * by its order column. An insert-or-replace adapter binds sixteen values per question, storing the
 * three boolean flags as 1 or 0. A shared statement empties the table. insertAll nests deleteAll
 * and insertList in one outer transaction to swap the stored set for the new list. getAll gives
 * Room a Callable that rebuilds each ScreeningQuestion from a cursor row whenever the table
 * changes.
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

import app.model.ScreeningQuestion;
import app.model.ScreeningQuestionDao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

public final class ScreeningQuestionDaoImpl implements ScreeningQuestionDao {
    /**
     * Room database behind every transaction and statement in this DAO.
     */
    public final RoomDatabase database;
    /**
     * Prepared once for DELETE FROM screening_questions, so deleteAll must pair every acquire()
     * with a release().
     */
    public final SharedSQLiteStatement deleteStatement;
    public final EntityInsertionAdapter<ScreeningQuestion> insertionAdapter;

    public ScreeningQuestionDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binds sixteen columns in the order listed in createQuery(). The ids, order and range
        // bounds are ints widened to long, and nullable text becomes SQL NULL.
        this.insertionAdapter = new EntityInsertionAdapter<ScreeningQuestion>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ScreeningQuestion screeningQuestion) {
                supportSQLiteStatement.bindLong(1, (long) screeningQuestion.getQuestionId());
                supportSQLiteStatement.bindLong(2, (long) screeningQuestion.getSettingId());
                if (screeningQuestion.getText() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, screeningQuestion.getText());
                }
                // Booleans are stored as integers, true as 1 and false as 0; getAll() turns any
                // nonzero value back into true.
                supportSQLiteStatement.bindLong(4, screeningQuestion.isEnabled() ? 1 : 0);
                supportSQLiteStatement.bindLong(5, (long) screeningQuestion.getOrder());
                supportSQLiteStatement.bindLong(6, screeningQuestion.isDefault() ? 1 : 0);
                supportSQLiteStatement.bindLong(7, screeningQuestion.isRequireResponse() ? 1 : 0);
                if (screeningQuestion.getType() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, screeningQuestion.getType());
                }
                if (screeningQuestion.getBooleanFlagCondition() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, screeningQuestion.getBooleanFlagCondition());
                }
                if (screeningQuestion.getNumericFlagCondition() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, screeningQuestion.getNumericFlagCondition());
                }
                if (screeningQuestion.getStatus() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, screeningQuestion.getStatus());
                }
                // range_from and range_to are primitives bound directly, so these columns are
                // always numbers and never NULL.
                supportSQLiteStatement.bindLong(12, (long) screeningQuestion.getRangeFrom());
                supportSQLiteStatement.bindLong(13, (long) screeningQuestion.getRangeTo());
                if (screeningQuestion.getUnit() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, screeningQuestion.getUnit());
                }
                if (screeningQuestion.getInstructions() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, screeningQuestion.getInstructions());
                }
                if (screeningQuestion.getCode() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, screeningQuestion.getCode());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row that collides on a unique constraint instead of
                // failing. `order` is quoted because ORDER is an SQL keyword.
                return "INSERT OR REPLACE INTO `screening_questions` (`id`,`setting_id`,`text`,`is_enabled`,`order`,`is_default`,`is_require_response`,`type`,`boolean_flag_condition`,`numeric_flag_condition`,`status`,`range_from`,`range_to`,`unit`,`instructions`,`code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM screening_questions";
            }
        };
    }

    /**
     * Replaces the table contents by deleting first and then inserting, so an empty list leaves no
     * questions. setTransactionSuccessful() runs only after both steps succeed, while endTransaction() runs on every path.
     */
    @Override
    public void insertAll(List<ScreeningQuestion> list) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            // deleteAll() and insertList() open transactions that nest inside this one, so a
            // failed insert also rolls back the delete and the old questions remain.
            deleteAll();
            insertList(list);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    // Deletes every screening question row and returns how many rows were removed.
    @Override
    public int deleteAll() {
        // Room's check that this call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled DELETE; release() hands it back on both the success path and
        // the failure path.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        int executeUpdateDelete;
        try {
            // Yields the number of questions removed, e.g. 5 for five stored rows and 0 for an
            // empty table.
            executeUpdateDelete = statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure endTransaction() runs and the statement goes to release() before the same exception is
            // rethrown.
            roomDatabase.endTransaction();
            this.deleteStatement.release(statement);
            throw e;
        }
        // Ends the transaction marked successful above. Inside insertAll() this only closes the
        // nested level, and the outer transaction decides the commit.
        roomDatabase.endTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteStatement;
        // Frees the shared statement for the next caller.
        sharedStatement.release(statement);
        return executeUpdateDelete;
    }

    public void insertList(List<ScreeningQuestion> list) {
        // Writes every question in one transaction, so either the whole list is stored or none of
        // it is, and an empty list writes nothing. Rows not overwritten by OR REPLACE remain.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public LiveData<List<ScreeningQuestion>> getAll() {
        // ORDER BY `order` ASC sorts by each question's order value, e.g. orders 3, 1, 2 come back
        // as 1, 2, 3. Questions with equal order have no defined relative position.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `screening_questions`.`id` AS `id`, `screening_questions`.`setting_id` AS `setting_id`, `screening_questions`.`text` AS `text`, `screening_questions`.`is_enabled` AS `is_enabled`, `screening_questions`.`order` AS `order`, `screening_questions`.`is_default` AS `is_default`, `screening_questions`.`is_require_response` AS `is_require_response`, `screening_questions`.`type` AS `type`, `screening_questions`.`boolean_flag_condition` AS `boolean_flag_condition`, `screening_questions`.`numeric_flag_condition` AS `numeric_flag_condition`, `screening_questions`.`status` AS `status`, `screening_questions`.`range_from` AS `range_from`, `screening_questions`.`range_to` AS `range_to`, `screening_questions`.`unit` AS `unit`, `screening_questions`.`instructions` AS `instructions`, `screening_questions`.`code` AS `code` FROM screening_questions ORDER BY `order` ASC", 0);
        // The LiveData reruns call() whenever screening_questions is invalidated; false means the
        // query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"screening_questions"}, false, new Callable<List<ScreeningQuestion>>() {
            @Override
            public void finalize() {
                // Hands the acquired query back through release() once the callable is finalized,
                // because the query must live as long as the LiveData.
                query.release();
            }

            @Override
            public List<ScreeningQuestion> call() throws Exception {
                String str;
                String str2;
                String str3;
                String str4;
                String str5;
                String str6;
                String str7;
                Cursor cursor = DBUtil.query(ScreeningQuestionDaoImpl.this.database, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int i = cursor.getInt(0);
                        int i2 = cursor.getInt(1);
                        // str8 stays null unless column 15, code, is not NULL.
                        String str8 = null;
                        if (cursor.isNull(2)) {
                            str = null;
                        } else {
                            str = cursor.getString(2);
                        }
                        boolean z = true;
                        // For is_enabled, 0 reads as false and any other value as true, so both 1
                        // and 2 give true.
                        if (cursor.getInt(3) == 0) {
                            z = false;
                        }
                        int i3 = cursor.getInt(4);
                        // is_default and is_require_response follow the same nonzero-is-true rule.
                        boolean z2 = cursor.getInt(5) != 0;
                        boolean z3 = cursor.getInt(6) != 0;
                        if (cursor.isNull(7)) {
                            str2 = null;
                        } else {
                            str2 = cursor.getString(7);
                        }
                        if (cursor.isNull(8)) {
                            str3 = null;
                        } else {
                            str3 = cursor.getString(8);
                        }
                        if (cursor.isNull(9)) {
                            str4 = null;
                        } else {
                            str4 = cursor.getString(9);
                        }
                        if (cursor.isNull(10)) {
                            str5 = null;
                        } else {
                            str5 = cursor.getString(10);
                        }
                        // The range bounds are always written as numbers, so they are read without
                        // NULL checks.
                        int i4 = cursor.getInt(11);
                        int i5 = cursor.getInt(12);
                        if (cursor.isNull(13)) {
                            str6 = null;
                        } else {
                            str6 = cursor.getString(13);
                        }
                        if (cursor.isNull(14)) {
                            str7 = null;
                        } else {
                            str7 = cursor.getString(14);
                        }
                        if (!cursor.isNull(15)) {
                            str8 = cursor.getString(15);
                        }
                        // Arguments follow the column order 0 to 15, matching the slots the
                        // insertion adapter binds.
                        arrayList.add(new ScreeningQuestion(i, i2, str, z, i3, z2, z3, str2, str3, str4, str5, i4, i5, str6, str7, str8));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so the cursor is released even when building a question
                    // throws.
                    cursor.close();
                }
            }
        });
    }
}
