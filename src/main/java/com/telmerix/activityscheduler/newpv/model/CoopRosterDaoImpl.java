/*
 * Reads every row of the coop_rosters table as observable CoopRoster objects through a
 * RoomDatabase supplied by the caller. getAll registers a callable with the invalidation tracker,
 * and each run maps the seven selected columns by index. The rosters text column becomes a Student
 * list through rosterListConverter.
 */
package com.telmerix.activityscheduler.newpv.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dao.CoopRoster;
import app.dao.CoopRosterDao;
import app.dao.Student;
import app.dao.StudentListConverter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class CoopRosterDaoImpl implements CoopRosterDao {
    /**
     * Parses the rosters column inside getAll. The same instance is used by every rerun of the
     * query.
     */
    public final StudentListConverter rosterListConverter = new StudentListConverter();

    public final RoomDatabase __db;

    public CoopRosterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * The query runs when the LiveData is observed and again after coop_rosters is written, so
     * observers receive a new list each time. An empty table yields an empty list.
     */
    @Override
    public LiveData<List<CoopRoster>> getAll() {
        // The column order fixes the cursor indices used below: id at 0 through rosters at 6.
        final String _sql = "SELECT `coop_rosters`.`id` AS `id`, `coop_rosters`.`head_coach` AS `head_coach`, `coop_rosters`.`assistant_coach` AS `assistant_coach`, `coop_rosters`.`athletic_trainers` AS `athletic_trainers`, `coop_rosters`.`roster_name` AS `roster_name`, `coop_rosters`.`roster_agl` AS `roster_agl`, `coop_rosters`.`rosters` AS `rosters` FROM coop_rosters";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"coop_rosters"}, false, new Callable<List<CoopRoster>>() {
            @Override
            public List<CoopRoster> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<CoopRoster> _result = new ArrayList<CoopRoster>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CoopRoster _item;
                        final int _tmpId;
                        // Unlike the text columns, id is read straight into a primitive int with
                        // no isNull test.
                        _tmpId = _cursor.getInt(0);
                        final String _tmpHeadCoach;
                        if (_cursor.isNull(1)) {
                            _tmpHeadCoach = null;
                        } else {
                            _tmpHeadCoach = _cursor.getString(1);
                        }
                        final String _tmpAssistantCoach;
                        if (_cursor.isNull(2)) {
                            _tmpAssistantCoach = null;
                        } else {
                            _tmpAssistantCoach = _cursor.getString(2);
                        }
                        final String _tmpAthleticTrainers;
                        if (_cursor.isNull(3)) {
                            _tmpAthleticTrainers = null;
                        } else {
                            _tmpAthleticTrainers = _cursor.getString(3);
                        }
                        final String _tmpRosterName;
                        if (_cursor.isNull(4)) {
                            _tmpRosterName = null;
                        } else {
                            _tmpRosterName = _cursor.getString(4);
                        }
                        final String _tmpRosterAgl;
                        if (_cursor.isNull(5)) {
                            _tmpRosterAgl = null;
                        } else {
                            _tmpRosterAgl = _cursor.getString(5);
                        }
                        final List<Student> _tmpRosters;
                        final String _tmp;
                        if (_cursor.isNull(6)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(6);
                        }
                        // A NULL rosters column reaches the converter as null, and
                        // StudentListConverter decides what it returns in that case.
                        _tmpRosters = rosterListConverter.fromJson(_tmp);
                        // The positional arguments follow the SELECT order, which has to match
                        // CoopRoster's constructor order.
                        _item = new CoopRoster(_tmpId,_tmpHeadCoach,_tmpAssistantCoach,_tmpAthleticTrainers,_tmpRosterName,_tmpRosterAgl,_tmpRosters);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query is released only on finalize, because every run of call() reuses the
                // same query object.
                _statement.release();
            }
        });
    }
}
