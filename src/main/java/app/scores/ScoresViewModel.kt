package app.scores

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.dao.Score
import app.dao.Standing
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.Schedule

/**
 * State of the public scores screen and its score list (ScoresFragment and the ScoreContainerFragment
 * inside it share one instance). Setting agl starts a load in the list; the scores come back through
 * the repository's score table. The screens read the same values under several names: team and
 * teamName are the schedule name, title the school name, statusMessage the error text.
 */
class ScoresViewModel(@JvmField val repository: Repository) : ViewModel() {

    @JvmField val loadState = MutableLiveData<DataLoadState>()
    @JvmField val errorMessage = MutableLiveData<String>()
    @JvmField val statusMessage = errorMessage

    /** Setting a team also loads its standing, which the title opens. */
    @JvmField val agl = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            if (!value.isNullOrEmpty()) repository.loadStanding(value) {}
        }
    }
    @JvmField val scheduleName = MutableLiveData<String>()
    @JvmField val team = scheduleName
    @JvmField val teamName = scheduleName
    @JvmField val schoolName = MutableLiveData(repository.schoolName)
    @JvmField val title: LiveData<String> = schoolName

    /** The team chosen on the dashboard, used when no agl is passed in. */
    @JvmField val dashboardSelection = MutableLiveData<Schedule?>()

    @JvmField val games: LiveData<List<Score>> = repository.teams
    @JvmField val standing: LiveData<Standing?> = repository.publicStanding

    /** The games as list rows: one row per score, a separator where the next event starts. */
    @JvmField val scores: LiveData<List<ScoreListItem>> = games.map { list ->
        val rows = ArrayList<ScoreListItem>()
        list.forEachIndexed { index, score ->
            if (index > 0 && list[index - 1].eventId != score.eventId) {
                rows.add(ScoreListItem.Separator)
            }
            rows.add(ScoreListItem.ScoreEntry(score))
        }
        rows
    }

    fun getLoadState(): LiveData<DataLoadState> = loadState

    fun selectedSchedule(): Schedule? = dashboardSelection.value
}
