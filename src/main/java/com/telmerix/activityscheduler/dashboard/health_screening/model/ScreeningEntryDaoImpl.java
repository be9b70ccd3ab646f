/*
 * Persists screening entries in the screening_entries table and rebuilds them as an observable
 * list. The DAO uses four pieces: an insert-or-replace adapter, an update adapter keyed on sid, a
 * shared statement that clears the table, and a query that turns rows back into ScreeningEntry
 * objects. Both adapters bind the same eighteen columns in the same order, encoding the answers
 * with screeningJsonConverter and the metadata with metadataConverter. replaceAll nests deleteAll
 * and insertAll inside one outer transaction, so the old set is swapped for the new list together.
 * getAll decodes the answers JSON with Gson and the metadata with the shared converter.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.network.MetadataConverter;

import app.model.QuestionDao;
import app.model.ScreeningAnswerListToken;
import app.model.ScreeningEntry;
import app.model.ScreeningJsonConverter;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

public final class ScreeningEntryDaoImpl implements QuestionDao {
    public final RoomDatabase database;
    /**
     * Prepared once for DELETE FROM screening_entries, so deleteAll must pair every acquire() with
     * a release().
     */
    public final SharedSQLiteStatement deleteStatement;
    public final EntityInsertionAdapter<ScreeningEntry> insertionAdapter;
    /**
     * Encodes getData() for the data column in both adapters; getAll() decodes that column with
     * Gson instead of this converter.
     */
    public final ScreeningJsonConverter screeningJsonConverter = new ScreeningJsonConverter();
    /**
     * Shared by both adapters and getAll(), so metadata is written and read through the same
     * instance.
     */
    public final MetadataConverter metadataConverter = new MetadataConverter(2);
    /**
     * Runs the UPDATE statement below; its handle() returns how many rows changed.
     */
    public final EntityDeletionOrUpdateAdapter<ScreeningEntry> updateAdapter;

    public ScreeningEntryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<ScreeningEntry>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ScreeningEntry screeningEntry) {
                // Binds the eighteen columns of createQuery() in order. Nullable text becomes SQL
                // NULL. studentId and userId are Integer objects: null stays NULL, and any other
                // value is bound as a long, e.g. 42 as 42.
                supportSQLiteStatement.bindLong(1, screeningEntry.getSid());
                supportSQLiteStatement.bindLong(2, screeningEntry.getScreeningId());
                if (screeningEntry.getParticipantType() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, screeningEntry.getParticipantType());
                }
                if (screeningEntry.getStudentId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, screeningEntry.getStudentId().intValue());
                }
                if (screeningEntry.getUserId() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, screeningEntry.getUserId().intValue());
                }
                if (screeningEntry.getFirstName() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, screeningEntry.getFirstName());
                }
                if (screeningEntry.getLastName() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, screeningEntry.getLastName());
                }
                if (screeningEntry.getEmail() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, screeningEntry.getEmail());
                }
                // flag is bound with no null branch, as are sid and screeningId above.
                supportSQLiteStatement.bindLong(9, screeningEntry.getFlag());
                if (screeningEntry.getScreeningDate() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, screeningEntry.getScreeningDate());
                }
                if (screeningEntry.getSubmissionDate() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, screeningEntry.getSubmissionDate());
                }
                if (screeningEntry.getUpdateDate() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, screeningEntry.getUpdateDate());
                }
                if (screeningEntry.getLastUpdateBy() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, screeningEntry.getLastUpdateBy());
                }
                // data here and metadata in slot 18 have no null branch; each column always
                // receives the converter's JSON string.
                supportSQLiteStatement.bindString(14, ScreeningEntryDaoImpl.this.screeningJsonConverter.toJson(screeningEntry.getData()));
                if (screeningEntry.getImgUrl() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, screeningEntry.getImgUrl());
                }
                if (screeningEntry.getComment() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindString(16, screeningEntry.getComment());
                }
                if (screeningEntry.getActiveStudentEmail() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, screeningEntry.getActiveStudentEmail());
                }
                supportSQLiteStatement.bindString(18, ScreeningEntryDaoImpl.this.metadataConverter.toJson(screeningEntry.getMetadata()));
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) sends a sid of 0 to the table as NULL, while a nonzero sid such as
                // 15 is stored as 15. OR REPLACE lets a colliding row be overwritten instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `screening_entries` (`sid`,`screening_id`,`participant_type`,`student_id`,`user_id`,`first_name`,`last_name`,`email`,`flag`,`screening_date`,`submission_date`,`update_date`,`last_update_by`,`data`,`img_url`,`comment`,`active_student_email`,`metadata`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        // Binds the same eighteen SET values as the insertion adapter, plus slot 19 for the WHERE
        // clause. Each bind method must stay in step with the column list of its own
        // createQuery().
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ScreeningEntry>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement sqLiteStatement, ScreeningEntry screeningEntry) {
                sqLiteStatement.bindLong(1, screeningEntry.getSid());
                sqLiteStatement.bindLong(2, screeningEntry.getScreeningId());
                if (screeningEntry.getParticipantType() == null) {
                    sqLiteStatement.bindNull(3);
                } else {
                    sqLiteStatement.bindString(3, screeningEntry.getParticipantType());
                }
                if (screeningEntry.getStudentId() == null) {
                    sqLiteStatement.bindNull(4);
                } else {
                    sqLiteStatement.bindLong(4, screeningEntry.getStudentId().intValue());
                }
                if (screeningEntry.getUserId() == null) {
                    sqLiteStatement.bindNull(5);
                } else {
                    sqLiteStatement.bindLong(5, screeningEntry.getUserId().intValue());
                }
                if (screeningEntry.getFirstName() == null) {
                    sqLiteStatement.bindNull(6);
                } else {
                    sqLiteStatement.bindString(6, screeningEntry.getFirstName());
                }
                if (screeningEntry.getLastName() == null) {
                    sqLiteStatement.bindNull(7);
                } else {
                    sqLiteStatement.bindString(7, screeningEntry.getLastName());
                }
                if (screeningEntry.getEmail() == null) {
                    sqLiteStatement.bindNull(8);
                } else {
                    sqLiteStatement.bindString(8, screeningEntry.getEmail());
                }
                sqLiteStatement.bindLong(9, screeningEntry.getFlag());
                if (screeningEntry.getScreeningDate() == null) {
                    sqLiteStatement.bindNull(10);
                } else {
                    sqLiteStatement.bindString(10, screeningEntry.getScreeningDate());
                }
                if (screeningEntry.getSubmissionDate() == null) {
                    sqLiteStatement.bindNull(11);
                } else {
                    sqLiteStatement.bindString(11, screeningEntry.getSubmissionDate());
                }
                if (screeningEntry.getUpdateDate() == null) {
                    sqLiteStatement.bindNull(12);
                } else {
                    sqLiteStatement.bindString(12, screeningEntry.getUpdateDate());
                }
                if (screeningEntry.getLastUpdateBy() == null) {
                    sqLiteStatement.bindNull(13);
                } else {
                    sqLiteStatement.bindString(13, screeningEntry.getLastUpdateBy());
                }
                sqLiteStatement.bindString(14, ScreeningEntryDaoImpl.this.screeningJsonConverter.toJson(screeningEntry.getData()));
                if (screeningEntry.getImgUrl() == null) {
                    sqLiteStatement.bindNull(15);
                } else {
                    sqLiteStatement.bindString(15, screeningEntry.getImgUrl());
                }
                if (screeningEntry.getComment() == null) {
                    sqLiteStatement.bindNull(16);
                } else {
                    sqLiteStatement.bindString(16, screeningEntry.getComment());
                }
                if (screeningEntry.getActiveStudentEmail() == null) {
                    sqLiteStatement.bindNull(17);
                } else {
                    sqLiteStatement.bindString(17, screeningEntry.getActiveStudentEmail());
                }
                sqLiteStatement.bindString(18, ScreeningEntryDaoImpl.this.metadataConverter.toJson(screeningEntry.getMetadata()));
                // Slot 19 also comes from getSid(), so WHERE matches the row with that sid and SET
                // sid rewrites it to the same value. An entry's sid therefore cannot be changed
                // through update().
                sqLiteStatement.bindLong(19, screeningEntry.getSid());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement with an exception
                // rather than replace rows.
                return "UPDATE OR ABORT `screening_entries` SET `sid` = ?,`screening_id` = ?,`participant_type` = ?,`student_id` = ?,`user_id` = ?,`first_name` = ?,`last_name` = ?,`email` = ?,`flag` = ?,`screening_date` = ?,`submission_date` = ?,`update_date` = ?,`last_update_by` = ?,`data` = ?,`img_url` = ?,`comment` = ?,`active_student_email` = ?,`metadata` = ? WHERE `sid` = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM screening_entries";
            }
        };
    }

    /**
     * Replaces the whole table with the list. The delete runs first and the insert second, so the
     * new rows are not removed, and an empty list leaves the table empty. setTransactionSuccessful() runs only after both
     * steps succeed, while endTransaction() runs on every path.
     */
    @Override
    public void replaceAll(List<ScreeningEntry> list) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            // deleteAll() and insertAll() open transactions that nest inside this one, so a
            // failure while inserting also rolls back the delete and the old entries remain.
            deleteAll();
            insertAll(list);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    // Deletes every screening entry row and returns how many rows were removed.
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
            // Yields the number of rows removed, e.g. 12 when twelve entries were stored and 0 for
            // an empty table.
            executeUpdateDelete = statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure endTransaction() runs and the statement is passed to release() before the original exception
            // is rethrown.
            roomDatabase.endTransaction();
            this.deleteStatement.release(statement);
            throw e;
        }
        // Ends the transaction marked successful above. Inside replaceAll() this only closes the
        // nested level, and the outer transaction still decides the commit.
        roomDatabase.endTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteStatement;
        // Frees the shared statement for the next caller.
        sharedStatement.release(statement);
        return executeUpdateDelete;
    }

    @Override
    public void insertAll(List<ScreeningEntry> list) {
        // Writes the whole list in one transaction, so a failure on any entry leaves none of the
        // list stored, and an empty list stores nothing. Existing rows stay unless OR REPLACE
        // overwrites them.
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

    // Updates the stored entry with the same sid and returns the number of changed rows.
    @Override
    public int update(ScreeningEntry screeningEntry) {
        int i;
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            // Yields 1 when a row with the entry's sid exists and 0 when none does; a missing row
            // is not inserted. endTransaction() in finally still runs after the return, committing
            // only if setTransactionSuccessful() was reached.
            i = this.updateAdapter.handle(screeningEntry) + 0;
            roomDatabase.setTransactionSuccessful();
            return i;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    // Inserts the entry, replacing any existing row with the same sid.
    @Override
    public void insert(ScreeningEntry screeningEntry) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            // A sid of 0 reaches the statement as NULL through nullif, the same as on the list
            // path.
            this.insertionAdapter.insert(screeningEntry);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public LiveData<List<ScreeningEntry>> getAll() {
        // Has no ORDER BY, so the list follows whatever order SQLite returns rows in. The aliases
        // fix the positions 0 to 17 that call() reads.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `screening_entries`.`sid` AS `sid`, `screening_entries`.`screening_id` AS `screening_id`, `screening_entries`.`participant_type` AS `participant_type`, `screening_entries`.`student_id` AS `student_id`, `screening_entries`.`user_id` AS `user_id`, `screening_entries`.`first_name` AS `first_name`, `screening_entries`.`last_name` AS `last_name`, `screening_entries`.`email` AS `email`, `screening_entries`.`flag` AS `flag`, `screening_entries`.`screening_date` AS `screening_date`, `screening_entries`.`submission_date` AS `submission_date`, `screening_entries`.`update_date` AS `update_date`, `screening_entries`.`last_update_by` AS `last_update_by`, `screening_entries`.`data` AS `data`, `screening_entries`.`img_url` AS `img_url`, `screening_entries`.`comment` AS `comment`, `screening_entries`.`active_student_email` AS `active_student_email`, `screening_entries`.`metadata` AS `metadata` FROM screening_entries", 0);
        // The LiveData reruns call() whenever screening_entries is invalidated; false means the
        // query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"screening_entries"}, false, new Callable<List<ScreeningEntry>>() {
            @Override
            public void finalize() {
                // Hands the acquired query back through release() once the callable is finalized,
                // because the query must live as long as the LiveData.
                query.release();
            }

            @Override
            public List<ScreeningEntry> call() throws Exception {
                String str;
                Integer valueOf;
                Integer valueOf2;
                String str2;
                String str3;
                String str4;
                String str5;
                String str6;
                String str7;
                String str8;
                Cursor cursor = DBUtil.query(ScreeningEntryDaoImpl.this.database, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // sid and screening_id are read with getInt and passed to the constructor
                        // as ints.
                        int i = cursor.getInt(0);
                        int i2 = cursor.getInt(1);
                        // str9 starts as null and is overwritten only when column 17, metadata, is
                        // not NULL.
                        String str9 = null;
                        if (cursor.isNull(2)) {
                            str = null;
                        } else {
                            str = cursor.getString(2);
                        }
                        if (cursor.isNull(3)) {
                            valueOf = null;
                        } else {
                            // student_id and user_id keep NULL as a null Integer rather than 0,
                            // matching how the adapters wrote them.
                            valueOf = Integer.valueOf(cursor.getInt(3));
                        }
                        if (cursor.isNull(4)) {
                            valueOf2 = null;
                        } else {
                            valueOf2 = Integer.valueOf(cursor.getInt(4));
                        }
                        if (cursor.isNull(5)) {
                            str2 = null;
                        } else {
                            str2 = cursor.getString(5);
                        }
                        if (cursor.isNull(6)) {
                            str3 = null;
                        } else {
                            str3 = cursor.getString(6);
                        }
                        if (cursor.isNull(7)) {
                            str4 = null;
                        } else {
                            str4 = cursor.getString(7);
                        }
                        // flag is always written as a number, so it is read without a NULL check.
                        int i3 = cursor.getInt(8);
                        if (cursor.isNull(9)) {
                            str5 = null;
                        } else {
                            str5 = cursor.getString(9);
                        }
                        if (cursor.isNull(10)) {
                            str6 = null;
                        } else {
                            str6 = cursor.getString(10);
                        }
                        if (cursor.isNull(11)) {
                            str7 = null;
                        } else {
                            str7 = cursor.getString(11);
                        }
                        if (cursor.isNull(12)) {
                            str8 = null;
                        } else {
                            str8 = cursor.getString(12);
                        }
                        String json;
                        if (cursor.isNull(13)) {
                            json = null;
                        } else {
                            json = cursor.getString(13);
                        }
                        // The answers column is decoded with a new Gson instance and the Type from
                        // ScreeningAnswerListToken. A NULL column leaves json null, Gson returns
                        // null for a null string, and that entry gets a null list.
                        Type type = new ScreeningAnswerListToken().getType();
                        List fromJson = (List) new Gson().fromJson(json, type);
                        String str10;
                        if (cursor.isNull(14)) {
                            str10 = null;
                        } else {
                            str10 = cursor.getString(14);
                        }
                        String str11;
                        if (cursor.isNull(15)) {
                            str11 = null;
                        } else {
                            str11 = cursor.getString(15);
                        }
                        String str12;
                        if (cursor.isNull(16)) {
                            str12 = null;
                        } else {
                            str12 = cursor.getString(16);
                        }
                        if (!cursor.isNull(17)) {
                            str9 = cursor.getString(17);
                        }
                        // Arguments follow the column order 0 to 17; the metadata string goes
                        // through the shared metadataConverter, which receives null when column 17
                        // is NULL.
                        arrayList.add(new ScreeningEntry(i, i2, str, valueOf, valueOf2, str2, str3, str4, i3, str5, str6, str7, str8, fromJson, str10, str11, str12, ScreeningEntryDaoImpl.this.metadataConverter.fromJson(str9)));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so the cursor is released even when decoding a row
                    // throws.
                    cursor.close();
                }
            }
        });
    }
}
