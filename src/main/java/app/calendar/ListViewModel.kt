/*
 * Holds preset schedules as LiveData under two names that point to the same object, so a value set
 * through either reaches observers of both.
 */
package app.calendar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.dao.PresetSchedule

import com.telmerix.activityscheduler.newpv.model.Repository

class ListViewModel(@JvmField val repository: Repository) : ViewModel() {
    val items = MutableLiveData<List<PresetSchedule>>()

    // The name the preset dialog's listeners use.
    @JvmField val presets = items
}
