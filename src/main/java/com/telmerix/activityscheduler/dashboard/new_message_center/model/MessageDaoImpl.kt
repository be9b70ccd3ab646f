/*
 * Stores Message2 records in the Room table message_table and reads them back. One shared
 * insertion adapter binds each message's nineteen fields to numbered placeholders; metadata
 * becomes Gson JSON and contents become text through ContentConverter. getAll returns a Flow that
 * reruns a fixed-column query each time the table changes, while getById runs one cancellable
 * query by id. Both readers rebuild every Message2 field by field and parse the two JSON columns
 * back. Because of this, the insert column list, the placeholder numbers in bind and the read code
 * have to be changed together.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.messaging.Content
import app.messaging.ContentConverter
import app.messaging.Message2
import app.messaging.MessageDao
import app.messaging.MetaData
import app.network.MetadataConverter
import com.google.gson.Gson
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Needs an open RoomDatabase; every method runs its SQL against this instance, and the insertion
 * adapter below is tied to the same database.
 */
class MessageDaoImpl(val database: RoomDatabase) : MessageDao {

    private val metadataConverter = MetadataConverter()

    /**
     * Shared by the insert path and both readers, so the text bind writes for contents is the same
     * format that the readers parse back.
     */
    private val contentListConverter = ContentConverter()

    /**
     * Built once per DAO and reused by both insert methods. Room's adapter prepares the statement
     * from createQuery and calls bind once for each message before executing it.
     */
    val messageInsertionAdapter = object : EntityInsertionAdapter<app.messaging.Message2>(database) {
            // INSERT OR REPLACE means a new row that clashes with a unique or primary-key
            // constraint deletes the clashing row first, so writing a message again refreshes it
            // instead of failing. The column order here fixes which placeholder, 1 to 19, each
            // field must be bound to in bind.
            protected override fun createQuery() =
                "INSERT OR REPLACE INTO `message_table` (`id`,`type`,`status`,`unread_count`,`conf_id`,`school_id`,`activity_type`,`activity_id`," +
                        "`gender_id`,`level_id`,`sent_to`,`sent_to_type`,`created_by`,`updated_by`,`posted_at`,`created_at`,`updated_at`,`meta_data`," +
                        "`contents`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Nullable fields are written as SQL NULL through bindNull and the rest are bound
            // directly. Int fields are widened with toLong, and countUnread is stored as text, for
            // example "3", because it is a String.
            protected override fun bind(statement: androidx.sqlite.db.SupportSQLiteStatement, value: app.messaging.Message2) {
                statement.bindLong(1, value.id)
                if (value.type == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.type)
                }
                if (value.status == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, value.status)
                }
                if (value.countUnread == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.countUnread)
                }
                if (value.conferenceId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.conferenceId)
                }
                // schoolId, like id and createdBy, is bound with no null check, so it is always
                // written as a number.
                statement.bindLong(6, value.schoolId.toLong())
                if (value.activityType == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, value.activityType)
                }
                if (value.activityId == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, value.activityId.toLong())
                }
                if (value.genderId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, value.genderId.toLong())
                }
                if (value.levelId == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, value.levelId.toLong())
                }
                if (value.sentTo == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, value.sentTo)
                }
                if (value.sentToType == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, value.sentToType)
                }
                // createdBy is bound with no null check; the readers likewise read it without
                // testing for NULL.
                statement.bindLong(13, value.createdBy)
                if (value.updatedBy == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, value.updatedBy)
                }
                if (value.postedAt == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, value.postedAt)
                }
                if (value.createdAt == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindString(16, value.createdAt)
                }
                if (value.updatedAt == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindString(17, value.updatedAt)
                }

                // A missing metaData is stored as empty text, not SQL NULL, so this path never
                // leaves the meta_data column NULL. On read, that empty text comes back as an
                // empty MetaData.
                val _tmpMeta = if (value.metaData!=null){
                   Gson().toJson(value.metaData)
                }else{""}
                statement.bindString(18, _tmpMeta)
                // Contents always go through the shared ContentConverter. Both readers require
                // this column to be non-NULL.
                statement.bindString(19, contentListConverter.toJson(value.contents))
            }
        }

    /**
     * Runs on Room's write path through CoroutinesRoom.execute with inTransaction true, and
     * suspends until the row is written or the insert throws.
     */
    override suspend fun insert(message: app.messaging.Message2) {
        return CoroutinesRoom.execute(
            database,
            true,
            Callable<Unit> {
                // setTransactionSuccessful is reached only if the insert returns normally.
                // endTransaction in finally then commits, or rolls back if the insert threw, and
                // the exception still reaches the caller.
                database.beginTransaction()
                try {
                    messageInsertionAdapter.insert(message)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        )
    }

    /**
     * Writes the whole list inside one transaction: if the third of five messages fails, none of
     * the five is kept. An empty list commits a transaction that changes nothing.
     */
    override suspend fun insertAll(messages: List<app.messaging.Message2>) {
        return CoroutinesRoom.execute(
            database,
            true,
            Callable<Unit> {
                database.beginTransaction()
                try {
                    messageInsertionAdapter.insert(messages)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        )
    }

    /**
     * Returns a cold Flow, so nothing runs until it is collected. Room then runs the query and
     * emits a fresh list each time message_table is invalidated, for example by insert or
     * insertAll.
     */
    override fun getAll(): Flow<List<app.messaging.Message2>> {
        // The columns are listed by name in the same order as the insert, which is what lets call
        // use the fixed indexes 0 to 18. The 0 means the query has no bind arguments.
        val _statement = RoomSQLiteQuery.acquire("SELECT `message_table`.`id` AS `id`, `message_table`.`type` AS `type`, `message_table`.`status` AS `status`, `message_table`.`unread_count` AS `unread_count`, `message_table`.`conf_id` AS `conf_id`, `message_table`.`school_id` AS `school_id`, `message_table`.`activity_type` AS `activity_type`," +
                " `message_table`.`activity_id` AS `activity_id`, `message_table`.`gender_id` AS `gender_id`, `message_table`.`level_id` AS `level_id`, `message_table`.`sent_to` AS `sent_to`, `message_table`.`sent_to_type` AS `sent_to_type`, `message_table`.`created_by` AS `created_by`, " +
                "`message_table`.`updated_by` AS `updated_by`, `message_table`.`posted_at` AS `posted_at`, `message_table`.`created_at` AS `created_at`, `message_table`.`updated_at` AS `updated_at`, `message_table`.`meta_data` AS `meta_data`, `message_table`.`contents` AS `contents`" +
                " FROM message_table", 0)
        // false runs the query outside a transaction. The table array tells Room which
        // invalidations trigger a rerun of call.
        return CoroutinesRoom.createFlow(database, false, arrayOf<String>("message_table"), object :
            Callable<List<app.messaging.Message2>> {
            // Every rerun of call shares this one statement, so it is released only when the
            // Callable is garbage-collected, not after each query.
            protected fun finalize() {
                _statement.release()
            }

            override fun call(): List<app.messaging.Message2> {
                // Each emission opens a new cursor over the whole table; there is no filter or
                // ordering clause.
                val _cursor = query(database, _statement, false, null)
                try {
                    // The query lists its columns explicitly, so their positions are fixed
                    val _cursorIndexOfId = 0
                    val _cursorIndexOfType = 1
                    val _cursorIndexOfStatus = 2
                    val _cursorIndexOfCountUnread = 3
                    val _cursorIndexOfConferenceId = 4
                    val _cursorIndexOfSchoolId = 5
                    val _cursorIndexOfActivityType = 6
                    val _cursorIndexOfActivityId = 7
                    val _cursorIndexOfGenderId = 8
                    val _cursorIndexOfLevelId = 9
                    val _cursorIndexOfSentTo = 10
                    val _cursorIndexOfSentToType = 11
                    val _cursorIndexOfCreatedBy = 12
                    val _cursorIndexOfUpdatedBy = 13
                    val _cursorIndexOfPostedAt = 14
                    val _cursorIndexOfCreatedAt = 15
                    val _cursorIndexOfUpdatedAt = 16
                    val _cursorIndexOfMetaData = 17
                    val _cursorIndexOfContents = 18

                    // Presized to the row count so that adding the rows never makes the list grow.
                    val _result = ArrayList<Message2> (_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _item: app.messaging.Message2
                        val _tmpId: Long
                        // id, schoolId and createdBy are read without a NULL check, matching how
                        // bind writes them.
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpType: String?
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType)
                        }
                        val _tmpStatus: String?
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                        }
                        val _tmpCountUnread: String?
                        if (_cursor.isNull(_cursorIndexOfCountUnread)) {
                            _tmpCountUnread = null
                        } else {
                            _tmpCountUnread = _cursor.getString(_cursorIndexOfCountUnread)
                        }
                        val _tmpConferenceId: String?
                        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
                            _tmpConferenceId = null
                        } else {
                            _tmpConferenceId = _cursor.getString(_cursorIndexOfConferenceId)
                        }
                        val _tmpSchoolId: Int
                        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId)
                        val _tmpActivityType: String?
                        if (_cursor.isNull(_cursorIndexOfActivityType)) {
                            _tmpActivityType = null
                        } else {
                            _tmpActivityType = _cursor.getString(_cursorIndexOfActivityType)
                        }
                        // activityId, genderId and levelId were stored from Int values through
                        // toLong, so getInt reads them back unchanged.
                        val _tmpActivityId: Int?
                        if (_cursor.isNull(_cursorIndexOfActivityId)) {
                            _tmpActivityId = null
                        } else {
                            _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId)
                        }
                        val _tmpGenderId: Int?
                        if (_cursor.isNull(_cursorIndexOfGenderId)) {
                            _tmpGenderId = null
                        } else {
                            _tmpGenderId = _cursor.getInt(_cursorIndexOfGenderId)
                        }
                        val _tmpLevelId: Int?
                        if (_cursor.isNull(_cursorIndexOfLevelId)) {
                            _tmpLevelId = null
                        } else {
                            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId)
                        }
                        val _tmpSentTo: Long?
                        if (_cursor.isNull(_cursorIndexOfSentTo)) {
                            _tmpSentTo = null
                        } else {
                            _tmpSentTo = _cursor.getLong(_cursorIndexOfSentTo)
                        }
                        val _tmpSentToType: String?
                        if (_cursor.isNull(_cursorIndexOfSentToType)) {
                            _tmpSentToType = null
                        } else {
                            _tmpSentToType = _cursor.getString(_cursorIndexOfSentToType)
                        }
                        val _tmpCreatedBy: Long
                        _tmpCreatedBy = _cursor.getLong(_cursorIndexOfCreatedBy)
                        val _tmpUpdatedBy: Long?
                        if (_cursor.isNull(_cursorIndexOfUpdatedBy)) {
                            _tmpUpdatedBy = null
                        } else {
                            _tmpUpdatedBy = _cursor.getLong(_cursorIndexOfUpdatedBy)
                        }
                        val _tmpPostedAt: String?
                        if (_cursor.isNull(_cursorIndexOfPostedAt)) {
                            _tmpPostedAt = null
                        } else {
                            _tmpPostedAt = _cursor.getString(_cursorIndexOfPostedAt)
                        }
                        val _tmpCreatedAt: String?
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmpCreatedAt = null
                        } else {
                            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
                        }
                        val _tmpUpdatedAt: String?
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmpUpdatedAt = null
                        } else {
                            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
                        }
                        val _tmpMetaData: MetaData?
                        val _tmpMetaDataJson: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmpMetaDataJson = null
                        } else {
                            _tmpMetaDataJson = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        // A NULL column reaches the converter as null. Null or empty text gives
                        // null, which becomes a metaData with no details.
                        _tmpMetaData = Gson().fromJson(_tmpMetaDataJson, MetaData::class.java)
                        val _tmpContents: List<Content>?
                        val _tmpContentsJson: String?
                        if (_cursor.isNull(_cursorIndexOfContents)) {
                            _tmpContentsJson = null
                        } else {
                            _tmpContentsJson = _cursor.getString(_cursorIndexOfContents)
                        }
                        // The !! requires a non-NULL contents column: a NULL value there throws
                        // before ContentConverter runs, and the Flow fails with that exception.
                        _tmpContents = contentListConverter.fromJson(_tmpContentsJson!!)

                        // type, conferenceId, postedAt, createdAt and updatedAt are forced
                        // non-null, so a NULL in any of those columns makes the whole call throw
                        // instead of skipping the row. A null metaData falls back to
                        // MetaData(null, null, null).
                        _item = app.messaging.Message2(_tmpId,_tmpType!!,_tmpStatus,_tmpCountUnread,_tmpConferenceId!!,_tmpSchoolId,_tmpActivityType,_tmpActivityId,_tmpGenderId
                                ,_tmpLevelId,_tmpSentTo,_tmpSentToType,_tmpCreatedBy,_tmpUpdatedBy,_tmpPostedAt!!,_tmpCreatedAt!!,_tmpUpdatedAt!!,_tmpMetaData ?: MetaData(null, null, null),_tmpContents)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Closes the cursor even when building a row throws. The statement stays
                    // acquired for the next rerun.
                    _cursor.close()
                }
            }
        })
    }

    /**
     * Suspends and returns the first row whose id equals the argument, or null when no row
     * matches.
     */
    override suspend fun getById(id: Long): app.messaging.Message2? {
        // SELECT * gives no fixed column positions, so call looks up each index by name instead of
        // using constants as getAll does.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM message_table WHERE `id` == ?", 1)
        var _argIndex = 1
        _statement.bindLong(_argIndex, id)
        // Passing this signal lets a cancelled calling coroutine cancel the running query.
        val _cancellationSignal = CancellationSignal()
        // false reads outside a transaction, as getAll does.
        val _result = CoroutinesRoom.execute(database, false, _cancellationSignal,
            object : Callable<app.messaging.Message2?> {
                override fun call(): app.messaging.Message2? {
                    val _cursor = query(database, _statement, false, null)
                    try {
                        // getColumnIndexOrThrow throws if a named column is missing. A table
                        // without meta_data, for example, fails here instead of filling the wrong
                        // field.
                        val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                        val _cursorIndexOfStatus = getColumnIndexOrThrow(_cursor, "status")
                        val _cursorIndexOfCountUnread = getColumnIndexOrThrow(_cursor, "unread_count")
                        val _cursorIndexOfConferenceId = getColumnIndexOrThrow(_cursor, "conf_id")
                        val _cursorIndexOfSchoolId = getColumnIndexOrThrow(_cursor, "school_id")
                        val _cursorIndexOfActivityType = getColumnIndexOrThrow(_cursor, "activity_type")
                        val _cursorIndexOfActivityId = getColumnIndexOrThrow(_cursor, "activity_id")
                        val _cursorIndexOfGenderId = getColumnIndexOrThrow(_cursor, "gender_id")
                        val _cursorIndexOfLevelId = getColumnIndexOrThrow(_cursor, "level_id")
                        val _cursorIndexOfSentTo = getColumnIndexOrThrow(_cursor, "sent_to")
                        val _cursorIndexOfSentToType = getColumnIndexOrThrow(_cursor, "sent_to_type")
                        val _cursorIndexOfCreatedBy = getColumnIndexOrThrow(_cursor, "created_by")
                        val _cursorIndexOfUpdatedBy = getColumnIndexOrThrow(_cursor, "updated_by")
                        val _cursorIndexOfPostedAt = getColumnIndexOrThrow(_cursor, "posted_at")
                        val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(_cursor, "created_at")
                        val _cursorIndexOfUpdatedAt = getColumnIndexOrThrow(_cursor, "updated_at")
                        val _cursorIndexOfMetaData = getColumnIndexOrThrow(_cursor, "meta_data")
                        val _cursorIndexOfContents = getColumnIndexOrThrow(_cursor, "contents")

                        val _result: app.messaging.Message2?
                        if(_cursor.moveToFirst()) {
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfId)
                            val _tmpType: String?
                            if (_cursor.isNull(_cursorIndexOfType)) {
                                _tmpType = null
                            } else {
                                _tmpType = _cursor.getString(_cursorIndexOfType)
                            }
                            val _tmpStatus: String?
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmpStatus = null
                            } else {
                                _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                            }
                            val _tmpCountUnread: String?
                            if (_cursor.isNull(_cursorIndexOfCountUnread)) {
                                _tmpCountUnread = null
                            } else {
                                _tmpCountUnread = _cursor.getString(_cursorIndexOfCountUnread)
                            }
                            val _tmpConferenceId: String?
                            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
                                _tmpConferenceId = null
                            } else {
                                _tmpConferenceId = _cursor.getString(_cursorIndexOfConferenceId)
                            }
                            val _tmpSchoolId: Int
                            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId)
                            val _tmpActivityType: String?
                            if (_cursor.isNull(_cursorIndexOfActivityType)) {
                                _tmpActivityType = null
                            } else {
                                _tmpActivityType = _cursor.getString(_cursorIndexOfActivityType)
                            }
                            val _tmpActivityId: Int?
                            if (_cursor.isNull(_cursorIndexOfActivityId)) {
                                _tmpActivityId = null
                            } else {
                                _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId)
                            }
                            val _tmpGenderId: Int?
                            if (_cursor.isNull(_cursorIndexOfGenderId)) {
                                _tmpGenderId = null
                            } else {
                                _tmpGenderId = _cursor.getInt(_cursorIndexOfGenderId)
                            }
                            val _tmpLevelId: Int?
                            if (_cursor.isNull(_cursorIndexOfLevelId)) {
                                _tmpLevelId = null
                            } else {
                                _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId)
                            }
                            val _tmpSentTo: Long?
                            if (_cursor.isNull(_cursorIndexOfSentTo)) {
                                _tmpSentTo = null
                            } else {
                                _tmpSentTo = _cursor.getLong(_cursorIndexOfSentTo)
                            }
                            val _tmpSentToType: String?
                            if (_cursor.isNull(_cursorIndexOfSentToType)) {
                                _tmpSentToType = null
                            } else {
                                _tmpSentToType = _cursor.getString(_cursorIndexOfSentToType)
                            }
                            val _tmpCreatedBy: Long
                            _tmpCreatedBy = _cursor.getLong(_cursorIndexOfCreatedBy)
                            val _tmpUpdatedBy: Long?
                            if (_cursor.isNull(_cursorIndexOfUpdatedBy)) {
                                _tmpUpdatedBy = null
                            } else {
                                _tmpUpdatedBy = _cursor.getLong(_cursorIndexOfUpdatedBy)
                            }
                            val _tmpPostedAt: String?
                            if (_cursor.isNull(_cursorIndexOfPostedAt)) {
                                _tmpPostedAt = null
                            } else {
                                _tmpPostedAt = _cursor.getString(_cursorIndexOfPostedAt)
                            }
                            val _tmpCreatedAt: String?
                            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                                _tmpCreatedAt = null
                            } else {
                                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt)
                            }
                            val _tmpUpdatedAt: String?
                            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                                _tmpUpdatedAt = null
                            } else {
                                _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt)
                            }
                            val _tmpMetaData: MetaData?
                            val _tmpMetaDataJson: String?
                            if (_cursor.isNull(_cursorIndexOfMetaData)) {
                                _tmpMetaDataJson = null
                            } else {
                                _tmpMetaDataJson = _cursor.getString(_cursorIndexOfMetaData)
                            }
                            // Parsed the same way as in getAll, so NULL or empty text ends up as
                            // the empty MetaData fallback below.
                            _tmpMetaData = Gson().fromJson(_tmpMetaDataJson, MetaData::class.java)
                            val _tmpContents: List<Content>?
                            val _tmpContentsJson: String?
                            if (_cursor.isNull(_cursorIndexOfContents)) {
                                _tmpContentsJson = null
                            } else {
                                _tmpContentsJson = _cursor.getString(_cursorIndexOfContents)
                            }
                            // As in getAll, a NULL contents column throws here, and the exception
                            // leaves getById.
                            _tmpContents = contentListConverter.fromJson(_tmpContentsJson!!)

                            // The same five fields as in getAll must be non-NULL, otherwise the
                            // suspend call throws instead of returning null.
                            _result = app.messaging.Message2(_tmpId,_tmpType!!,_tmpStatus,_tmpCountUnread,_tmpConferenceId!!,_tmpSchoolId,_tmpActivityType,_tmpActivityId,_tmpGenderId
                                ,_tmpLevelId,_tmpSentTo,_tmpSentToType,_tmpCreatedBy,_tmpUpdatedBy,_tmpPostedAt!!,_tmpCreatedAt!!,_tmpUpdatedAt!!,_tmpMetaData ?: MetaData(null, null, null),_tmpContents)
                        } else {
                            _result = null
                        }
                        return _result
                    } finally {
                        // This statement runs only once, so unlike in getAll it is released
                        // together with the cursor in finally.
                        _cursor.close()
                        _statement.release()
                    }
                }
            })
        // Null means no row matched. Any exception from call reaches the caller instead.
        return _result
    }
}
