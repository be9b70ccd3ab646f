package app.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.model.ScreeningEntry
import app.model.ScreeningSetting
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository

/**
 * The screening report of the admin screens: the entries that match the report's filters, one row
 * each with its answers, loaded once the school's screening setting is known.
 */
class ReportViewModel(@JvmField val repository: DHSRepository) : ViewModel() {
    fun getRepository() = repository

    val hasError = repository.hasError
    @JvmField
    val errorMessage = repository.errorMessage

    /** The school's screening setting; the report and its e-mailed link belong to it. */
    val setting: LiveData<ScreeningSetting?> = repository.allSettings.map { it.firstOrNull() }

    /** Emits once the setting is loaded, which starts the report request. */
    val reportTrigger: LiveData<Boolean> = setting.map { it != null }

    // What the report screen observes: the setting (to load its questions), the failure flag with
    // its code and text, and the loaded entries and questions kept active while shown.
    val errorState get() = setting
    val dataLoading get() = repository.hasError
    val sendState get() = repository.errorCode
    val exportState get() = repository.errorMessage
    val fragmentTag get() = repository.allScreenings.map { it.size.toString() }
    val textUpdate get() = repository.allBlacklist

    /** The filters of the last request: type, school year, status, activity and order. */
    private val filters = MutableLiveData<List<String>>()

    /** The loaded entries with the questions; the report screen builds its rows from both. */
    val rows: LiveData<Pair<List<ScreeningEntry>, List<app.model.ScreeningQuestion>>> = MediatorLiveData<Pair<List<ScreeningEntry>, List<app.model.ScreeningQuestion>>>().apply {
        val update = { value = repository.allScreenings.value.orEmpty() to repository.allBlacklist.value.orEmpty() }
        addSource(repository.allScreenings) { update() }
        addSource(repository.allBlacklist) { update() }
    }

    /** Recomputes the rows from the current entries and filters. */
    fun refresh() { filters.value = filters.value }

    /**
     * Requests the entries that match the filters; they arrive through the local store.
     */
    fun loadReport(
        type: String, schoolYear: String, status: String, date: String, activity: String, order: String,
        studentId: String, userId: String, limit: Int, page: Int, grade: String, confId: String?,
        schoolId: String?
    ) {
        filters.value = listOf(type, schoolYear, status, activity, order)
        repository.getDHSScreening(
            type, schoolYear, status, date, activity, order, studentId, userId, limit, page, "", grade,
            confId, schoolId
        )
    }
}
