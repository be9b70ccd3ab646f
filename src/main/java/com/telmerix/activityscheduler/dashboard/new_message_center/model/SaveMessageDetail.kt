/*
 * Stores one message detail by wrapping it in a single-item list for the repository's batch
 * insert.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2 as Message

internal suspend fun saveMessageDetail(repository: Repository, messageDetail: Message) {
    repository.insertMessages(listOf(messageDetail))
}
