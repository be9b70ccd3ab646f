package com.telmerix.activityscheduler.dashboard.new_attendance.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import attendance.AttendanceBook
import attendance.AttendanceMigrations

/** Local store of attendance books; AttendanceDatabase_Impl is its generated implementation. */
@Database(entities = [AttendanceBook::class], version = 2, exportSchema = false)
abstract class AttendanceDatabase : RoomDatabase() {
    abstract fun getAttendanceBookDao(): AttendanceBookDao

    /** Deletes every stored book (on logout). */
    fun clearAll() = clearAllTables()

    companion object {
        @Volatile
        private var INSTANCE: AttendanceDatabase? = null

        fun getInstance(context: Context): AttendanceDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AttendanceDatabase::class.java, "attendance_db")
                    .addMigrations(AttendanceMigrations.SCHOOL_ID_MIGRATION)
                    .build().also { INSTANCE = it }
            }
    }
}
