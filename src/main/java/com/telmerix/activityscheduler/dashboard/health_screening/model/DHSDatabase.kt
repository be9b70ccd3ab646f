/*
 * A Room database that exposes four DAOs through one process-wide instance. getInstance builds it
 * lazily inside a lock on the companion, so concurrent first calls share one database. It lives
 * only in memory, so its data is lost when the process ends, and queries may run on the main
 * thread.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.model.PersonDao
import app.model.QuestionDao
import app.model.ScreeningQuestionDao
import app.model.ScreeningSettingDao

abstract class DHSDatabase : RoomDatabase() {
    abstract fun activityDao(): QuestionDao
    abstract fun recordDao(): ScreeningSettingDao
    abstract fun answerDao(): PersonDao
    abstract fun reportDao(): ScreeningQuestionDao


    companion object {

        @Volatile
        private var INSTANCE: DHSDatabase? = null

        fun getInstance(context: Context): DHSDatabase {
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {
                    // A null name builds an in-memory database
                    instance = Room.inMemoryDatabaseBuilder(context.applicationContext,
                            DHSDatabase::class.java)
                            .allowMainThreadQueries()
                            .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }

}
