/*
 * Room migration from schema 1 to 2 that adds a nullable integer school_id column to
 * attendance_table; existing rows get null there.
 */
package attendance

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AttendanceMigrations {

    val SCHOOL_ID_MIGRATION = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE attendance_table ADD COLUMN school_id INTEGER")
        }
    }
}
