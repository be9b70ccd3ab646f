/*
 * Room access to the message2 table: inserts messages, streams all rows and loads one row by id.
 */
package app.messaging

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {

     /**
      * IGNORE keeps the stored row when mob_id already exists, so re-inserting never updates it.
      */
     @Insert(onConflict = OnConflictStrategy.IGNORE)
     suspend fun insert(data: Message2)

     @Insert(onConflict = OnConflictStrategy.IGNORE)
     suspend fun insertAll(data: List<Message2>)

     @Query("SELECT * FROM message2")
     fun getAll(): Flow<List<Message2>>

     @Query("SELECT * FROM message2 WHERE mob_id = :id")
     suspend fun getById(id: Long): Message2?
}
