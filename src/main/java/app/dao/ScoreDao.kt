/*
 * Reads and writes rows of the scores table through Room.
 */
package app.dao

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
@Keep
interface ScoreDao {

    /**
     * REPLACE makes a row with an existing id overwrite the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(score: List<Score>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(score: Score)
    /**
     * The LiveData emits again whenever the scores table changes.
     */
    @Query("SELECT * FROM scores")
    fun getAll(): LiveData<List<Score>>
}
