/*
 * Requests one month's marked days from the repository and collects them in `markedDates`, keyed
 * by `Calendar`. The callback parses each `DateMark` date and adds it to the existing map. Entries
 * are never removed, so every month viewed adds to the same map. A response whose data is not a
 * List leaves the map unchanged.
 */
package com.telmerix.activityscheduler.newpv.calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dao.DateMark
import app.net.json.ApiResponse
import com.telmerix.activityscheduler.newpv.model.Repository
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import java.util.Calendar

class DatePickerViewModel(private val repository: Repository) : ViewModel() {

    /**
     * The map held in `value` is changed in place and then assigned again, so observers are
     * notified on each assignment.
     */
    val markedDates: MutableLiveData<HashMap<Calendar, Boolean>> = MutableLiveData()

    fun getMarkedDate(yearMonth: String) {
        val callback = { apiResponse: ApiResponse ->
            @Suppress("UNCHECKED_CAST")
            val dates = apiResponse.data as? List<DateMark>
            if (dates != null) {
                for (item in dates) {
                    // `toDate()` gives the start of that day in the default time zone, so the same
                    // day always makes an equal `Calendar` key and repeats overwrite one entry.
                    val calendar = Calendar.getInstance()
                    val datetime = LocalDate.parse(item.date, DateTimeFormat.forPattern("yyyy-MM-dd"))
                    calendar.time = datetime.toDate()
                    var map = markedDates.value
                    if (map != null) {
                        map[calendar] = true
                    } else {
                        map = hashMapOf(calendar to true)
                    }
                    // Assigned inside the loop, so observers receive one update per marked date.
                    markedDates.value = map
                }
            }
        }

        repository.getMarkedCalendarDate(yearMonth, callback)
    }
}
