/*
 * Holds the picked date and a confirmation flag as LiveData so the date picker and other screens
 * can share them.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.joda.time.LocalDate

class DatePickerViewModel : ViewModel() {

    @JvmField val selectedDate = MutableLiveData<LocalDate>()

    @JvmField val confirmed = MutableLiveData<Boolean>()

}
