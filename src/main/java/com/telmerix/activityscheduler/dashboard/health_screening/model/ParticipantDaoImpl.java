/*
 * Stores participant records in the participants table and reads them back as an observable list.
 * The constructor prepares two database statements: an insert-or-replace adapter that binds eleven
 * values per Person, and a shared statement that empties the table. insertAll runs deleteAll and
 * then insertList inside one outer transaction, so the stored set is swapped for the new list as a
 * unit. getAll hands Room a Callable that maps each cursor row back into a Person. That Callable
 * uses the same MetadataConverter instance that encodes metadata on write.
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

import app.network.MetadataConverter;

import app.model.Metadata;
import app.model.Person;
import app.model.PersonDao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

public final class ParticipantDaoImpl implements PersonDao {
    /**
     * Room database behind every transaction and statement below; each write method opens its own
     * transaction on it.
     */
    public final RoomDatabase database;
    /**
     * Prepared once for DELETE FROM participants and reused, so deleteAll must pair each acquire()
     * with a release().
     */
    public final SharedSQLiteStatement deleteStatement;
    public final EntityInsertionAdapter<Person> insertionAdapter;
    /**
     * Encodes metadata to JSON in the insertion adapter and decodes it in getAll(), so both
     * directions go through this one instance.
     */
    public final MetadataConverter metadataConverter = new MetadataConverter(2);

    public ParticipantDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binds a Person in the column order of createQuery(): slot 1 is id, slots 2 to 6 hold the
        // names, emails and type, slot 7 holds the metadata JSON, and slots 8 to 11 hold the conf
        // and school fields. Null strings become SQL NULL, so they read back as null in getAll().
        this.insertionAdapter = new EntityInsertionAdapter<Person>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Person person) {
                supportSQLiteStatement.bindLong(1, person.getId());
                if (person.getFirstName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, person.getFirstName());
                }
                if (person.getLastName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, person.getLastName());
                }
                if (person.getEmail() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, person.getEmail());
                }
                if (person.getParentEmail() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, person.getParentEmail());
                }
                if (person.getType() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, person.getType());
                }
                // Unlike the text columns around it, metadata has no null branch; the column
                // always receives the string that toJson returns for getMetaData().
                supportSQLiteStatement.bindString(7, ParticipantDaoImpl.this.metadataConverter.toJson(person.getMetaData()));
                if (person.getConfGenie() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, person.getConfGenie());
                }
                if (person.getConfName() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, person.getConfName());
                }
                if (person.getSchoolId() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, person.getSchoolId());
                }
                if (person.getSchoolName() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, person.getSchoolName());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing row on a unique
                // constraint overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `participants` (`id`,`first_name`,`last_name`,`email`,`parent_email`,`member_type`,`metadata`,`conf_id`,`conf_name`,`school_id`,`school_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM participants";
            }
        };
    }

    /**
     * Replaces the table contents with the given list. The delete runs before the insert so the
     * new rows survive it, and an empty list leaves the table empty. setTransactionSuccessful() is reached only when both
     * steps return normally. endTransaction() runs on every path, including when either step throws.
     */
    @Override
    public void insertAll(List<Person> list) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            // deleteAll() and insertList() each open a transaction that nests inside this one, so
            // a failure in insertList() also rolls back the delete and the previous rows remain.
            deleteAll();
            insertList(list);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    // Deletes every participant row and returns how many rows were removed.
    @Override
    public int deleteAll() {
        // Room's check that this call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled DELETE; release() hands it back on both the success path and
        // the failure path below.
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        int executeUpdateDelete;
        try {
            // Yields the number of rows removed, e.g. 3 for a table holding three participants and
            // 0 for an empty table.
            executeUpdateDelete = statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            // On failure endTransaction() still runs and the statement goes back through release() before the same
            // exception is rethrown, so no count is returned.
            roomDatabase.endTransaction();
            this.deleteStatement.release(statement);
            throw e;
        }
        // Ends the transaction marked successful above. When called from insertAll() this only
        // closes the nested level, and the outer transaction still decides whether anything is
        // committed.
        roomDatabase.endTransaction();
        SharedSQLiteStatement sharedStatement = this.deleteStatement;
        // Frees the shared statement for the next caller.
        sharedStatement.release(statement);
        return executeUpdateDelete;
    }

    @Override
    public void insert(Person person) {
        // Inserts one Person in its own transaction through the same OR REPLACE statement as the
        // list path; an exception from the adapter skips setTransactionSuccessful(), so nothing is
        // written.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(person);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Writes every Person in the list within one transaction, so either all rows are stored or
     * none are, and an empty list writes nothing. Unlike insertAll(), it keeps existing rows,
     * apart from those that OR REPLACE overwrites.
     */
    public void insertList(List<Person> list) {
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
    public LiveData<List<Person>> getAll() {
        // Takes zero bind arguments. The column aliases fix the positions 0 to 10 that call()
        // reads, and ORDER BY id ASC returns the list in ascending id order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `participants`.`id` AS `id`, `participants`.`first_name` AS `first_name`, `participants`.`last_name` AS `last_name`, `participants`.`email` AS `email`, `participants`.`parent_email` AS `parent_email`, `participants`.`member_type` AS `member_type`, `participants`.`metadata` AS `metadata`, `participants`.`conf_id` AS `conf_id`, `participants`.`conf_name` AS `conf_name`, `participants`.`school_id` AS `school_id`, `participants`.`school_name` AS `school_name` FROM participants ORDER BY `id` ASC", 0);
        // The LiveData reruns call() whenever the participants table is invalidated, so writes
        // made through this DAO reach observers; false means the query is not wrapped in a
        // transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"participants"}, false, new Callable<List<Person>>() {
            @Override
            public void finalize() {
                // Hands the acquired query back through release() once the callable is finalized,
                // because the query must live as long as the LiveData that runs it.
                query.release();
            }

            @Override
            public List<Person> call() throws Exception {
                String str;
                Cursor cursor = DBUtil.query(ParticipantDaoImpl.this.database, query, false, null);
                try {
                    // Sized to the row count up front, so the list does not need to grow while it
                    // fills.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Column 0 is id, read as a long to match the bindLong used on write.
                        long j = cursor.getLong(0);
                        if (cursor.isNull(1)) {
                            str = null;
                        } else {
                            str = cursor.getString(1);
                        }
                        String str3 = cursor.isNull(2) ? null : cursor.getString(2);
                        String str4;
                        if (cursor.isNull(3)) {
                            str4 = null;
                        } else {
                            str4 = cursor.getString(3);
                        }
                        String str5;
                        if (cursor.isNull(4)) {
                            str5 = null;
                        } else {
                            str5 = cursor.getString(4);
                        }
                        String str6;
                        if (cursor.isNull(5)) {
                            str6 = null;
                        } else {
                            str6 = cursor.getString(5);
                        }
                        String str7;
                        if (cursor.isNull(6)) {
                            str7 = null;
                        } else {
                            str7 = cursor.getString(6);
                        }
                        // Column 6 holds the metadata JSON; when that column is NULL, str7 is null
                        // and is passed to fromJson as is.
                        Metadata fromJson = ParticipantDaoImpl.this.metadataConverter.fromJson(str7);
                        String str8;
                        if (cursor.isNull(7)) {
                            str8 = null;
                        } else {
                            str8 = cursor.getString(7);
                        }
                        String str9;
                        if (cursor.isNull(8)) {
                            str9 = null;
                        } else {
                            str9 = cursor.getString(8);
                        }
                        String str10;
                        if (cursor.isNull(9)) {
                            str10 = null;
                        } else {
                            str10 = cursor.getString(9);
                        }
                        String str11;
                        if (cursor.isNull(10)) {
                            str11 = null;
                        } else {
                            str11 = cursor.getString(10);
                        }
                        // Arguments follow the column order: id, first name, last name, email,
                        // parent email, type, metadata, conf id, conf name, school id, school
                        // name.
                        arrayList.add(new Person(j, str, str3, str4, str5, str6, fromJson, str8, str9, str10, str11));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so the cursor is released even when mapping a row throws.
                    cursor.close();
                }
            }
        });
    }
}
