/*
 * Wraps a bulk insert as a suspend block taking a CoroutineScope, so
 * repository.insertMessages(messages) runs when the block is invoked; the scope is not used.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import kotlinx.coroutines.CoroutineScope
import app.messaging.Message2 as Message

class SendMessagesBlock(
    private val repository: Repository,
    private val messages: List<Message>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.insertMessages(messages)
    }
}
