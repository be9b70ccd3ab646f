package app.form

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.model.School2
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository

/**
 * Report form state. Callbacks are held in LiveData so the UI can run them later.
 */
class ReportFormViewModel(val repository: DHSRepository) : ViewModel() {

    val typeLive = MutableLiveData<String?>()
    val dateLive = MutableLiveData<String?>()
    val schoolYearLive = MutableLiveData<String?>()
    val pendingAction = MutableLiveData<(() -> Unit)?>()
    val isSavingLive = MutableLiveData<Boolean?>()
    val isValidLive = MutableLiveData<Boolean?>()
    val emailLive = MutableLiveData<String?>()

    val schoolIdLive = MutableLiveData<String?>()
    val aglLive = MutableLiveData<String?>()
    val orderLive = MutableLiveData<String?>()
    val statusLive = MutableLiveData<String?>()
    val gradeLive = MutableLiveData<String?>()
    val nameLive = MutableLiveData<String?>()
    val noteLive = MutableLiveData<String?>()
    val selectedSchoolLive = MutableLiveData<School2?>()
    var isDone = false
    var isFormOpen = true
    var formOpenLive = MutableLiveData<Boolean?>()

    val hasEmailLive: LiveData<Boolean>

    init {
        // True for any non-empty text, whitespace included. Null or empty gives false.
        hasEmailLive = emailLive.map(
            { userEmail: String? ->
                userEmail != null && userEmail.isNotEmpty()
            }
        )
    }

    val schoolsSource: MutableLiveData<List<School2>> =
        repository.screeningStates

    val schoolPickAction = MutableLiveData<((schoolId: Int?) -> Unit)?>()

    /**
     * Only schoolIdLive goes to null. The other fields become empty strings, and type, date,
     * school year, email and the selected school are left as they are.
     */
    fun resetForm() {
        schoolIdLive.value = null
        aglLive.value = ""
        orderLive.value = ""
        statusLive.value = ""
        gradeLive.value = ""
        nameLive.value = ""
        noteLive.value = ""
    }
}
