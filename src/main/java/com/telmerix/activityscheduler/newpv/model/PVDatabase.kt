/*
 * Declares the Room database over four entity tables at schema version 6, with
 * EmbeddedScoreJsonSerializer converting column types. Room generates the DAO getters, and the
 * companion holds a single shared instance slot.
 */
package com.telmerix.activityscheduler.newpv.model

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.CalendarEventDao
import app.dao.CoopRosterDao
import app.dao.CoopRoster
import app.dao.EmbeddedScoreJsonSerializer
import app.dao.Roster
import app.dao.RosterDao
import app.dao.Score
import app.dao.ScoreDao

@Database(
    entities = [CalendarEvent::class, Score::class, Roster::class, CoopRoster::class],
    version = 6, exportSchema = false)
@TypeConverters(value = [EmbeddedScoreJsonSerializer::class])
abstract class PVDatabase : RoomDatabase() {
    abstract fun loginDetailDao(): ScoreDao
    abstract fun scheduleDao() : CoopRosterDao
    abstract fun rosterDao(): RosterDao
    abstract fun calendarEventDao(): CalendarEventDao

    companion object {
        /**
         * Volatile makes a write here visible to other threads; nothing in this class assigns it.
         */
        @Volatile
        var instance : PVDatabase? = null

    }
}
