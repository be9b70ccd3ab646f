/*
 * Holds the message-center state for the UI. It splits the repository's message flow into
 * broadcast and direct lists by type, and filters each list again whenever its search-text
 * LiveData changes. Every network call first suspends for the Firebase messaging token. It then
 * either delegates to the repository or, for device calls, bridges an apiService callback into a
 * suspended continuation. Device calls need a stored API JWT; without one they resume with a 403
 * error response and send nothing. The load state, unread count and error text are mutable
 * LiveData for callers to update.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.net.json.ApiResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.telmerix.activityscheduler.dashboard.new_message_center.model.*
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.map
import app.messaging.Message2 as Message

class MessageCenterViewModel(val repository: Repository) : ViewModel() {

    val queryText = MutableLiveData<String>()
    val directQueryText = MutableLiveData<String>()
    /**
     * Type matching is exact and case-sensitive, so a message whose type is neither "broadcast"
     * nor "direct" shows up in neither list.
     */
    val broadcastMessages = repository
        .messages
        .map {
            it.filter {message -> message.type == "broadcast" }
        }

    private val directMessages = repository
        .messages
        .map {
            it.filter {message -> message.type == "direct" }
        }

    /**
     * Each new query cancels the previous liveData block and collects the flow again. Nothing is
     * emitted until queryText holds a value. A blank query keeps every message that has an
     * activity name, while messages with a null name never match, because null compared with true
     * is false.
     */
    val filteredMessages: LiveData<List<Message>> = queryText.switchMap { query ->
        liveData {
            broadcastMessages.collect { messages ->
                emit(messages.filter {
                    it.metaData.activityDetail?.activityName?.contains(query.trim(), ignoreCase = true) == true
                })
            }
        }
    }

    val filteredDirectMessages: LiveData<List<Message>> = directQueryText.switchMap { query ->

        liveData {

            directMessages.collect {  messages ->

                emit(messages.filter {

                    // Missing name parts are interpolated as the text "null". For example,
                    // firstName "Ana" with a null lastName gives "Ana null", so a query of "null"
                    // matches such messages.
                    val senderName = "${it.metaData.senderDetail?.firstName} ${it.metaData.senderDetail?.lastName}"
                    val recipientName = "${it.metaData.receiverDetail?.firstName} ${it.metaData.receiverDetail?.lastName}"
                    val privateRecipientName = "${it.metaData.receiverDetail?.publicIdentifier?.metaData?.firstName} ${it.metaData.receiverDetail?.publicIdentifier?.metaData?.lastName}"

                    // A message passes if the trimmed query appears in any of the three names,
                    // ignoring case; a query of "  ana " is searched as "ana".
                    senderName.contains(
                        query.trim(),
                        ignoreCase = true
                    ) == true || privateRecipientName.contains(
                        query.trim(),
                        ignoreCase = true
                    ) == true || recipientName.contains(
                        query.trim(),
                        ignoreCase = true
                    ) == true

                })
            }
        }
    }

    val messageDetailText = MutableLiveData<String>()

    /**
     * The loading getter aliases this, so the device load state also drives the direct message
     * list.
     */
    val deviceLoadState = MutableLiveData<DataLoadState>()
    val subscriptionLoadState = MutableLiveData<DataLoadState>()
    // The direct message list layout binds its shimmer and list to viewModel.loading.
    val loading: LiveData<DataLoadState> get() = deviceLoadState

    val unreadCount = MutableLiveData<Int>()

    val errorMessage = MutableLiveData<String>()

    // The activity keys ("a-g-l,...") the lists are loaded for; null until a first load sets it.
    val currentFilter = MutableLiveData<String>()

    var currentQuery = ""

    /**
     * The parameter named token is sent as status, not as the device token; a null confId or slug
     * becomes an empty string.
     */
    suspend fun getBroadcastMessages(confId: String?, slug: String?, token: String): ApiResponse {

        val tok = fetchFcmToken()

        return repository.getMessageList(
            status = token,
            type = "broadcast",
            dateRange = slug ?: "",
            agl = confId ?: "",
            deviceToken = tok
        )
    }

    /**
     * Same mapping as getBroadcastMessages, except that slug comes last in the parameter order, so
     * callers must not swap the two.
     */
    suspend fun getDirectMessages(confId: String?, token: String, slug: String?): ApiResponse {

        val tok = fetchFcmToken()

        return repository.getMessageList(
            status = token,
            type = "direct",
            agl = confId ?: "",
            dateRange = slug ?: "",
            deviceToken = tok
        )
    }

    suspend fun getMessageDetail(id: String?): ApiResponse {

        val tok = fetchFcmToken()

        return repository.getMessageDetail(
            messageId = id ?: "",
            deviceToken = tok
        )
    }

    suspend fun syncSubscription(): ApiResponse {

        val tok = fetchFcmToken()

        return repository.syncActivitySubscription(tok)
    }

    /**
     * If fetching the messaging token fails, the exception propagates before any request is built.
     * The continuation is handed to both the result handler and the error handler.
     */
    suspend fun addDevice(name: String, type: String): ApiResponse {

        val tok = fetchFcmToken()

        return suspendCoroutine { continuation ->

            val token = repository.prefs.getApiJwt()

            if (!token.isNullOrEmpty()) {
                repository.apiService.send(
                    "mobNewMCAddDevice",
                    RepositoryAddNewDeviceProcess(repository),
                    RepositoryAddNewDeviceResult(continuation),
                    AddNewDeviceErrorHandler(continuation, repository),
                    params = arrayOf(
                        "mob_device_name" to name,
                        "mob_device_token" to tok,
                        "mob_device_type" to type
                    ),
                    token = token)
            } else {
                // handle case where the access token is null or empty
                continuation.resume(repository.errorResponse("403: Not authorized"))
            }
        }
    }

    suspend fun fetchFcmToken(): String { // gets the Firebase messaging token

        // Suspends until the token task completes, then resumes with its result or its failure.
        return suspendCoroutine { continuation ->

            FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {

                override fun onComplete(task: Task<String>) {
                    if (task.isSuccessful) {
                        continuation.resume(task.result)
                    } else {
                        // If a failed task carries no exception, a generic IllegalStateException
                        // is raised so that the coroutine still resumes instead of hanging.
                        continuation.resumeWithException(
                            task.exception ?: IllegalStateException("Messaging token request failed")
                        )
                    }
                }
            })
        }
    }

    suspend fun getDevice(): ApiResponse {

        val tok = fetchFcmToken()

        return suspendCoroutine { continuation ->

            val token = repository.prefs.getApiJwt()

            if (!token.isNullOrEmpty()) {
                // The device lookup sends an empty name and an empty type, so the messaging token
                // is the only identifying value in the request.
                repository.apiService.send(
                    "mobNewMCGetDevice",
                    GetDeviceResponseMapper(repository),
                    GetDeviceResumer(continuation),
                    GetDeviceErrorHandler(continuation, repository),
                    params = arrayOf(
                        "mob_device_name" to "",
                        "mob_device_token" to tok,
                        "mob_device_type" to ""
                    ),
                    token = token)
            } else {
                // handle case where the access token is null or empty
                continuation.resume(repository.errorResponse("403: Not authorized"))
            }
        }
    }

    /**
     * Writes into the repository's shared preferences under a fixed key; the core-ktx edit block
     * applies the change asynchronously by default.
     */
    fun saveDeviceId(id: Long) {

        repository.prefs.preferences.edit {
            putLong("message_center_device_id", id)
        }
    }
}
