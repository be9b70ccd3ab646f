/*
 * Holds the state of a schedule search screen: the repository's schedule list, a query, busy and
 * error flags, a count, a selected date and saved presets. filteredSchedules is derived from the
 * query. Many getters and fields are extra names for the same LiveData objects, so writing through
 * one is seen through all of them. loadSchedules hands the repository an empty string and passes
 * the response on to the caller's callback.
 */
package app.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import app.net.json.ApiResponse
import app.dao.PresetSchedule

import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.Schedule

class ScheduleSearchViewModel(@JvmField val repository: Repository) : ViewModel() {
    val schedules: MutableLiveData<List<Schedule>> = repository.schedules
    val isBusy = MutableLiveData<Boolean>()
    val hasError = MutableLiveData<Boolean>()
    val query = MutableLiveData<String>()
    val selectedDate = MutableLiveData<String>()
    /**
     * Reruns only when query changes; a new schedules value alone does not refilter. For example,
     * "ball" matches "Basketball" ignoring case, and a null name never matches. If excludeHidden
     * is set, only schedules whose isConferenceNonConference() is true stay. No schedules value
     * yields an empty list.
     */
    val filteredSchedules: LiveData<List<Schedule>> = query.map { text ->
        schedules.value?.filter {
            (it.scheduleName?.contains(text, ignoreCase = true) == true) && !(excludeHidden && !it.isConferenceNonConference())
        } ?: listOf()
    }
    /**
     * Read inside the map lambda at each query change, so changing it takes effect on the next
     * query value.
     */
    var excludeHidden = false
    @JvmField val count = MutableLiveData<Int>()
    // The names app.observers.DispatchingObserver (SelectTeamFragment case) reads as fields.
    @JvmField val isLoading = isBusy
    @JvmField val isEmpty = MutableLiveData<Boolean>()

    // The names the team selection screen and its layout read these by.
    val selectedCount get() = count
    val selectedItemCount get() = count
    val listIsLoading get() = isBusy
    val loading get() = isBusy
    val loadError get() = hasError
    val errorLoading get() = hasError
    val queryString get() = query
    val selectedDateText get() = selectedDate
    val activities get() = filteredSchedules
    /**
     * Reads and writes excludeHidden directly; it keeps no state of its own.
     */
    var hasAllInfo: Boolean
        get() = excludeHidden
        set(value) { excludeHidden = value }

    // The saved filter presets of the school; at most three may be kept.
    val presets = MutableLiveData<List<PresetSchedule>>(repository.getSavedSchedules())

    fun loadSchedules(callback: (ApiResponse) -> Unit) {
        repository.getPublicAGL("", callback)
    }
}
