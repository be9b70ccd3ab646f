package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2 as Message

internal suspend fun saveMessageDetails(
    repository: Repository, messageDetails: List<Message>,
) {
    // Stores the whole batch through a single insertMessages call.
    repository.insertMessages(messages = messageDetails)
}
