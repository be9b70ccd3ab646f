/*
 * Holds the repository, the MC settings preferences and the history list LiveData the fragment
 * observes. clearCached launches a coroutine on the main dispatcher that runs the repository's
 * clear steps in order: data, DHS data, attendance data, then message data. It calls the given
 * callback once that job has finished.
 */
package com.telmerix.activityscheduler.newpv.setup.history

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.setup2.HistoryItem
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.clearMessageData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SetupHistoryViewModel(val repository: Repository,
                            val mcSettingPref: SharedPreferences) : ViewModel() {

    private val job = Job()

    private val scope = CoroutineScope(job + Dispatchers.Main)

    val historyList = MutableLiveData<List<HistoryItem>>()

    /**
     * Returns immediately after launching; callers get control back before any clearing has run.
     */
    fun clearCached(callback: () -> Unit) {

        scope.launch {

            with(repository) {
                clearData()
                clearDHSData()

                clearAttendanceData()

                clearMessageData()
            }
        }.apply {
            // The completion handler also fires if the job is cancelled or fails, so the callback
            // runs whether or not every clear step succeeded.
            invokeOnCompletion {
                callback()
            }
        }
    }
}
