/*
 * Keeps the rosters table of a Room database in step with Roster objects, in both directions.
 * Writes go through one insertion adapter that binds eight columns in a fixed order and turns the
 * student and staff lists into JSON text. Reads go through getAll, which selects the same eight
 * columns, reads them by position and rebuilds each Roster. insertAll runs deleteAll and then
 * insertList inside one outer transaction, so the table is replaced as a unit. The constructor
 * builds the database handle, the converters and both prepared statements once, and every call
 * shares them.
 */
package com.telmerix.activityscheduler.newpv.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import app.dao.Roster;
import app.dao.RosterDao;
import app.dao.StaffListSerializer;
import app.dao.StaffListWildcardTypeToken;
import app.dao.Student;
import app.dao.StudentListConverter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements RosterDao with fixed SQL strings and positional binding. A new column has to be added
 * in four places together: the INSERT column list, bind, the SELECT and the cursor mapping.
 */
public final class RosterDaoImpl implements RosterDao {
    /**
     * Database that every statement and transaction in this class runs against. It is supplied
     * once by the constructor.
     */
    public final RoomDatabase __db;

    /**
     * Reused for every insert. It prepares the INSERT OR REPLACE statement once and binds each
     * Roster into it.
     */
    public final EntityInsertionAdapter<Roster> __insertionAdapterOfRoster;

    /**
     * Turns the student list into JSON on write and parses it back on read in getAll.
     */
    public final StudentListConverter __studentListConverter = new StudentListConverter();

    /**
     * Pooled DELETE statement. Each acquire must be paired with a release so the next call can
     * reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Used on the write path only. getAll reads staff with Gson and a type token instead, so both
     * sides must agree on the JSON shape.
     */
    public final StaffListSerializer __StaffListSerializer = new StaffListSerializer();

    public RosterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRoster = new EntityInsertionAdapter<Roster>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a Roster whose id matches a stored row replaces that row.
                // nullif turns an id of 0 into NULL, so an object still holding the default 0 is
                // not written under key 0.
                return "INSERT OR REPLACE INTO `rosters` (`id`,`head_coach`,`assistant_coach`,`athletic_trainers`,`roster_name`,`roster_agl`,`rosters`,`staff`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    Roster value) {
                // Position N matches the Nth column named in createQuery. The id is bound
                // unchanged, and the SQL handles the 0 case.
                stmt.bindLong(1, value.getId());
                // Columns 2 to 6 each get either NULL or the string, so a missing field is stored
                // as SQL NULL rather than as text.
                if (value.getHeadCoach() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHeadCoach());
                }
                if (value.getAssistantCoach() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAssistantCoach());
                }
                if (value.getAthleticTrainers() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAthleticTrainers());
                }
                if (value.getRosterDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRosterDisplayName());
                }
                if (value.getRosterAgl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRosterAgl());
                }
                final String _tmp;
                // The whole student list is stored as one JSON text column. getAll reverses this
                // with the same converter's fromJson.
                _tmp = __studentListConverter.toJson(value.getRoster());
                stmt.bindString(7, _tmp);
                final String _tmp_1;
                // Staff goes into column 8 as JSON text from this serializer, while getAll reads
                // it back with Gson.
                _tmp_1 = __StaffListSerializer.toJson(value.getStaff());
                stmt.bindString(8, _tmp_1);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // No WHERE clause, so every roster row is removed. The statement is created once and
        // shared through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM rosters";
                return _query;
            }
        };
    }

    /**
     * Replaces the whole table. The outer transaction makes the delete and the inserts commit
     * together, so if insertList throws, the rollback restores the old rows and observers never
     * see the empty table in between. An empty list simply leaves the table empty.
     */
    @Override
    public void insertAll(final List<Roster> rosters) {
        __db.beginTransaction();
        try {
            // The beginTransaction calls inside deleteAll and insertList nest inside this outer
            // transaction instead of committing on their own.
            deleteAll();
            insertList(rosters);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one row in its own transaction. assertNotSuspendingTransaction fails
     * fast if this thread is inside a Room suspending transaction.
     */
    @Override
    public void insert(final Roster roster) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRoster.insert(roster);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, for example 3 when the table holds three rosters and 0
     * when it is empty.
     */
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Writes every roster through the shared adapter in one transaction, so the batch is all or
     * nothing. A roster whose id is already stored replaces that row.
     */
    public void insertList(final List<Roster> rosters) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRoster.insert(rosters);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns LiveData that reruns the query on Room's query executor whenever the rosters table
     * is invalidated, and delivers a fresh list each time.
     */
    @Override
    public LiveData<List<Roster>> getAll() {
        final String _sql = "SELECT `rosters`.`id` AS `id`, `rosters`.`head_coach` AS `head_coach`, `rosters`.`assistant_coach` AS `assistant_coach`, `rosters`.`athletic_trainers` AS `athletic_trainers`, `rosters`.`roster_name` AS `roster_name`, `rosters`.`roster_agl` AS `roster_agl`, `rosters`.`rosters` AS `rosters`, `rosters`.`staff` AS `staff` FROM rosters";
        // The query has no arguments, hence a bind count of 0. Every rerun reuses the same
        // statement object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"rosters"}, false, new Callable<List<Roster>>() {
            @Override
            public List<Roster> call() throws Exception {
                // The cursor is closed in finally even if building a Roster throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices follow the explicit column order of the SELECT, so staff, the eighth
                    // column, is index 7. Reordering the SELECT means updating these numbers.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfHeadCoach = 1;
                    final int _cursorIndexOfAssistantCoach = 2;
                    final int _cursorIndexOfAthleticTrainers = 3;
                    final int _cursorIndexOfRosterDisplayName = 4;
                    final int _cursorIndexOfRosterAgl = 5;
                    final int _cursorIndexOfRoster = 6;
                    final int _cursorIndexOfStaff = 7;
                    // Sized to the row count, so an empty table yields an empty list rather than
                    // null.
                    final List<Roster> _result = new ArrayList<Roster>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Roster _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpHeadCoach;
                        if (_cursor.isNull(_cursorIndexOfHeadCoach)) {
                            _tmpHeadCoach = null;
                        } else {
                            _tmpHeadCoach = _cursor.getString(_cursorIndexOfHeadCoach);
                        }
                        final String _tmpAssistantCoach;
                        if (_cursor.isNull(_cursorIndexOfAssistantCoach)) {
                            _tmpAssistantCoach = null;
                        } else {
                            _tmpAssistantCoach = _cursor.getString(_cursorIndexOfAssistantCoach);
                        }
                        final String _tmpAthleticTrainers;
                        if (_cursor.isNull(_cursorIndexOfAthleticTrainers)) {
                            _tmpAthleticTrainers = null;
                        } else {
                            _tmpAthleticTrainers = _cursor.getString(_cursorIndexOfAthleticTrainers);
                        }
                        final String _tmpRosterDisplayName;
                        if (_cursor.isNull(_cursorIndexOfRosterDisplayName)) {
                            _tmpRosterDisplayName = null;
                        } else {
                            _tmpRosterDisplayName = _cursor.getString(_cursorIndexOfRosterDisplayName);
                        }
                        final String _tmpRosterAgl;
                        if (_cursor.isNull(_cursorIndexOfRosterAgl)) {
                            _tmpRosterAgl = null;
                        } else {
                            _tmpRosterAgl = _cursor.getString(_cursorIndexOfRosterAgl);
                        }
                        final List<Student> _tmpRoster;
                        final String _tmp;
                        // A NULL rosters column is passed to the converter's fromJson as null.
                        if (_cursor.isNull(_cursorIndexOfRoster)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfRoster);
                        }
                        _tmpRoster = __studentListConverter.fromJson(_tmp);
                        final List _tmpStaff;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfStaff)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfStaff);
                        }
                        // A new type token and a new Gson are built for every row. Gson returns
                        // null for a NULL staff column.
                        final Type _staffListType = new StaffListWildcardTypeToken().getType();
                        _tmpStaff = new Gson().fromJson(_tmp_1, _staffListType);
                        // Constructor arguments follow the same column order as the SELECT.
                        _item = new Roster(_tmpId,_tmpHeadCoach,_tmpAssistantCoach,_tmpAthleticTrainers,_tmpRosterDisplayName,_tmpRosterAgl,_tmpRoster,_tmpStaff);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the callable is garbage collected, because every
            // rerun of call needs the statement.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
};
