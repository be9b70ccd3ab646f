/*
 * Stores a whole message list through one suspending repository insert.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2 as Message

internal suspend fun saveMessageList(repository: Repository, messages: List<Message>) {
    repository.insertMessages(messages)
}
