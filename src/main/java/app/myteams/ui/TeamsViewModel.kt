/*
 * Holds the state of the My Teams screens on top of a Repository. overallRecord turns the
 * repository's public standing into a record line, while schoolId and teamName read straight
 * through to the repository on each access. The fetch methods hand their results to callback
 * helpers that receive this model. statusMessage, errorMessage and the isLoaded and isVisible
 * flags are shared, mutable state for the UI.
 */
package app.myteams.ui

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.dao.Standing
import com.telmerix.activityscheduler.newpv.model.Repository
import androidx.lifecycle.viewModelScope
import app.net.json.ApiResponse
import com.telmerix.activityscheduler.newpv.myteams.FetchScheduleListByCoachCallback
import com.telmerix.activityscheduler.newpv.myteams.fetchCalendarEventsWithTeams
import kotlinx.coroutines.launch

class TeamsViewModel(val repository: Repository) : ViewModel() {
    @JvmField val statusMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Recomputed whenever publicStanding emits a new Standing.
     */
    val overallRecord: LiveData<String> =
        repository.publicStanding.map(OverallRecordMapper()::apply)
    val schoolId: String
        get() = repository.prefSetup.schoolId
    val teamName: String
        get() = repository.schoolName
    internal class OverallRecordMapper : Function<Standing, String> {
        override fun apply(standing: Standing?): String {
            return standing?.run {
                // Wins "5", losses "2", ties "0" with scorePublish "1" gives "5-2-0 overall
                // record". A scorePublish of "0", all three counts "0", or a null standing gives
                // "".
                if (scorePublish != "0" && (overallLose != "0" || overallWins != "0" || overallTied != "0"))
                    "$overallWins-$overallLose-$overallTied overall record"
                else ""
            } ?: ""
        }
    }

    @JvmField var isLoaded = true
    fun isLoaded() = isLoaded
    var isVisible = true

    // A coach's own teams become his saved teams: the school's public teams that he coaches.
    fun fetchScheduleListByCoach(callback: (success: Boolean, count: Int) -> Unit) {
        // The empty agl argument and the caller's callback both go to
        // FetchScheduleListByCoachCallback, which also receives this model.
        repository.getPublicAGL("", FetchScheduleListByCoachCallback(this, callback))
    }

    // One page of the events of the teams agl (comma-separated), limit events from offset on.
    fun getCalendarEventsWithTeams(agl: String, limit: Int, offset: Int, onResult: (ApiResponse) -> Unit) {
        // Runs in viewModelScope, so clearing the model cancels the request and onResult may then
        // never be called.
        viewModelScope.launch { fetchCalendarEventsWithTeams(this@TeamsViewModel, agl, limit, offset, onResult) }
    }
}
