package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

/** Room DAO of coop_rosters (read side); newpv.model.CoopRosterDaoImpl is its generated implementation. */
@Dao
interface CoopRosterDao {
    @Query("SELECT * FROM coop_rosters")
    fun getAll(): LiveData<List<CoopRoster>>
}
