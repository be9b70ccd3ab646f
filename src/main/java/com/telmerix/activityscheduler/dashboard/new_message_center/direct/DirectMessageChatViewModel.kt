/*
 * Backs the direct-message chat screen by exposing the repository's message stream narrowed to
 * type "direct", and by sending replies and content deletions through the repository's API
 * service. Each network call first gets the Firebase messaging token from getToken. It then turns
 * the callback-style apiService.send into a suspend call with suspendCoroutine, whose continuation
 * the success and error callbacks resume. A reply is written to local storage before it is sent,
 * while a deletion changes local storage only after the server accepts it. All local storage work
 * runs on Dispatchers.IO.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.firebase.messaging.FirebaseMessaging
import com.telmerix.activityscheduler.dashboard.new_message_center.model.DeleteContentErrorHandler as DeleteContentErrorCallback
import com.telmerix.activityscheduler.dashboard.new_message_center.model.DeleteContentResponseMapper as DeleteContentListener
import com.telmerix.activityscheduler.dashboard.new_message_center.model.DeleteContentResumer as DeleteContentSuccessCallback
import com.telmerix.activityscheduler.dashboard.new_message_center.model.SendMessageErrorHandler as ReplyMessageErrorCallback
import com.telmerix.activityscheduler.dashboard.new_message_center.model.ReplyMessageListener
import com.telmerix.activityscheduler.dashboard.new_message_center.model.SendMessageResumer as ReplyMessageSuccessCallback
import com.telmerix.activityscheduler.dashboard.new_message_center.model.Repository
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.messaging.Content
import app.messaging.Message2
import app.net.json.ApiResponse
import org.joda.time.DateTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DirectMessageChatViewModel(val repository: Repository) : ViewModel() {

    /**
     * The block collects only while the LiveData is active, and each emission of
     * repository.messages is pushed as a fresh list that holds only messages whose type is
     * "direct".
     */
    val directMessages: LiveData<List<Message2>> = liveData {

        repository.messages.collect { result ->

            val d = result.filter { it.type == "direct" }

            emit(d)
        }
    }

    val loadState = MutableLiveData<DataLoadState>()

    var loaded = false

    // Set by the delete dialog: true deletes for everyone, false only for me.
    var forEveryone = false

    /**
     * Falls back to 0 when no id has been stored under this key; replyMessage uses this value as
     * the reply's user id when the current user id is not numeric.
     */
    fun deviceId(): Long {

        return repository.prefs.preferences.getLong("message_center_device_id", 0L)
    }

    /**
     * Suspends until the Firebase token task completes, so a failed task surfaces as an exception
     * thrown from here and propagates out of getMessageDetail, replyMessage and deleteContent.
     */
    suspend fun getToken(): String = suspendCoroutine { continuation ->

        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener(TaskCompleteListener(continuation))
    }

    suspend fun getMessageDetail(messageId: String): ApiResponse {

        val token = getToken()

        return repository.getMessageDetail(
            messageId = messageId,
            deviceToken = token
        )
    }

    fun currentUserId(): String {

        return repository.prefUser.id
    }

    /**
     * Builds a title from the cached message and writes the reply locally first so it shows at
     * once. It then sends the reply with the device token and the stored JWT.
     */
    suspend fun replyMessage(
        messageId: String,
        content: String
    ): ApiResponse {

        // Reads the last cached value without waiting, so it is null until directMessages has
        // emitted at least once.
        val cache = directMessages.value

        val id: String

        // singleOrNull yields null both when no message matches and when several share the id.
        // With a null selection, createdBy.toString() gives "null", which normally differs from
        // the user id, so the receiver branch runs and yields "Reply".
        val selection = cache?.filter { it.id.toString() == messageId }?.singleOrNull()

        // Reply title is built from the message's participant names, falling back to "Reply"
        if (selection?.createdBy.toString() == currentUserId()) {
            val sender = selection?.metaData?.senderDetail
            id = if (sender != null) "${sender.firstName} ${sender.lastName}" else "Reply"
        } else {

            val receiver = selection?.metaData?.receiverDetail

            id = if (receiver == null) {

                "Reply"

            } else if (receiver.firstName.isNullOrEmpty() && receiver.lastName.isNullOrEmpty()) {

                // Used only when the receiver has neither name; for example, empty names with
                // identifier names "Ann" and "Lee" give "Ann Lee".
                val multiID = receiver.publicIdentifier?.metaData

                if (multiID != null) "${multiID.firstName} ${multiID.lastName}" else "Reply"

            } else {

                "${receiver.firstName} ${receiver.lastName}"
            }


        }

        // A non-numeric message id becomes 0 for the local storage calls only, while the server
        // still receives the raw string.
        var parsedMessage = messageId.toLongOrNull() ?: 0L

        // An empty or non-numeric user id falls back to deviceId(); for example, "42" gives 42 and
        // "" gives the stored device id.
        var parsedUserId = currentUserId().takeIf{ it.isNotEmpty() }?.toLongOrNull()

        if (parsedUserId == null) parsedUserId = deviceId()

        val timestamp = DateTime().toString()

        val localContent = Content(
            id = 0L,
            messageId = messageId,
            title = "reply",
            content = content,
            userType = "",
            userId = parsedUserId,
            createdAt = timestamp,
            status = "unread",
            isDeleted = "0"
        )

        withContext(Dispatchers.IO) {

            repository.injectContent(
                messageId = parsedMessage,
                content = localContent
            )
        }

        val token = getToken()

        // Without a stored JWT this resumes at once with a 403 error response and sends nothing.
        // Otherwise exactly one of the callbacks must resume the continuation, since
        // suspendCoroutine allows only a single resume.
        val result: ApiResponse = suspendCoroutine { continuation ->
            val deviceToken = repository.prefs.getApiJwt()

            if (deviceToken.isNullOrEmpty()) {

                continuation.resume(
                    repository.errorResponse("403: Not authorized")
                )
            } else {

                repository.apiService.send(

                    name = "mobNewMCReplyMessage",

                    onResult = ReplyMessageListener(
                        repository = repository
                    ),

                    onSuccess = ReplyMessageSuccessCallback(
                        continuation = continuation

                    ),

                    onError = ReplyMessageErrorCallback(
                        continuation = continuation,
                        repository = repository
                    ),

                    params = arrayOf(
                        "mob_device_token" to token,
                        "mob_message_id" to messageId,
                        "mob_title" to id,
                        "mob_content" to content
                    ),

                    userToken = deviceToken
                )
            }
        }

        // The locally written reply is taken out again when the reply was not accepted.
        if (!result.success) {

            withContext(Dispatchers.IO) {

                // Uses the same message id and content id that were passed to injectContent above.
                repository.removeContent(
                    messageId = parsedMessage,
                    contentId = localContent.id
                )
            }
        }

        return result
    }

    /**
     * deletedFor is forwarded unchanged as "mob_deleted_for"; local storage is untouched when the
     * server rejects the deletion or no JWT is stored.
     */
    suspend fun deleteContent(
        messageId: String,
        contentId: String,
        deletedFor: String
    ): ApiResponse {

        val token = getToken()

        val result: ApiResponse = suspendCoroutine { continuation ->
            val deviceToken = repository.prefs.getApiJwt()

            if (deviceToken.isNullOrEmpty()) {

                continuation.resume(
                    repository.errorResponse("403: Not authorized")
                )
            } else {

                repository.apiService.send(

                    name = "mobNewMCDeleteMessageContent",

                    onResult = DeleteContentListener(
                        repository = repository
                    ),

                    onSuccess = DeleteContentSuccessCallback(
                        continuation = continuation
                    ),

                    onError = DeleteContentErrorCallback(
                        continuation = continuation,
                        repository = repository
                    ),

                    params = arrayOf(
                        "mob_device_token" to token,
                        "mob_message_id" to messageId,
                        "mob_content_id" to contentId,
                        "mob_deleted_for" to deletedFor
                    ),

                    userToken = deviceToken

                )
            }

        }

        // Remove the content locally once the server accepted the deletion
        if (result.success) {

            // Both ids must be numeric strings here, because toLong throws NumberFormatException
            // after the server has already deleted the content.
            val parsedMessageId = messageId.toLong()

            val parsedContentId = contentId.toLong()

            withContext(Dispatchers.IO) {

                repository.removeContent(
                    messageId = parsedMessageId,
                    contentId = parsedContentId
                )
            }
        }

        return result
    }
}
