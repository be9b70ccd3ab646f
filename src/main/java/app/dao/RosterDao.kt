package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RosterDao {
    /**
     * REPLACE swaps any stored roster that has the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(rosters: List<Roster>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(roster: Roster)

    /**
     * Reads the rosters table. Room re-emits the LiveData whenever that table changes.
     */
    @Query("SELECT * FROM rosters")
    fun getAll(): LiveData<List<Roster>>
}
