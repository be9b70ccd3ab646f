/*
 * Builds the view model chosen by modelType, 0 through 4, after checking that the requested class
 * can hold an instance of that type; a mismatch throws rather than trying another case. Any other
 * modelType skips the when block and can only produce a HealthScreeningViewModel.
 */
package app.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.screening.ui.HealthScreeningViewModel
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository

class ScreeningViewModelFactory(
    val repository: DHSRepository,
    val modelType: Int
) :
    ViewModelProvider.Factory {
    /**
     * The casts are unchecked at runtime; each isAssignableFrom test is what ensures the instance
     * returned fits T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The exception type differs by case: IllegalArgumentException for 0, 2 and 4,
        // IllegalStateException for 1 and 3.
        when (modelType) {
            0 -> {
                if (modelClass.isAssignableFrom(ScreeningViewModel::class.java)) {
                    return ScreeningViewModel(repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            1 -> {
                if (modelClass.isAssignableFrom(ReportFormViewModel::class.java)) {
                    return ReportFormViewModel(repository) as T
                }
                throw IllegalStateException("Unknown ViewModel class")
            }
            2 -> {
                if (modelClass.isAssignableFrom(ReportViewModel::class.java)) {
                    return ReportViewModel(repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
            3 -> {
                if (modelClass.isAssignableFrom(ScreeningDataViewModel::class.java)) {
                    return ScreeningDataViewModel(repository) as T
                }
                throw IllegalStateException("Unknown ViewModel class")
            }
            4 -> {
                if (modelClass.isAssignableFrom(ScreeningDetailViewModel::class.java)) {
                    return ScreeningDetailViewModel(repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
        // Only reached when modelType is outside 0 through 4, since every case inside the range
        // either returns or throws.
        if (modelClass.isAssignableFrom(HealthScreeningViewModel::class.java)) {
            return HealthScreeningViewModel(repository) as T

        } else throw IllegalStateException("Unknow ViewModel class")
    }
}
