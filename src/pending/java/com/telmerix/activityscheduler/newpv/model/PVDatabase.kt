package com.telmerix.activityscheduler.newpv.model

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.CalendarEventDao
import app.dao.CoopRosterDao
import app.dao.LoginDetail
import app.dao.Roster
import app.dao.RosterDao
import app.dao.ScoreDao

/**
 * Changing these entities needs a higher version number. exportSchema = false means no schema file
 * is written.
 */
@Database(
    entities = [LoginDetail::class, Schedule::class, Roster::class, CalendarEvent::class],
    version = 2, exportSchema = false)
@TypeConverters(value = [TourneyInfoTypeConverter::class])
abstract class PVDatabase : RoomDatabase() {
    abstract fun loginDetailDao(): ScoreDao
    abstract fun scheduleDao() : CoopRosterDao
    abstract fun rosterDao(): RosterDao
    abstract fun calendarEventDao(): CalendarEventDao

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by the others.
         */
        @Volatile
        private var INSTANCE : PVDatabase? = null

    }
}
