/*
 * Holds an Int temperature LiveData, created on first access, and a String LiveData mapped from
 * it, so 37 is shown as "37".
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

class TempPickerViewModel : ViewModel() {
    val temperature by lazy {
        MutableLiveData<Int>()
    }


    val temperatureText: LiveData<String> = temperature.map { "$it" }

}
