/*
 * Holds one message's timestamp, activity, sender, optional text and status flags in mutable
 * fields; Serializable so it can be passed in a Bundle.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import androidx.annotation.Keep
import org.joda.time.DateTime
import java.io.Serializable

/**
 * Stops code shrinking from removing or renaming the class.
 */
@Keep
data class MessageDomainModel(
    var date: DateTime,
    var activityName: String,
    var subject: String?,
    var body: String?,
    var messageId: String,
    var contentId: String,
    var senderId: Long?,
    var senderName: String = "",
    var isDeleted: Boolean = false,
    var isRead: Boolean = false,
    var isPending: Boolean = false,
    var broadcastType: String = "",
): Serializable
