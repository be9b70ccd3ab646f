package app.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ScreeningSettingDao {
    @Query("SELECT * FROM screening_setting")
    fun getAll(): LiveData<List<ScreeningSetting>>

    @Query("SELECT COUNT(*) FROM screening_setting")
    fun count(): Int

    @Insert
    fun insert(option: ScreeningSetting)

    @Insert
    fun insertAll(settings: List<ScreeningSetting>)

    /**
     * Matches by primary key and returns the number of rows deleted, 0 when none matched.
     */
    @Delete
    fun delete(screeningSetting: ScreeningSetting): Int
}
