package app.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Update
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ScreeningSettingDao {
    @Query("SELECT * FROM screening_setting")
    fun getAll(): LiveData<List<ScreeningSetting>>

    @Query("DELETE FROM screening_settings")
    fun deleteAll(): Int

    @Insert
    fun insert(setting: ScreeningSetting)

    @Insert
    fun insertAll(settings: List<ScreeningSetting>)

    /**
     * Matches by primary key and returns the number of rows changed, 0 when none matched.
     */
    @Update
    fun update(screeningSetting: ScreeningSetting): Int
}
