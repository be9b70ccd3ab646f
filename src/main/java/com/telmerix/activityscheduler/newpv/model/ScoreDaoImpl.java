/*
 * Stores Score rows in the scores table of a Room database and reads them back as a list ordered
 * by event. A single insertion adapter binds 23 values per Score, all text except the id, to an
 * INSERT OR REPLACE statement. getAll selects the same 23 columns in the same order and rebuilds
 * each Score by position. insertAll runs deleteAll and then insertList inside one outer
 * transaction, so the table is swapped for the new list in a single commit. The database, the
 * adapter and the pooled DELETE statement are built once in the constructor and shared by every
 * method.
 */
package com.telmerix.activityscheduler.newpv.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.dao.Score;
import app.dao.ScoreDao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements ScoreDao with fixed SQL and positional binding. Adding a field to Score means
 * changing five places together: the INSERT column list, the bind positions, the SELECT, the
 * cursor indices and the constructor call. If any one lags behind, values land in the wrong
 * fields.
 */
public final class ScoreDaoImpl implements ScoreDao {
    /**
     * Database that owns the scores table. Every method here opens its transactions on it.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor. Each call to insert reuses the compiled statement and binds
     * the next Score into it.
     */
    public final EntityInsertionAdapter<Score> __insertionAdapterOfScore;

    /**
     * Pooled delete statement, shared across calls through acquire and release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ScoreDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter pairs the SQL from createQuery with bind, which fills the placeholders for
        // each Score handed to insert.
        this.__insertionAdapterOfScore = new EntityInsertionAdapter<Score>(__db) {
            @Override
            public String createQuery() {
                // The statement lists 23 columns and has 23 placeholders. The id is wrapped in
                // nullif, so an id of 0 is written as NULL. A Score whose id is already in the
                // table replaces that row.
                return "INSERT OR REPLACE INTO `scores` (`id`,`event_id`,`event_date`,`event_date_full`,`opponent_id`,`opponent_name`,`score_us`,`score_them`,`score_us_for_field`,`score_them_for_field`,`points`,`toward_records`,`conference_standing`,`is_standing`,`is_low_score_wins`,`notes`,`ori_for_school`,`ori_school`,`is_home_away`,`coop_name`,`opponent_logo_url`,`school_logo_url`,`event_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    Score value) {
                // Placeholders start at 1, so bind position N is read back at cursor index N minus
                // 1 in getAll. For example, event_name is bound at 23 and read at 22.
                stmt.bindLong(1, value.getId());
                // Every field after the id is a nullable String. A null becomes SQL NULL, and
                // anything else is stored as text unchanged.
                if (value.getEventId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventId());
                }
                if (value.getEventDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventDate());
                }
                if (value.getEventDateFull() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEventDateFull());
                }
                if (value.getOpponentId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getOpponentId());
                }
                if (value.getOpponentName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOpponentName());
                }
                // Scores are kept as strings. A value such as "3" is stored and read back as text,
                // and nothing here checks that it is numeric.
                if (value.getScoreUs() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getScoreUs());
                }
                if (value.getScoreThem() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getScoreThem());
                }
                if (value.getScoreUsForField() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getScoreUsForField());
                }
                if (value.getScoreThemForField() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getScoreThemForField());
                }
                if (value.getPoints() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPoints());
                }
                if (value.getTowardRecords() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTowardRecords());
                }
                if (value.getConferenceStanding() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getConferenceStanding());
                }
                // The is-prefixed fields are strings too. Whatever text the Score holds is stored
                // as it is and returned the same way, with no conversion to a boolean.
                if (value.isStanding() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.isStanding());
                }
                if (value.isLowScoreWins() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.isLowScoreWins());
                }
                if (value.getNotes() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getNotes());
                }
                if (value.getOriForSchool() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getOriForSchool());
                }
                if (value.getOriSchool() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getOriSchool());
                }
                if (value.isHomeAway() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.isHomeAway());
                }
                if (value.getCoopName() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCoopName());
                }
                if (value.getOpponentLogoUrl() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getOpponentLogoUrl());
                }
                if (value.getSchoolLogoUrl() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getSchoolLogoUrl());
                }
                // This is the last placeholder. A new column has to follow at position 24, both
                // here and in the SQL column list.
                if (value.getEventName() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getEventName());
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // No WHERE clause, so every score row is removed.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM scores";
                return _query;
            }
        };
    }

    /**
     * Swaps the table contents for the given list. The outer transaction wraps the delete and the
     * inserts, so a failure in insertList also rolls back the delete. LiveData observers then see
     * one change rather than an empty table. An empty list just clears the table.
     */
    @Override
    public void insertAll(final List<Score> players) {
        __db.beginTransaction();
        try {
            // deleteAll and insertList open nested transactions. These commit only when this outer
            // one is marked successful and then ended.
            deleteAll();
            insertList(players);
            // Reached only if both steps returned normally. Otherwise endTransaction in finally
            // rolls back everything done so far.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds or replaces one Score in its own transaction. assertNotSuspendingTransaction fails fast
     * if this thread is inside a Room suspending transaction.
     */
    @Override
    public void insert(final Score player) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfScore.insert(player);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows deleted, for example 0 when the table is already empty.
     */
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // pooled statement is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows the DELETE affected, and that count
            // becomes the method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Writes the whole list in one transaction, so either every row is written or, if one insert
     * throws, none are. A Score whose id is already stored replaces that row.
     */
    public void insertList(final List<Score> scor) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter loops over the list and rebinds the same compiled statement for each
            // element.
            __insertionAdapterOfScore.insert(scor);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns LiveData that reruns the query on Room's query executor each time the scores table
     * is invalidated, for example after insertAll commits. Each rerun delivers a new list.
     */
    @Override
    public LiveData<List<Score>> getAll() {
        // Sorted by event_id. Because event_id is bound as a string, the order is textual if the
        // column stores text, so "10" comes before "9".
        final String _sql = "SELECT `scores`.`id` AS `id`, `scores`.`event_id` AS `event_id`, `scores`.`event_date` AS `event_date`, `scores`.`event_date_full` AS `event_date_full`, `scores`.`opponent_id` AS `opponent_id`, `scores`.`opponent_name` AS `opponent_name`, `scores`.`score_us` AS `score_us`, `scores`.`score_them` AS `score_them`, `scores`.`score_us_for_field` AS `score_us_for_field`, `scores`.`score_them_for_field` AS `score_them_for_field`, `scores`.`points` AS `points`, `scores`.`toward_records` AS `toward_records`, `scores`.`conference_standing` AS `conference_standing`, `scores`.`is_standing` AS `is_standing`, `scores`.`is_low_score_wins` AS `is_low_score_wins`, `scores`.`notes` AS `notes`, `scores`.`ori_for_school` AS `ori_for_school`, `scores`.`ori_school` AS `ori_school`, `scores`.`is_home_away` AS `is_home_away`, `scores`.`coop_name` AS `coop_name`, `scores`.`opponent_logo_url` AS `opponent_logo_url`, `scores`.`school_logo_url` AS `school_logo_url`, `scores`.`event_name` AS `event_name` FROM scores ORDER BY `event_id` ASC";
        // No arguments are bound, so the count is 0. The same statement is reused by every rerun
        // of the callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"scores"}, false, new Callable<List<Score>>() {
            @Override
            public List<Score> call() throws Exception {
                // The cursor is closed in the finally below, even if building a Score throws
                // partway through the rows.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // These are fixed positions taken from the SELECT's column order, not looked
                    // up by name. They break silently if the SELECT is reordered.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfEventId = 1;
                    final int _cursorIndexOfEventDate = 2;
                    final int _cursorIndexOfEventDateFull = 3;
                    final int _cursorIndexOfOpponentId = 4;
                    final int _cursorIndexOfOpponentName = 5;
                    final int _cursorIndexOfScoreUs = 6;
                    final int _cursorIndexOfScoreThem = 7;
                    final int _cursorIndexOfScoreUsForField = 8;
                    final int _cursorIndexOfScoreThemForField = 9;
                    final int _cursorIndexOfPoints = 10;
                    final int _cursorIndexOfTowardRecords = 11;
                    final int _cursorIndexOfConferenceStanding = 12;
                    final int _cursorIndexOfIsStanding = 13;
                    final int _cursorIndexOfIsLowScoreWins = 14;
                    final int _cursorIndexOfNotes = 15;
                    final int _cursorIndexOfOriForSchool = 16;
                    final int _cursorIndexOfOriSchool = 17;
                    final int _cursorIndexOfIsHomeAway = 18;
                    final int _cursorIndexOfCoopName = 19;
                    final int _cursorIndexOfOpponentLogoUrl = 20;
                    final int _cursorIndexOfSchoolLogoUrl = 21;
                    final int _cursorIndexOfEventName = 22;
                    // Sized to the row count, so an empty table gives an empty list rather than
                    // null.
                    final List<Score> _result = new ArrayList<Score>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Score _item;
                        final int _tmpId;
                        // The id is read as an int. The remaining 22 columns are all read as
                        // nullable strings in the same way.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpEventId;
                        // isNull is checked first, so a NULL column becomes an explicit null field
                        // in the Score.
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        }
                        final String _tmpEventDate;
                        if (_cursor.isNull(_cursorIndexOfEventDate)) {
                            _tmpEventDate = null;
                        } else {
                            _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
                        }
                        final String _tmpEventDateFull;
                        if (_cursor.isNull(_cursorIndexOfEventDateFull)) {
                            _tmpEventDateFull = null;
                        } else {
                            _tmpEventDateFull = _cursor.getString(_cursorIndexOfEventDateFull);
                        }
                        final String _tmpOpponentId;
                        if (_cursor.isNull(_cursorIndexOfOpponentId)) {
                            _tmpOpponentId = null;
                        } else {
                            _tmpOpponentId = _cursor.getString(_cursorIndexOfOpponentId);
                        }
                        final String _tmpOpponentName;
                        if (_cursor.isNull(_cursorIndexOfOpponentName)) {
                            _tmpOpponentName = null;
                        } else {
                            _tmpOpponentName = _cursor.getString(_cursorIndexOfOpponentName);
                        }
                        // Score values come back as the same text that was bound, for example "3"
                        // stays the String "3".
                        final String _tmpScoreUs;
                        if (_cursor.isNull(_cursorIndexOfScoreUs)) {
                            _tmpScoreUs = null;
                        } else {
                            _tmpScoreUs = _cursor.getString(_cursorIndexOfScoreUs);
                        }
                        final String _tmpScoreThem;
                        if (_cursor.isNull(_cursorIndexOfScoreThem)) {
                            _tmpScoreThem = null;
                        } else {
                            _tmpScoreThem = _cursor.getString(_cursorIndexOfScoreThem);
                        }
                        final String _tmpScoreUsForField;
                        if (_cursor.isNull(_cursorIndexOfScoreUsForField)) {
                            _tmpScoreUsForField = null;
                        } else {
                            _tmpScoreUsForField = _cursor.getString(_cursorIndexOfScoreUsForField);
                        }
                        final String _tmpScoreThemForField;
                        if (_cursor.isNull(_cursorIndexOfScoreThemForField)) {
                            _tmpScoreThemForField = null;
                        } else {
                            _tmpScoreThemForField = _cursor.getString(_cursorIndexOfScoreThemForField);
                        }
                        final String _tmpPoints;
                        if (_cursor.isNull(_cursorIndexOfPoints)) {
                            _tmpPoints = null;
                        } else {
                            _tmpPoints = _cursor.getString(_cursorIndexOfPoints);
                        }
                        final String _tmpTowardRecords;
                        if (_cursor.isNull(_cursorIndexOfTowardRecords)) {
                            _tmpTowardRecords = null;
                        } else {
                            _tmpTowardRecords = _cursor.getString(_cursorIndexOfTowardRecords);
                        }
                        final String _tmpConferenceStanding;
                        if (_cursor.isNull(_cursorIndexOfConferenceStanding)) {
                            _tmpConferenceStanding = null;
                        } else {
                            _tmpConferenceStanding = _cursor.getString(_cursorIndexOfConferenceStanding);
                        }
                        // Flags also come back as the text that was stored, so a stored "true" is
                        // returned as the String "true".
                        final String _tmpIsStanding;
                        if (_cursor.isNull(_cursorIndexOfIsStanding)) {
                            _tmpIsStanding = null;
                        } else {
                            _tmpIsStanding = _cursor.getString(_cursorIndexOfIsStanding);
                        }
                        final String _tmpIsLowScoreWins;
                        if (_cursor.isNull(_cursorIndexOfIsLowScoreWins)) {
                            _tmpIsLowScoreWins = null;
                        } else {
                            _tmpIsLowScoreWins = _cursor.getString(_cursorIndexOfIsLowScoreWins);
                        }
                        final String _tmpNotes;
                        if (_cursor.isNull(_cursorIndexOfNotes)) {
                            _tmpNotes = null;
                        } else {
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        }
                        final String _tmpOriForSchool;
                        if (_cursor.isNull(_cursorIndexOfOriForSchool)) {
                            _tmpOriForSchool = null;
                        } else {
                            _tmpOriForSchool = _cursor.getString(_cursorIndexOfOriForSchool);
                        }
                        final String _tmpOriSchool;
                        if (_cursor.isNull(_cursorIndexOfOriSchool)) {
                            _tmpOriSchool = null;
                        } else {
                            _tmpOriSchool = _cursor.getString(_cursorIndexOfOriSchool);
                        }
                        // Same null-or-text rule as every other string column, here at index 18,
                        // matching bind position 19.
                        final String _tmpIsHomeAway;
                        if (_cursor.isNull(_cursorIndexOfIsHomeAway)) {
                            _tmpIsHomeAway = null;
                        } else {
                            _tmpIsHomeAway = _cursor.getString(_cursorIndexOfIsHomeAway);
                        }
                        final String _tmpCoopName;
                        if (_cursor.isNull(_cursorIndexOfCoopName)) {
                            _tmpCoopName = null;
                        } else {
                            _tmpCoopName = _cursor.getString(_cursorIndexOfCoopName);
                        }
                        final String _tmpOpponentLogoUrl;
                        if (_cursor.isNull(_cursorIndexOfOpponentLogoUrl)) {
                            _tmpOpponentLogoUrl = null;
                        } else {
                            _tmpOpponentLogoUrl = _cursor.getString(_cursorIndexOfOpponentLogoUrl);
                        }
                        final String _tmpSchoolLogoUrl;
                        if (_cursor.isNull(_cursorIndexOfSchoolLogoUrl)) {
                            _tmpSchoolLogoUrl = null;
                        } else {
                            _tmpSchoolLogoUrl = _cursor.getString(_cursorIndexOfSchoolLogoUrl);
                        }
                        // Last column, index 22, matching bind position 23 in the insert.
                        final String _tmpEventName;
                        if (_cursor.isNull(_cursorIndexOfEventName)) {
                            _tmpEventName = null;
                        } else {
                            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                        }
                        // Arguments follow the SELECT column order, so the order of the Score
                        // constructor's parameters must match it.
                        _item = new Score(_tmpId,_tmpEventId,_tmpEventDate,_tmpEventDateFull,_tmpOpponentId,_tmpOpponentName,_tmpScoreUs,_tmpScoreThem,_tmpScoreUsForField,_tmpScoreThemForField,_tmpPoints,_tmpTowardRecords,_tmpConferenceStanding,_tmpIsStanding,_tmpIsLowScoreWins,_tmpNotes,_tmpOriForSchool,_tmpOriSchool,_tmpIsHomeAway,_tmpCoopName,_tmpOpponentLogoUrl,_tmpSchoolLogoUrl,_tmpEventName);
                        _result.add(_item);
                    }
                    // Each rerun returns a newly built list, so a previously delivered list is
                    // never changed afterwards.
                    return _result;
                } finally {
                    // Closing here frees the cursor on every rerun, while the statement itself is
                    // kept for later reruns.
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
