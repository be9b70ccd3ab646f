/*
 * Room access for screening questions: getAll yields a live list ordered by mob_ord, and insertAll
 * adds rows with the default conflict strategy.
 */
package app.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ScreeningQuestionDao {
    @Query("SELECT * FROM screening_question ORDER BY mob_ord")
    fun getAll(): LiveData<List<ScreeningQuestion>>

    @Query("DELETE FROM screening_questions")
    fun deleteAll(): Int

    @Insert
    fun insertAll(questions: List<ScreeningQuestion>)
}
