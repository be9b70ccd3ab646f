/*
 * Holds the contacts state for the direct-message screen and performs its two network steps.
 * syncSubscription waits for the Firebase messaging token and passes it to the repository.
 * getContacts suspends on a callback-based API request and, on success, stores the subscribed
 * entries in subscriptions. filteredContacts derives the visible list from subscriptions and
 * searchQuery, while the fragment sets loadState and errorMessage.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.net.json.ApiResponse
import com.google.firebase.messaging.FirebaseMessaging
import com.telmerix.activityscheduler.dashboard.new_message_center.model.Repository
import com.telmerix.activityscheduler.dashboard.new_message_center.model.GetActivityListErrorHandler as SubscribersLoadFailed
import com.telmerix.activityscheduler.dashboard.new_message_center.model.SubscribersResponseMapper
import com.telmerix.activityscheduler.dashboard.new_message_center.model.GetActivityListResumer as SubscribersLoadSucceeded
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.messages.TaskCompleteListener
import app.messaging.Subscription

class DirectMessageContactsViewModel(val repository: Repository) : ViewModel() {

    val loadState = MutableLiveData<DataLoadState>()
    private val subscriptions = MutableLiveData<List<Subscription>>()
    val searchQuery = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Runs only when searchQuery changes. The trimmed query is matched case-insensitively against
     * the first or last name, so " an" matches "Ann". An empty query keeps every entry with a
     * non-null name, and having no stored subscriptions yields an empty list.
     */
    val filteredContacts: LiveData<List<Subscription>> = searchQuery.map { query ->
        subscriptions.value?.filter { sub ->
            sub.firstName?.contains(query.trim(),true)?:false || sub.lastName?.contains(query.trim(), true)?:false
        }?: emptyList()
    }

    // Fetches the Firebase messaging token and syncs the subscriptions with it
    suspend fun syncSubscription():ApiResponse = repository.syncActivitySubscription(suspendCoroutine<String> { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener(TaskCompleteListener<String>(continuation))
    })

    /**
     * Suspends until the success or failure handler resumes the continuation, then returns the
     * response unchanged. A failed response leaves the previous subscriptions in place.
     */
    suspend fun getContacts(agl:String): ApiResponse {
        val result = suspendCoroutine<ApiResponse> { continuation ->
            val token = repository.prefs.getApiJwt()
            // Without a session token the request is answered as unauthorized
            if (token != null && token.isNotEmpty()) {
                repository.apiService.request(
                    "mobNewMCGetActivitySubscribers",
                    SubscribersResponseMapper(repository),
                    SubscribersLoadSucceeded(continuation),
                    SubscribersLoadFailed(continuation, repository),
                    arrayOf(Pair("mob_agl", agl)),
                    token
                )
            } else {
                // Resumed at once, so the caller does not wait on a request that was never sent.
                continuation.resume(repository.errorResponse("403: Not authorized"))
            }
        }
        if(result.success){
            // Only subscribed subscriptions are listed as contacts
            subscriptions.value = (result.data as List<Subscription>).filter { it.status == "subscribed" }
        }
        return result
    }

}
