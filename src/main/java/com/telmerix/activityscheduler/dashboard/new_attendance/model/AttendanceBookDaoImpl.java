/*
 * Stores and reads attendance books in `attendance_table` through a Room database. Every write
 * goes through one `EntityInsertionAdapter` whose INSERT OR REPLACE statement binds 26 columns in
 * a fixed order. The attendee list is turned into JSON text by the shared `AttendeeListConverter`,
 * and reads parse that JSON back when they rebuild each row with the 26-argument `AttendanceBook`
 * constructor. `insert` runs one write in its own transaction on a coroutine, and
 * `insertWithCheck` hands a whole list to `ActionInvoker` inside `withTransaction`. `findById`
 * blocks its caller, while `getAll` returns a Flow that runs its query again each time
 * `attendance_table` is invalidated. Four things must stay in step: the column list in the insert
 * SQL, the bind indexes, the cursor indexes and the constructor argument order.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import attendance.Attendee;
import attendance.AttendeeListConverter;
import attendance.AttendanceBook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import app.roster3.ActionInvoker;

/**
 * One instance is made per database object and cached by
 * `AttendanceDatabase_Impl.getAttendanceBookDao`, so all callers share these fields and the single
 * converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AttendanceBookDaoImpl implements AttendanceBookDao {
  // Every query, transaction and thread assertion in this class goes through this database. The
  // DAO never opens or closes it.
  public final RoomDatabase database;

  // Built once in the constructor and holds the INSERT OR REPLACE statement used by `insert`.
  // `insertWithCheck` passes this DAO itself to `ActionInvoker` rather than this adapter.
  public final EntityInsertionAdapter<AttendanceBook> insertionAdapter;

  // The same converter is used in both directions: `toJson` when binding column 25 and `fromJson`
  // when reading the `students` column. A change to its text format must keep both sides matching,
  // or rows already stored will not parse back into attendee lists.
  public final AttendeeListConverter studentConverter = new AttendeeListConverter();

  // Only stores the database and builds the adapter. No SQL runs until a method is called.
  public AttendanceBookDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<AttendanceBook>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 26 follow this column list exactly. Because `id` is the table's single
        // INTEGER primary key, SQLite treats it as the rowid: a non-null id equal to an existing
        // one replaces that row, and a null id makes SQLite assign a new one.
        return "INSERT OR REPLACE INTO `attendance_table` (`id`,`date`,`time`,`attendance_date`,`event_id`,`event_date_id`,`event_date`,`event_time`,`event_type`,`activity_id`,`gender_id`,`level_id`,`activity_name`,`gender_name`,`level_name`,`season_id`,`season_name`,`related_agl`,`location`,`opponents`,`school_year`,`title`,`note`,`status`,`students`,`school_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable getter is bound either as NULL or as its value at the placeholder for its
      // column. For example, an `eventId` of 7 is bound with `bindLong(5, 7)`, and a null title is
      // bound with `bindNull(22)`.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttendanceBook entity) {
        // Binding NULL here is what lets SQLite pick a fresh rowid, so a new book can be inserted
        // without an id.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // The schema declares `date` as TEXT NOT NULL. A book whose date is null reaches this
        // `bindNull`, and SQLite then rejects the row when the statement runs.
        if (entity.getDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDate());
        }
        if (entity.getTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTime());
        }
        if (entity.getAttendanceDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAttendanceDate());
        }
        if (entity.getEventId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEventId());
        }
        if (entity.getEventDateId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getEventDateId());
        }
        if (entity.getEventDate() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEventDate());
        }
        if (entity.getEventTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEventTime());
        }
        if (entity.getEventType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEventType());
        }
        // The activity, gender and level ids come back as Integer and are widened to long by
        // `bindLong`. The read side narrows them again with `getInt`.
        if (entity.getActivityId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getActivityId());
        }
        if (entity.getGenderId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getGenderId());
        }
        if (entity.getLevelId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getLevelId());
        }
        if (entity.getActivityName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getActivityName());
        }
        if (entity.getGenderName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getGenderName());
        }
        if (entity.getLevelName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLevelName());
        }
        // `season_id` is a TEXT column, unlike the numeric ids, so it is bound with `bindString`
        // and read back with `getString`.
        if (entity.getSeasonId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getSeasonId());
        }
        if (entity.getSeasonName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSeasonName());
        }
        if (entity.getRelatedAgl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRelatedAgl());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getLocation());
        }
        if (entity.getOpponents() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getOpponents());
        }
        // School year is read and written as an Integer in a SQLite INTEGER column.
        if (entity.getSchoolYear() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getSchoolYear());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getTitle());
        }
        if (entity.getNote() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getNote());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getStatus());
        }
        // Unlike every other column there is no null branch here. Whatever `toJson` returns for
        // the attendee list goes straight to `bindString` at placeholder 25.
        final String _tmp = studentConverter.toJson(entity.getStudents());
        statement.bindString(25, _tmp);
        // `school_id` is the last placeholder, 26, matching the end of the column list in
        // `createQuery`.
        if (entity.getSchoolId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getSchoolId());
        }
      }
    };
    // Flags created by the generated code but never kept.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  // `withTransaction` runs the `ActionInvoker` block in a single transaction, so either the whole
  // batch is kept or it is rolled back together. Called from Java, this suspend method returns
  // either its result or Kotlin's suspended marker, and `arg1` is resumed later in the suspended
  // case.
  @Override
  public Object insertWithCheck(final List<AttendanceBook> assessments,
      final Continuation<? super List<AttendanceBook>> arg1) {
    // Hands the whole list, together with this DAO, to ActionInvoker. The result arrives through
    // arg1 and is a list of the books kept as stored.
    return RoomDatabaseKt.withTransaction(database, new ActionInvoker(this, assessments), arg1);
  }

  // Runs on the caller's thread and blocks it. Because `id` is the primary key, at most one row
  // can match, and the method returns null when no row has the given id.
  @Override
  public AttendanceBook findById(final long id) {
    final String _sql = "SELECT * FROM attendance_table WHERE id = ?";
    // Takes a pooled query with one argument slot. The finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Stops this blocking read from being made from within a suspending transaction's coroutine,
    // where it would use a different connection context.
    database.assertNotSuspendingTransaction();
    // The `false` argument keeps the cursor as returned rather than copying it into memory, and
    // `null` supplies no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // With SELECT *, column positions are looked up by name. If a listed column is missing from
      // the table, each lookup throws instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfAttendanceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_date");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfEventDateId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_date_id");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "event_date");
      final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_id");
      final int _cursorIndexOfGenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "gender_id");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_name");
      final int _cursorIndexOfGenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "gender_name");
      final int _cursorIndexOfLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "level_name");
      final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
      final int _cursorIndexOfSeasonName = CursorUtil.getColumnIndexOrThrow(_cursor, "season_name");
      final int _cursorIndexOfRelatedAgl = CursorUtil.getColumnIndexOrThrow(_cursor, "related_agl");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfOpponents = CursorUtil.getColumnIndexOrThrow(_cursor, "opponents");
      final int _cursorIndexOfSchoolYear = CursorUtil.getColumnIndexOrThrow(_cursor, "school_year");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStudents = CursorUtil.getColumnIndexOrThrow(_cursor, "students");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final AttendanceBook _result;
      // An empty result makes `moveToFirst` return false, which leads to the null result. Only the
      // first row is ever read.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpAttendanceDate;
        if (_cursor.isNull(_cursorIndexOfAttendanceDate)) {
          _tmpAttendanceDate = null;
        } else {
          _tmpAttendanceDate = _cursor.getString(_cursorIndexOfAttendanceDate);
        }
        final Long _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        }
        final Long _tmpEventDateId;
        if (_cursor.isNull(_cursorIndexOfEventDateId)) {
          _tmpEventDateId = null;
        } else {
          _tmpEventDateId = _cursor.getLong(_cursorIndexOfEventDateId);
        }
        final String _tmpEventDate;
        if (_cursor.isNull(_cursorIndexOfEventDate)) {
          _tmpEventDate = null;
        } else {
          _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
        }
        final String _tmpEventTime;
        if (_cursor.isNull(_cursorIndexOfEventTime)) {
          _tmpEventTime = null;
        } else {
          _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
        }
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        final Integer _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        }
        final Integer _tmpGenderId;
        if (_cursor.isNull(_cursorIndexOfGenderId)) {
          _tmpGenderId = null;
        } else {
          _tmpGenderId = _cursor.getInt(_cursorIndexOfGenderId);
        }
        final Integer _tmpLevelId;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevelId = null;
        } else {
          _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
        }
        final String _tmpActivityName;
        if (_cursor.isNull(_cursorIndexOfActivityName)) {
          _tmpActivityName = null;
        } else {
          _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
        }
        final String _tmpGenderName;
        if (_cursor.isNull(_cursorIndexOfGenderName)) {
          _tmpGenderName = null;
        } else {
          _tmpGenderName = _cursor.getString(_cursorIndexOfGenderName);
        }
        final String _tmpLevelName;
        if (_cursor.isNull(_cursorIndexOfLevelName)) {
          _tmpLevelName = null;
        } else {
          _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
        }
        final String _tmpSeasonId;
        if (_cursor.isNull(_cursorIndexOfSeasonId)) {
          _tmpSeasonId = null;
        } else {
          _tmpSeasonId = _cursor.getString(_cursorIndexOfSeasonId);
        }
        final String _tmpSeasonName;
        if (_cursor.isNull(_cursorIndexOfSeasonName)) {
          _tmpSeasonName = null;
        } else {
          _tmpSeasonName = _cursor.getString(_cursorIndexOfSeasonName);
        }
        final String _tmpRelatedAgl;
        if (_cursor.isNull(_cursorIndexOfRelatedAgl)) {
          _tmpRelatedAgl = null;
        } else {
          _tmpRelatedAgl = _cursor.getString(_cursorIndexOfRelatedAgl);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpOpponents;
        if (_cursor.isNull(_cursorIndexOfOpponents)) {
          _tmpOpponents = null;
        } else {
          _tmpOpponents = _cursor.getString(_cursorIndexOfOpponents);
        }
        final Integer _tmpSchoolYear;
        if (_cursor.isNull(_cursorIndexOfSchoolYear)) {
          _tmpSchoolYear = null;
        } else {
          _tmpSchoolYear = _cursor.getInt(_cursorIndexOfSchoolYear);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStudents)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStudents);
        }
        // A NULL `students` column reaches `fromJson` as null. The list it yields in that case
        // depends on the converter.
        final List<Attendee> _tmpStudents = studentConverter.fromJson(_tmp);
        final Integer _tmpSchoolId;
        if (_cursor.isNull(_cursorIndexOfSchoolId)) {
          _tmpSchoolId = null;
        } else {
          _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        }
        // The arguments must follow the `AttendanceBook` constructor's parameter order, which here
        // is the same order as the table columns.
        _result = new AttendanceBook(_tmpId,_tmpDate,_tmpTime,_tmpAttendanceDate,_tmpEventId,_tmpEventDateId,_tmpEventDate,_tmpEventTime,_tmpEventType,_tmpActivityId,_tmpGenderId,_tmpLevelId,_tmpActivityName,_tmpGenderName,_tmpLevelName,_tmpSeasonId,_tmpSeasonName,_tmpRelatedAgl,_tmpLocation,_tmpOpponents,_tmpSchoolYear,_tmpTitle,_tmpNote,_tmpStatus,_tmpStudents,_tmpSchoolId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both happen even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // `CoroutinesRoom.execute` with `true` runs the callable on Room's transaction executor and
  // suspends the caller until it finishes.
  @Override
  public Object insert(final AttendanceBook attendanceBook,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if insert returns without throwing. endTransaction
        // runs on every path, so a failed insert never reaches setTransactionSuccessful.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          insertionAdapter.insert(attendanceBook);
          database.setTransactionSuccessful();
          // `Unit.INSTANCE` is the value the suspended Kotlin caller receives.
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }

  // Nothing runs until the Flow is collected. The callable then runs once and again each time
  // `attendance_table` is invalidated by a write, emitting a new list every time. ORDER BY `date`
  // DESC compares the stored TEXT values as strings, not as parsed dates.
  @Override
  public Flow<List<AttendanceBook>> getAll() {
    final String _sql = "SELECT `attendance_table`.`id` AS `id`, `attendance_table`.`date` AS `date`, `attendance_table`.`time` AS `time`, `attendance_table`.`attendance_date` AS `attendance_date`, `attendance_table`.`event_id` AS `event_id`, `attendance_table`.`event_date_id` AS `event_date_id`, `attendance_table`.`event_date` AS `event_date`, `attendance_table`.`event_time` AS `event_time`, `attendance_table`.`event_type` AS `event_type`, `attendance_table`.`activity_id` AS `activity_id`, `attendance_table`.`gender_id` AS `gender_id`, `attendance_table`.`level_id` AS `level_id`, `attendance_table`.`activity_name` AS `activity_name`, `attendance_table`.`gender_name` AS `gender_name`, `attendance_table`.`level_name` AS `level_name`, `attendance_table`.`season_id` AS `season_id`, `attendance_table`.`season_name` AS `season_name`, `attendance_table`.`related_agl` AS `related_agl`, `attendance_table`.`location` AS `location`, `attendance_table`.`opponents` AS `opponents`, `attendance_table`.`school_year` AS `school_year`, `attendance_table`.`title` AS `title`, `attendance_table`.`note` AS `note`, `attendance_table`.`status` AS `status`, `attendance_table`.`students` AS `students`, `attendance_table`.`school_id` AS `school_id` FROM attendance_table ORDER BY `date` DESC";
    // The query has no arguments. The same statement object is reused by every run of the callable
    // below, which is why it is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `false` means reads are not wrapped in a transaction. The table array is the set the
    // invalidation tracker watches to trigger new emissions.
    return CoroutinesRoom.createFlow(database, false, new String[] {"attendance_table"}, new Callable<List<AttendanceBook>>() {
      @Override
      @NonNull
      public List<AttendanceBook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Fixed positions are used instead of name lookups because the SELECT lists every column
          // explicitly, in this order. Reordering the SELECT means renumbering all 26 indexes.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfDate = 1;
          final int _cursorIndexOfTime = 2;
          final int _cursorIndexOfAttendanceDate = 3;
          final int _cursorIndexOfEventId = 4;
          final int _cursorIndexOfEventDateId = 5;
          final int _cursorIndexOfEventDate = 6;
          final int _cursorIndexOfEventTime = 7;
          final int _cursorIndexOfEventType = 8;
          final int _cursorIndexOfActivityId = 9;
          final int _cursorIndexOfGenderId = 10;
          final int _cursorIndexOfLevelId = 11;
          final int _cursorIndexOfActivityName = 12;
          final int _cursorIndexOfGenderName = 13;
          final int _cursorIndexOfLevelName = 14;
          final int _cursorIndexOfSeasonId = 15;
          final int _cursorIndexOfSeasonName = 16;
          final int _cursorIndexOfRelatedAgl = 17;
          final int _cursorIndexOfLocation = 18;
          final int _cursorIndexOfOpponents = 19;
          final int _cursorIndexOfSchoolYear = 20;
          final int _cursorIndexOfTitle = 21;
          final int _cursorIndexOfNote = 22;
          final int _cursorIndexOfStatus = 23;
          final int _cursorIndexOfStudents = 24;
          final int _cursorIndexOfSchoolId = 25;
          // The list is pre-sized to the cursor's row count, so it never has to grow during the
          // loop.
          final List<AttendanceBook> _result = new ArrayList<AttendanceBook>(_cursor.getCount());
          // An empty table skips the loop and emits an empty list, never null.
          while (_cursor.moveToNext()) {
            final AttendanceBook _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final String _tmpAttendanceDate;
            if (_cursor.isNull(_cursorIndexOfAttendanceDate)) {
              _tmpAttendanceDate = null;
            } else {
              _tmpAttendanceDate = _cursor.getString(_cursorIndexOfAttendanceDate);
            }
            final Long _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final Long _tmpEventDateId;
            if (_cursor.isNull(_cursorIndexOfEventDateId)) {
              _tmpEventDateId = null;
            } else {
              _tmpEventDateId = _cursor.getLong(_cursorIndexOfEventDateId);
            }
            final String _tmpEventDate;
            if (_cursor.isNull(_cursorIndexOfEventDate)) {
              _tmpEventDate = null;
            } else {
              _tmpEventDate = _cursor.getString(_cursorIndexOfEventDate);
            }
            final String _tmpEventTime;
            if (_cursor.isNull(_cursorIndexOfEventTime)) {
              _tmpEventTime = null;
            } else {
              _tmpEventTime = _cursor.getString(_cursorIndexOfEventTime);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            final Integer _tmpActivityId;
            if (_cursor.isNull(_cursorIndexOfActivityId)) {
              _tmpActivityId = null;
            } else {
              _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
            }
            final Integer _tmpGenderId;
            if (_cursor.isNull(_cursorIndexOfGenderId)) {
              _tmpGenderId = null;
            } else {
              _tmpGenderId = _cursor.getInt(_cursorIndexOfGenderId);
            }
            final Integer _tmpLevelId;
            if (_cursor.isNull(_cursorIndexOfLevelId)) {
              _tmpLevelId = null;
            } else {
              _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpGenderName;
            if (_cursor.isNull(_cursorIndexOfGenderName)) {
              _tmpGenderName = null;
            } else {
              _tmpGenderName = _cursor.getString(_cursorIndexOfGenderName);
            }
            final String _tmpLevelName;
            if (_cursor.isNull(_cursorIndexOfLevelName)) {
              _tmpLevelName = null;
            } else {
              _tmpLevelName = _cursor.getString(_cursorIndexOfLevelName);
            }
            final String _tmpSeasonId;
            if (_cursor.isNull(_cursorIndexOfSeasonId)) {
              _tmpSeasonId = null;
            } else {
              _tmpSeasonId = _cursor.getString(_cursorIndexOfSeasonId);
            }
            final String _tmpSeasonName;
            if (_cursor.isNull(_cursorIndexOfSeasonName)) {
              _tmpSeasonName = null;
            } else {
              _tmpSeasonName = _cursor.getString(_cursorIndexOfSeasonName);
            }
            final String _tmpRelatedAgl;
            if (_cursor.isNull(_cursorIndexOfRelatedAgl)) {
              _tmpRelatedAgl = null;
            } else {
              _tmpRelatedAgl = _cursor.getString(_cursorIndexOfRelatedAgl);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpOpponents;
            if (_cursor.isNull(_cursorIndexOfOpponents)) {
              _tmpOpponents = null;
            } else {
              _tmpOpponents = _cursor.getString(_cursorIndexOfOpponents);
            }
            final Integer _tmpSchoolYear;
            if (_cursor.isNull(_cursorIndexOfSchoolYear)) {
              _tmpSchoolYear = null;
            } else {
              _tmpSchoolYear = _cursor.getInt(_cursorIndexOfSchoolYear);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStudents)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStudents);
            }
            // As in `findById`, a NULL `students` value is passed to `fromJson` unchanged.
            final List<Attendee> _tmpStudents = studentConverter.fromJson(_tmp);
            final Integer _tmpSchoolId;
            if (_cursor.isNull(_cursorIndexOfSchoolId)) {
              _tmpSchoolId = null;
            } else {
              _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            }
            // The argument order here matches the `findById` construction, so both read paths
            // build identical objects from the same row.
            _item = new AttendanceBook(_tmpId,_tmpDate,_tmpTime,_tmpAttendanceDate,_tmpEventId,_tmpEventDateId,_tmpEventDate,_tmpEventTime,_tmpEventType,_tmpActivityId,_tmpGenderId,_tmpLevelId,_tmpActivityName,_tmpGenderName,_tmpLevelName,_tmpSeasonId,_tmpSeasonName,_tmpRelatedAgl,_tmpLocation,_tmpOpponents,_tmpSchoolYear,_tmpTitle,_tmpNote,_tmpStatus,_tmpStudents,_tmpSchoolId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays open for the next
          // emission.
          _cursor.close();
        }
      }

      // The query is released only once the flow's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
