package app.dashboard

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryViewModel

// kind 0 builds the dashboard view model, kind 1 the setup history one; both get the repository
// and the message-center settings (prefNewMCSettings).
@Suppress("UNCHECKED_CAST")
class DashboardViewModelFactory(val repository: Repository, val prefs: SharedPreferences, val kind: Int) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> {
                if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
                    DashboardViewModel(repository, prefs) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            else -> {
                if (modelClass.isAssignableFrom(SetupHistoryViewModel::class.java)) {
                    SetupHistoryViewModel(repository, prefs) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
        }
    }
}
