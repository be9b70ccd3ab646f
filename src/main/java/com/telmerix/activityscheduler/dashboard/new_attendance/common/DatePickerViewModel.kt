package com.telmerix.activityscheduler.dashboard.new_attendance.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.joda.time.LocalDate

class DatePickerViewModel : ViewModel() {

    /**
     * Activity-scoped. This stays empty until a day is chosen.
     */
    val selectedDate = MutableLiveData<LocalDate>()

    val confirmed = MutableLiveData<Boolean>()

}
