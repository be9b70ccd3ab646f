/*
 * Exposes an activity list and its search filter as LiveData, and sends subscription and
 * notification-setting changes to the server through the repository. Every server call first gets
 * the device's FCM token by suspending on the Firebase token task. It then either delegates to the
 * repository or wraps the callback-based apiService.request in a continuation, which the resumer
 * or error handler completes. getSubscriptions fills subscriptions, and filteredSubscriptions
 * reads that list whenever searchQuery changes. Calls that need a JWT resume at once with a 403
 * error response when none is stored.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import app.messaging.Subscription
import app.messaging.SubscriptionActivity

import app.net.json.ApiResponse

import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import com.telmerix.activityscheduler.dashboard.new_message_center.model.*
import com.telmerix.activityscheduler.newpv.common.DataLoadState

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SubscriptionViewModel(
    val repository: Repository
) : ViewModel() {
    /**
     * Set by getSubscriptions and stays null until a response carries data.
     */
    val subscriptions = MutableLiveData<List<SubscriptionActivity>>()
    val loadState = MutableLiveData<DataLoadState>()
    val searchQuery = MutableLiveData<String>()
    /**
     * Recomputed only when searchQuery changes, not when subscriptions changes. It matches
     * activity names case-insensitively and treats a null name as empty, so an empty query keeps
     * every item and a null list gives an empty one.
     */
    val filteredSubscriptions: LiveData<List<SubscriptionActivity>> = searchQuery.map { query ->
        subscriptions.value?.filter { it.activityName.orEmpty().contains(query, ignoreCase = true) } ?: listOf()
    }
    var allSubscriptions: List<Subscription> = listOf()
    val subscriptionToggles: HashMap<String, Boolean> = hashMapOf()
    val selectedPosition: MutableLiveData<Int?> = MutableLiveData()

    /**
     * Suspends until Firebase finishes the token task. A failed task throws from here, so the
     * callers below never reach their request.
     */
    private suspend fun getFcmToken(): String = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(continuation))
    }

    suspend fun getSubscriptions(): ApiResponse {
        val response = repository.getActivityList()
        response.data?.let {
            // Because of erasure, the cast only checks that data is a List; any other type stores
            // null. The response is returned either way.
            subscriptions.value = it as? List<SubscriptionActivity>
        }
        return response
    }

    suspend fun saveSubscriptions(activities: List<SubscriptionActivity>): ApiResponse {
        val deviceToken = getFcmToken()
        return suspendCoroutine { continuation ->
            val authToken = repository.prefs.getApiJwt()
            if (!authToken.isNullOrEmpty()) {
                val gsonBuilder = GsonBuilder()
                // Only fields marked with Gson's @Expose go into the mob_activities JSON.
                gsonBuilder.excludeFieldsWithoutExposeAnnotation()
                val actArray = gsonBuilder.create().toJsonTree(activities)
                // Whichever of the resumer or error handler the service invokes completes the
                // continuation.
                repository.apiService.request(
                    "mobNewMCSaveActivitySubscriber",
                    SaveSubscriptionResponseMapper(repository),
                    SaveSubscriptionResumer(continuation),
                    SaveSubscriptionErrorHandler(continuation, repository),
                    arrayOf("mob_device_token" to deviceToken, "mob_activities" to actArray),
                    authToken
                )
            } else {
                // No signed-in session to authorize the request
                continuation.resume(repository.errorResponse("403: Not authorized"))
            }
        }
    }

    suspend fun syncSubscription(): ApiResponse {
        val deviceToken = getFcmToken()
        return repository.syncActivitySubscription(deviceToken)
    }

    suspend fun updateSettings(enableNotification: Boolean, enableDirectContact: Boolean, isLogout: Boolean): ApiResponse {
        val deviceToken = getFcmToken()
        // The server gets booleans as "1" or "0", so (true, false, true) sends "1", "0", "1".
        val notificationFlag = if (enableNotification) "1" else "0"
        val directContactFlag = if (enableDirectContact) "1" else "0"
        val logoutFlag = if (isLogout) "1" else "0"
        return suspendCoroutine { continuation ->
            val authToken = repository.prefs.getApiJwt()
            if (!authToken.isNullOrEmpty()) {
                repository.apiService.request(
                    "mobNewMCUpdateMessageSettings",
                    UpdateSettingsResponseMapper(repository),
                    UpdateSettingsResumer(continuation),
                    UpdateSettingsErrorHandler(continuation, repository),
                    arrayOf(
                        "mob_device_token" to deviceToken,
                        "mob_enable_notification" to notificationFlag,
                        "mob_enable_direct_contact" to directContactFlag,
                        "mob_is_logout" to logoutFlag
                    ),
                    authToken
                )
            } else {
                // No signed-in session to authorize the request
                continuation.resume(repository.errorResponse("403: Not authorized"))
            }
        }
    }
}
