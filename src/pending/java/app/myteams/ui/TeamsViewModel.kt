package app.myteams.ui

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.dao.Standing
import com.telmerix.activityscheduler.newpv.model.Repository

class TeamsViewModel(val repository: Repository) : ViewModel() {
    val statusMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val overallRecord: LiveData<String> =
        repository.publicStanding.map(OverallRecordMapper()::apply)
    val schoolId: String
        get() = repository.prefSetup.schoolId
    val teamName: String
        get() = repository.schoolName
    internal class OverallRecordMapper : Function<Standing, String> {
        override fun apply(o: Standing): String {
            return o.run {
                // Gives an empty string when scorePublish is "0" or wins, losses and ties are all
                // "0"; wins 5, losses 2, ties 1 give "5-2-1 overall record".
                if (scorePublish != "0" && (overallLose != "0" || overallWins != "0" || overallTied != "0"))
                    "$overallWins-$overallLose-$overallTied overall record"
                else ""
            }
        }
    }

    var isLoaded = true
    var isVisible = true
}
