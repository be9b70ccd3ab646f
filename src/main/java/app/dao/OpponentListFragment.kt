/*
 * Room DAO that reads every CoopScreening row as observable CoopRoster objects.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface OpponentListFragment {
    @Query("SELECT * FROM CoopScreening")
    fun getAll(): LiveData<List<CoopRoster>>
}
