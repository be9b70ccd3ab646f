package app.dashboard

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.Schedule
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

/**
 * The dashboard activity's view model under the name its own screens use; the same object.
 */
typealias DashboardActivityViewModel = DashboardViewModel

/**
 * Shared by the public dashboard activity and its screens (activity scope): the school title, the
 * ad area, the calendar filters and the preset in use. prefs is the message-center settings file,
 * cleared when the school changes.
 */
class DashboardViewModel(val repository: Repository, val prefs: SharedPreferences) : ViewModel() {

    val adsEnabled = MutableLiveData<Boolean>()

    // The screens switch the ad area under these names.
    val withAds get() = adsEnabled
    val enableAds get() = adsEnabled
    val showAds get() = adsEnabled
    val flags get() = adsEnabled
    val liveWithAds get() = adsEnabled

    val showButtonMenu = MutableLiveData<Boolean>()

    // Calendar filters: the picked day, the activity ids and the event type.
    val selectedDate = MutableLiveData<LocalDate>()
    val activityFilter = MutableLiveData<String>()
    val typeFilter = MutableLiveData<String?>()

    // Team selection screen: the ids chosen so far and the last load error.
    val summaries = MutableLiveData<List<String>?>()
    val errors = MutableLiveData<String>()

    // Filter presets: the agls and the name of the one applied. Applying a preset checks its teams on the
    // team selection screen, so its agls are that screen's chosen ids.
    val presetItems get() = summaries
    @JvmField val presetName = MutableLiveData<String>()
    val selectedPresetName = MutableLiveData<String>()

    // The build flavor, as the about screen reads it.
    val flavor = MutableLiveData<String>()

    fun getTitle(): String = repository.schoolName

    // A signed-in AD or coach looking at the public screens.
    fun isCoachMode(): Boolean = repository.prefUser.id.isNotEmpty()

    fun isLoggedIn(): Boolean = isCoachMode()

    // The team last chosen for the public scores, or null.
    fun currentSelection(): Schedule? = repository.scoreSchedulePrefs.run {
        if (scheduleId.isEmpty() || agl.isEmpty()) null
        else Schedule(scheduleId, scheduleName, agl, "", null, null, null, null, rosterSchoolId, null, null)
    }

    fun clearCached(callback: () -> Unit) {
        viewModelScope.launch {
            com.telmerix.activityscheduler.newpv.main.clearCached(this@DashboardViewModel)
        }.invokeOnCompletion { callback() }
    }
}
