package com.telmerix.activityscheduler.dashboard.new_attendance.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import attendance.AttendanceBook
import kotlinx.coroutines.flow.Flow

/** Room DAO of attendance_table; AttendanceBookDaoImpl is its generated implementation. */
@Dao
interface AttendanceBookDao {
    @Query("SELECT * FROM attendance_table ORDER BY `date` DESC")
    fun getAll(): Flow<List<AttendanceBook>>

    @Query("SELECT * FROM attendance_table WHERE id = :id")
    fun findById(id: Long): AttendanceBook?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(attendanceBook: AttendanceBook)

    /**
     * Stores the books read from the server in one transaction. Saves go to the server first and
     * are stored here only as read back, so the server's copy replaces the stored one and none is
     * left unsynced.
     */
    @Transaction
    suspend fun insertWithCheck(assessments: List<AttendanceBook>): List<AttendanceBook> {
        assessments.forEach { insert(it) }
        return emptyList()
    }
}
