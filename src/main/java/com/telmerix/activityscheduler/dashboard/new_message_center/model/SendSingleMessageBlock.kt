/*
 * Same suspend-block shape for one message, which is wrapped in a single-element list so the bulk
 * repository.insertMessages call is reused.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import kotlinx.coroutines.CoroutineScope
import app.messaging.Message2 as Message

class SendSingleMessageBlock(
    private val repository: Repository,
    private val message: Message
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.insertMessages(listOf(message))
    }
}
