/*
 * Holds the prompt wording in LiveData, created on first access and kept across configuration
 * changes.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PromptWordingPreferenceViewModel : ViewModel() {
    val wording : MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
}
