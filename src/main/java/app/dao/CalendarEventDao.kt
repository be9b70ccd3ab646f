/*
 * Declares Room access to the calendar_events table. Inserts, single or bulk, overwrite any row
 * that has the same key. It also offers delete, update and an observable read of every row.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

@Dao
interface CalendarEventDao {

    /**
     * REPLACE deletes an existing row with a clashing key and then inserts the new event, so
     * re-inserting the same events never fails.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(events: List<CalendarEvent>)

    @Delete
    fun delete(event: CalendarEvent)

    @Query("SELECT * FROM calendar_events")
    fun getAll(): LiveData<List<CalendarEvent>>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun replaceAll(events: List<CalendarEvent>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEvent(event: CalendarEvent)
}
