/*
 * Keeps attendance records in a local SQLite table named absent, stored as absent.db in the app's
 * files directory at schema version 4, and mirrors them in a static in-memory list shared by every
 * helper instance. loadAbsences fills that list from the table when it is empty, decoding rows
 * that carry a shasum with SecureCipher and reading the rest as plain text. saveAbsence and
 * removeAbsences write to the table and then patch the same list, so callers see the change
 * without reloading. The record constructor takes the columns in table order with shasum skipped,
 * so the loader, the insert path and the schema must stay aligned.
 */
package com.telmerix.activityscheduler.dashboard.attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.attendance.background.AttendanceRecord;
import app.secure.SecureCipher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbsentDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Null until the first load and replaced by a fresh list at the start of each load. loadAbsences
   * returns this very list when it is non-empty, so callers holding it also see later edits from
   * saveAbsence and removeAbsences.
   */
  public static ArrayList<AttendanceRecord> cachedRecords;
  /**
   * Built per helper from the context; used to form shasum lookup keys and to decode the values of
   * rows that have a shasum.
   */
  public SecureCipher textCoder;
  /**
   * Set while a load runs, so a second call in that time gets an empty list instead of starting
   * another query; cleared on both success and failure.
   */
  public static boolean loadingRecords;

  public AbsentDatabaseHelper(Context context) {
    // A full path under getFilesDir places the file there rather than in the default databases
    // directory; version 4 decides whether onCreate or onUpgrade runs.
    super(context, context.getFilesDir() + "/absent.db", null, 4);
    this.textCoder = new SecureCipher(context);
  }

  /**
   * A non-empty cache is returned as is; otherwise every row is read and the cache refilled. An
   * empty table leaves the cache empty, so each later call queries again.
   */
  public static List<AttendanceRecord> loadAbsences(Context context) throws Exception {
    if (cachedRecords != null && !cachedRecords.isEmpty()) {
      // If cachedRecords is not empty, return the cached list.
      return cachedRecords;
    }

    // If not, check if we are currently loading records.
    if (loadingRecords) {
      // Return a new empty list if we are currently loading.
      return new ArrayList<>();
    } else {
      // Set loadingRecords to true and create an empty cache.
      loadingRecords = true;
      cachedRecords = new ArrayList<>();
    }

    // The method is static, so a fresh helper supplies both the database and the textCoder for
    // decoding.
    AbsentDatabaseHelper absentHelper = new AbsentDatabaseHelper(context);
    List<AttendanceRecord> localAbsences = new ArrayList<>();

    // try-with-resources closes the database when the block ends, including when decrypt throws.
    try (SQLiteDatabase db = absentHelper.getReadableDatabase()) {
      Cursor cursor = db.query("absent", null, null, null, null, null, null);

      while (cursor.moveToNext()) {
        AttendanceRecord tempRecord;
        // Rows with a shasum hold encoded values
        if (cursor.getString(6) != null) {
          // Indexes follow the table order from onCreate, which the ALTER steps in onUpgrade
          // reproduce: 1 to 4 are the student fields, 5 is timestamp, 6 is shasum (left out of the
          // record), and 7 to 21 run from related_agl to event_start_time. Null optional columns
          // become "".
          tempRecord = new AttendanceRecord(
                  cursor.getInt(0),
                  absentHelper.textCoder.decrypt(cursor.getString(1)),
                  absentHelper.textCoder.decrypt(cursor.getString(2)),
                  absentHelper.textCoder.decrypt(cursor.getString(3)),
                  absentHelper.textCoder.decrypt(cursor.getString(4)),
                  cursor.getString(5) != null ? absentHelper.textCoder.decrypt(cursor.getString(5)) : "",
                  cursor.getString(7) != null ? absentHelper.textCoder.decrypt(cursor.getString(7)) : "",
                  cursor.getString(8) != null ? absentHelper.textCoder.decrypt(cursor.getString(8)) : "",
                  cursor.getString(9) != null ? absentHelper.textCoder.decrypt(cursor.getString(9)) : "",
                  cursor.getString(10) != null ? absentHelper.textCoder.decrypt(cursor.getString(10)) : "",
                  cursor.getString(11) != null ? absentHelper.textCoder.decrypt(cursor.getString(11)) : "",
                  cursor.getString(12) != null ? absentHelper.textCoder.decrypt(cursor.getString(12)) : "",
                  cursor.getString(13) != null ? absentHelper.textCoder.decrypt(cursor.getString(13)) : "",
                  cursor.getString(14) != null ? absentHelper.textCoder.decrypt(cursor.getString(14)) : "",
                  cursor.getString(15) != null ? absentHelper.textCoder.decrypt(cursor.getString(15)) : "",
                  cursor.getString(16) != null ? absentHelper.textCoder.decrypt(cursor.getString(16)) : "",
                  cursor.getString(17) != null ? absentHelper.textCoder.decrypt(cursor.getString(17)) : "",
                  cursor.getString(18) != null ? absentHelper.textCoder.decrypt(cursor.getString(18)) : "",
                  cursor.getString(19) != null ? absentHelper.textCoder.decrypt(cursor.getString(19)) : "",
                  cursor.getString(20) != null ? absentHelper.textCoder.decrypt(cursor.getString(20)) : "",
                  cursor.getString(21) != null ? absentHelper.textCoder.decrypt(cursor.getString(21)) : ""
          );
        } else {
          // Rows without a shasum, which includes every row saveAbsence inserts since it never
          // sets shasum, are copied as stored; columns 1 to 4 are not null-checked here and may
          // stay null.
          tempRecord = new AttendanceRecord(
                  cursor.getInt(0),
                  cursor.getString(1),
                  cursor.getString(2),
                  cursor.getString(3),
                  cursor.getString(4),
                  cursor.getString(5) != null ? cursor.getString(5) : "",
                  cursor.getString(7) != null ? cursor.getString(7) : "",
                  cursor.getString(8) != null ? cursor.getString(8) : "",
                  cursor.getString(9) != null ? cursor.getString(9) : "",
                  cursor.getString(10) != null ? cursor.getString(10) : "",
                  cursor.getString(11) != null ? cursor.getString(11) : "",
                  cursor.getString(12) != null ? cursor.getString(12) : "",
                  cursor.getString(13) != null ? cursor.getString(13) : "",
                  cursor.getString(14) != null ? cursor.getString(14) : "",
                  cursor.getString(15) != null ? cursor.getString(15) : "",
                  cursor.getString(16) != null ? cursor.getString(16) : "",
                  cursor.getString(17) != null ? cursor.getString(17) : "",
                  cursor.getString(18) != null ? cursor.getString(18) : "",
                  cursor.getString(19) != null ? cursor.getString(19) : "",
                  cursor.getString(20) != null ? cursor.getString(20) : "",
                  cursor.getString(21) != null ? cursor.getString(21) : ""
          );
        }
        localAbsences.add(tempRecord);
      }
      cursor.close();
    } catch (Exception e) {
      e.getMessage();
      // Clearing the guard lets the next call retry; the cache is left as the empty list created
      // above and the exception reaches the caller.
      loadingRecords = false;

      throw e;
    }

    // Clear the existing records and load the newly retrieved records.
    cachedRecords.clear();
    cachedRecords.addAll(localAbsences);

    // The caller gets a copy, so editing it does not touch the cache, whereas later calls with a
    // filled cache return the cache itself.
    localAbsences = new ArrayList<>(cachedRecords);

    loadingRecords = false;

    return localAbsences;
  }

  /**
   * Deletes rows found by the encoded key of timestamp plus relatedAgl, or by studentID on
   * eventDateId (any student when studentID is "*"), then drops the deleted IDs from the cache. A
   * candidate with a shasum is deleted only for "*" or when its decoded timestamp equals
   * cacheTimestamp and its decoded student_id equals studentID.
   */
  public void removeAbsences(String timestamp, String relatedAgl, String studentID, String cacheTimestamp, String eventDateId) throws Exception {
    try (SQLiteDatabase db = getWritableDatabase()) {
      ArrayList<String> whereArgs = new ArrayList<>();
      // The lookup only finds rows if encrypt yields the stored text for the same input.
      whereArgs.add(textCoder.encrypt(timestamp + relatedAgl));

      String idCheckSQL = "";
      // Example: studentID "42" gives "shasum = ? OR (student_id = ? AND date_id = ?)" with
      // arguments [key, "42", eventDateId]; "*" gives "shasum = ? OR date_id = ?" with [key,
      // eventDateId]. Arguments must be added in placeholder order.
      if (!studentID.equals("*")) {
        idCheckSQL = "(student_id = ? AND date_id = ?)";
        whereArgs.add(studentID);
      } else {
        idCheckSQL = "date_id = ?";
      }
      whereArgs.add(eventDateId);

      Cursor cursor = db.query("absent",
              null,
              "shasum = ? OR " + idCheckSQL,
              whereArgs.toArray(new String[0]),
              null,
              null,
              null);

      // IDs of the rows deleted below, used afterwards to prune the cache.
      List<Integer> removedIds = new ArrayList<>();

      // Traverse through the cursor and inspect each attendance record
      while (cursor.moveToNext()) {
        // Rows without a shasum are always deleted
        if (cursor.getString(6) == null) {
          removedIds.add(cursor.getInt(0));
          db.delete("absent", "ID = ?", new String[]{String.valueOf(cursor.getInt(0))});
        }

        // Else, delete for the wildcard student or when timestamp and student ID match
        else if (studentID.equals("*") || (cursor.getString(5) != null
                && cacheTimestamp != null
                && cacheTimestamp.equals(textCoder.decrypt(cursor.getString(5))) &&
                studentID.equals(textCoder.decrypt(cursor.getString(1))))
        ) {
          removedIds.add(cursor.getInt(0));
          db.delete("absent", "ID = ?", new String[]{String.valueOf(cursor.getInt(0))});
        }
      }
      cursor.close();

      // A null cache means nothing was loaded yet, so there is nothing to prune. Iterator.remove
      // is used because removing inside a for-each loop would throw
      // ConcurrentModificationException.
      if (cachedRecords != null) {
        Iterator<AttendanceRecord> iterator = cachedRecords.iterator();

        while (iterator.hasNext()) {
          AttendanceRecord record = iterator.next();
          if (removedIds.contains(record.id)) {
            iterator.remove();
          }
        }
      }
    } catch (SQLiteException e) {
      e.getMessage();

      throw e;
    }
  }

  /**
   * Deletes the first encoded row matching this student (or "*") and cacheTimestamp, then updates
   * the row keyed by student_id, date_id and roster_school_id or inserts one. shasum and timestamp
   * are never written, so rows stored here load through the plain branch.
   */
  public void saveAbsence(String timestamp, String agl, String studentID, String studentName, String parentEmail, String season, String cacheTimestamp, String relatedAgl, String finalClearance,
                          String newAgl, String eventName, String eventDate, String eventDateId, String attendanceId, String present, String newTimestamp, String eventType, String seasonName,
                          String rosterSchoolId, String opponent, String startTime) throws Exception {
    try (SQLiteDatabase db = getWritableDatabase()) {
      // See if there are any existing records
      Cursor oldCursor = db.query("absent",
              null,
              "shasum = ?",
              new String[] { textCoder.encrypt(timestamp + agl) },
              null,
              null,
              null
      );

      while (oldCursor.moveToNext()) {
        // Delete the old record if the student ID matches
        if (studentID.equals(textCoder.decrypt(oldCursor.getString(1))) ||
                textCoder.decrypt(oldCursor.getString(1)).equals("*")
        ) {

          // And the timestamp matches
          if (cacheTimestamp.equals(textCoder.decrypt(oldCursor.getString(5)))) {
            db.delete("absent",
                    "ID = ?",
                    new String[] { String.valueOf(oldCursor.getInt(0)) }
            );
            // Only the first matching row is removed
            break;
          }
        }
      }
      oldCursor.close();

      // Set up the values of the new record
      ContentValues cv = new ContentValues();
      cv.put("student_id", studentID);
      cv.put("student_name", studentName);
      cv.put("parent_email", parentEmail);
      cv.put("season", season);
      cv.put("timestamp_new", newTimestamp);
      cv.put("related_agl", relatedAgl);
      cv.put("final_clearance", finalClearance);
      cv.put("agl", agl);
      cv.put("event_id", newAgl);
      cv.put("event_name", eventName);
      cv.put("event_date", eventDate);
      cv.put("date_id", eventDateId);
      // Leaving attendance_id out when empty keeps the stored id on update and leaves it NULL on
      // insert, which the UNIQUE constraint allows for many rows.
      if (!attendanceId.isEmpty()) {
        cv.put("attendance_id", attendanceId);
      }
      cv.put("present", present);
      cv.put("event_type", eventType);
      cv.put("season_name", seasonName);

      cv.put("roster_school_id", rosterSchoolId);
      cv.put("event_opponent", opponent);
      cv.put("event_start_time", startTime);

      // Attempt to update the existing record
      int updatedRows = db.update("absent",
              cv,
              "student_id = ? AND date_id = ? AND roster_school_id = ?",
              new String[] { studentID, eventDateId, rosterSchoolId }
      );
      long rowID = -1;

      if (updatedRows <= 0) {
        // If no existing record was updated, insert a new one
        rowID = db.insertWithOnConflict(
                "absent",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
      }

      // Replace local cached list
      if (cachedRecords != null) {
        // Mirrors the update into the first cached record with the same three keys, keeping its
        // attendanceId when none is given, as the column update does.
        if (updatedRows > 0) {
          // Update existing record
          for (AttendanceRecord record : cachedRecords) {
            if (record.studentId.equals(studentID) &&
                    record.dateId.equals(eventDateId) &&
                    record.rosterSchoolId.equals(rosterSchoolId)
            ) {
              if (!attendanceId.isEmpty()) {
                record.attendanceId = attendanceId;
              }
              record.agl = agl;
              record.studentName = studentName;
              record.eventDate = eventDate;
              record.eventName = eventName;
              record.eventId = newAgl;
              record.eventType = eventType;
              record.finalClearance = finalClearance;
              record.parentEmail = parentEmail;
              record.present = present;
              record.relatedAgl = relatedAgl;
              record.season = season;
              record.seasonName = seasonName;
              record.timestampNew = newTimestamp;
              record.eventOpponent = opponent;
              record.eventStartTime = startTime;

              break;
            }
          }
        } else if (rowID > -1) {
          // The replace drops any other row holding the same attendance id.
          if (!attendanceId.isEmpty()) {
            Iterator<AttendanceRecord> iterator = cachedRecords.iterator();
            while (iterator.hasNext()) {
              if (attendanceId.equals(iterator.next().attendanceId)) {
                iterator.remove();
              }
            }
          }
          // Insert a new record
          cachedRecords.add(new AttendanceRecord(
                  (int) rowID,
                  studentID,
                  studentName,
                  parentEmail,
                  season,
                  "",
                  relatedAgl,
                  finalClearance,
                  agl,
                  newAgl,
                  eventName,
                  eventDate,
                  eventType,
                  eventDateId,
                  attendanceId,
                  present,
                  newTimestamp,
                  seasonName,
                  rosterSchoolId,
                  opponent,
                  startTime
          ));
        }
      }
    } catch (SQLiteException e) {
      e.getMessage();

      throw e;
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Column order here is what the fixed indexes in loadAbsences read, and the UNIQUE
    // attendance_id is what lets saveAbsence's replace remove a duplicate.
    db.execSQL("CREATE TABLE absent (" +
            "ID INTEGER PRIMARY KEY, " +
            "student_id " +
            "TEXT, " +
            "student_name " +
            "TEXT, " +
            "parent_email " +
            "TEXT, " +
            "season " +
            "TEXT, " +
            "timestamp " +
            "TEXT, " +
            "shasum " +
            "TEXT, " +
            "related_agl " +
            "TEXT, " +
            "final_clearance " +
            "TEXT, " +
            "agl " +
            "TEXT, " +
            "event_id " +
            "TEXT, " +
            "event_name " +
            "TEXT, " +
            "event_date " +
            "TEXT, " +
            "event_type " +
            "TEXT, " +
            "date_id TEXT, " +
            "attendance_id TEXT UNIQUE, " +
            "present " +
            "TEXT, " +
            "timestamp_new " +
            "TEXT, " +
            "season_name " +
            "TEXT, " +
            "roster_school_id TEXT, " +
            "event_opponent TEXT, " +
            "event_start_time TEXT)"
    );
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Steps are cumulative: a version 1 database runs all three blocks, a version 3 database only
    // the last.
    if (oldVersion < 2) {
      db.execSQL("ALTER TABLE absent ADD COLUMN related_agl TEXT");
    }
    if (oldVersion < 3) {
      db.execSQL("ALTER TABLE absent ADD COLUMN final_clearance TEXT");
    }
    if (oldVersion < 4) {
      db.execSQL("ALTER TABLE absent ADD COLUMN agl TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN event_id TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN event_name TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN event_date TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN event_type TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN date_id TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN attendance_id TEXT");
      // SQLite cannot add a UNIQUE column with ALTER TABLE, so this index gives upgraded tables
      // the same constraint that onCreate declares.
      db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS absent_attendance_id ON absent(attendance_id)");
      db.execSQL("ALTER TABLE absent ADD COLUMN present TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN timestamp_new TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN season_name TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN roster_school_id TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN event_opponent TEXT");
      db.execSQL("ALTER TABLE absent ADD COLUMN event_start_time TEXT");
    }
  }
}
