/*
 * Room data access for the screening_entries table: getAll gives an observable list, and inserts
 * replace any row whose primary key already exists.
 */
package app.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface QuestionDao {
    @Query("SELECT * FROM screening_entries")
    fun getAll(): LiveData<List<ScreeningEntry>>

    @Query("DELETE FROM screening_entries")
    fun deleteAll(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entries: List<ScreeningEntry>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entry: ScreeningEntry)

    /**
     * Matches by primary key and returns the number of rows changed, 0 if none matched.
     */
    @Update
    fun update(entry: ScreeningEntry): Int

    /**
     * Runs the delete and the insert in one transaction, so a failed insert rolls the delete back
     * and readers never see the emptied table.
     */
    @Transaction
    fun replaceAll(entries: List<ScreeningEntry>) {
        deleteAll()
        insertAll(entries)
    }
}
