package com.telmerix.activityscheduler.dashboard.new_message_center.model

import messaging.Message

internal suspend fun saveMessageList(repository: Repository, messages: List<Message>) {
    // Passes the list as given to the repository's batch save.
    repository.saveMessages(messages)
}
