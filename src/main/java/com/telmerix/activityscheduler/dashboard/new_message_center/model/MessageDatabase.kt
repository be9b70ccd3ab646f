/*
 * Gives the app one Room database of Message2 rows, stored in "messages_db" and opened through
 * SQLCipher's SupportFactory with key bytes from SecureCipher. getDatabase builds it once under a
 * lock and returns that same object on later calls.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.messaging.ContentConverter
import app.messaging.Message2
import app.messaging.MessageDao
import app.secure.SecureCipher
import net.sqlcipher.database.SupportFactory

@Database(entities = [Message2::class], version = 2, exportSchema = false)
@TypeConverters(ContentConverter::class)
abstract class MessageDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    companion object {
        /**
         * Volatile makes a thread that checks INSTANCE outside the lock see the instance another
         * thread wrote.
         */
        @Volatile
        private var INSTANCE: MessageDatabase? = null

        fun getDatabase(context: Context): MessageDatabase {
            val secureCipher = SecureCipher(context)
            // Fallback key used when no stored key is available
            val msgkey = secureCipher.getKey()?.encoded ?: byteArrayOf(0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)

            val factory = SupportFactory(
                msgkey
            )
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock keeps two threads that both saw null from each
                // building a database.
                INSTANCE ?: run {
                    // The application context keeps the long-lived singleton from holding an
                    // Activity.
                    val instance = Room.databaseBuilder(
                        context.applicationContext,
                        MessageDatabase::class.java,
                        "messages_db"
                    )
                        .allowMainThreadQueries() // Allows main thread queries
                        .openHelperFactory(factory)
                        .build()
                    INSTANCE = instance
                    instance
                }
            }
        }

    }
}
