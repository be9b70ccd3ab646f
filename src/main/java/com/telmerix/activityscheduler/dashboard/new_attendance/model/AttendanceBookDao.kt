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
     * Stores the books read from the server in one transaction. A book whose stored copy differs
     * (changed here and not yet synced) is kept as stored and returned; the others are written.
     */
    @Transaction
    suspend fun insertWithCheck(assessments: List<AttendanceBook>): List<AttendanceBook> {
        val unsynced = assessments.mapNotNull { book -> book.id?.let { findById(it) }?.takeIf { it != book } }
        assessments.filter { book -> unsynced.none { it.id == book.id } }.forEach { insert(it) }
        return unsynced
    }
}
