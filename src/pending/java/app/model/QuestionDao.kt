package app.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface QuestionDao {
    /**
     * Room re-runs this query and emits a fresh list whenever the questions table changes.
     */
    @get:Query("SELECT * FROM questions")
    val all: LiveData<List<ScreeningEntry>>

    @Query("SELECT COUNT(*) FROM questions")
    fun count(): Int

    @Insert
    fun insertAll(entries: List<ScreeningEntry>)

    @Insert
    fun insert(entry: ScreeningEntry)

    /**
     * Matches by primary key and returns the number of rows removed, 0 if none matched.
     */
    @Delete
    fun delete(entry: ScreeningEntry): Int

    @Delete
    fun deleteAll(entries: List<ScreeningEntry>)
}
