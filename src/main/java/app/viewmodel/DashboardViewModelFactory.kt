package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository

/**
 * Builds the health-screening activity's shared FormActivityViewModel from the repository and the
 * application.
 */
class DashboardViewModelFactory(
    private val repository: DHSRepository,
    private val application: Application
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FormActivityViewModel::class.java)) {
            return FormActivityViewModel(repository, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
