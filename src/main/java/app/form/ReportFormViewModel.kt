/*
 * Holds the report form and the shared screen state as separate MutableLiveData fields, with many
 * aliases returning the very same instances, so a write through any name reaches every observer of
 * every other name. hasEmailLive is derived from emailLive, and schoolsSource is the repository's
 * own LiveData rather than a copy. resetForm clears the entry fields, while the plain isDone and
 * isFormOpen flags sit beside them and are not observable.
 */
package app.form

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.model.School2
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository

class ReportFormViewModel(val repository: DHSRepository) : ViewModel() {

    val typeLive = MutableLiveData<String?>()
    val dateLive = MutableLiveData<String?>()
    @JvmField
    val schoolYearLive = MutableLiveData<String?>()
    val pendingAction = MutableLiveData<(() -> Unit)?>()
    val isSavingLive = MutableLiveData<Boolean?>()
    val isValidLive = MutableLiveData<Boolean?>()
    val emailLive = MutableLiveData<String?>()

    val schoolIdLive = MutableLiveData<String?>()
    val aglLive = MutableLiveData<String?>()
    val orderLive = MutableLiveData<String?>()
    val statusLive = MutableLiveData<String?>()
    @JvmField
    val gradeLive = MutableLiveData<String?>()
    val nameLive = MutableLiveData<String?>()
    val noteLive = MutableLiveData<String?>()
    @JvmField
    val selectedSchoolLive = MutableLiveData<School2?>()
    /**
     * Returns the same object as the field above, so Java and Kotlin callers observe one LiveData.
     */
    fun getSelectedSchoolLive() = selectedSchoolLive
    /**
     * selectedConference is a second reference to selectedSchoolLive, not a separate value.
     */
    @JvmField
    val selectedConference = selectedSchoolLive
    /**
     * A plain field, so changes are not pushed to observers; isLoading below reads and writes it.
     */
    var isDone = false
    var isFormOpen = true
    /**
     * Nothing in this class copies isFormOpen into formOpenLive or back, so the two can differ.
     */
    var formOpenLive = MutableLiveData<Boolean?>()

    val hasEmailLive: LiveData<Boolean>

    init {
        hasEmailLive = emailLive.map(
            { userEmail: String? ->
                userEmail != null && userEmail.isNotEmpty()
            }
        )
    }

    /**
     * Initializers run in declaration order, and this one reads the repository passed to the
     * constructor, so whatever the repository posts to its schools appears here directly.
     */
    val schoolsSource: MutableLiveData<List<School2>> =
        repository.schools

    val schoolPickAction = MutableLiveData<((schoolId: Int) -> Unit)?>()

    /**
     * The school id becomes null while the text fields become "", so observers that tell null from
     * empty see two different states; type, date, school year, email and the selected school are
     * left as they were.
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

    /**
     * What the manage screens share through the activity: the toolbar title, the loading bar, the
     * action button (label, shown, click: pendingAction) and the filter button.
     */
    val title = MutableLiveData<String?>()
    /**
     * Six names below resolve to this same instance, so any screen setting busy or showLoading
     * toggles the progress display for all of them.
     */
    @JvmField
    val loading = MutableLiveData<Boolean?>()
    fun getLoading() = loading
    val actionText = MutableLiveData<String?>()
    val actionVisible = MutableLiveData<Boolean?>()
    val filterTitle = MutableLiveData<String?>()
    val filterVisible = MutableLiveData<Boolean?>()
    val filterClick = MutableLiveData<(() -> Unit)?>()
    val hasFilter = MutableLiveData<Boolean?>()
    @JvmField
    val gradesAvailable = MutableLiveData<Boolean?>()
    /** The filter summary the list screen shows: whom and which day. */
    val participantNames = MutableLiveData<String?>()
    val dateDisplay = MutableLiveData<String?>()

    // The same values under the names the screens use.
    val toolbarTitle get() = title
    val activityEvents get() = title
    val showLoading get() = loading
    val progressVisible get() = loading
    val busy get() = loading
    val screenEvents get() = loading
    val resetLabel get() = actionText
    val sendLabel get() = actionText
    val sendEnabled get() = actionVisible
    /**
     * action, resetAction and showSendDialog all hand out pendingAction, so a lambda stored by one
     * screen is the one another screen invokes.
     */
    val action get() = pendingAction
    val resetAction get() = pendingAction
    val showSendDialog get() = pendingAction
    val filterEnabled get() = filterVisible
    val schools get() = schoolsSource
    /**
     * dropdownOpen shares isValidLive, so setting either one changes the other.
     */
    val dropdownOpen get() = isValidLive
    @JvmField val selectedSchool = selectedSchoolLive
    fun getSelectedSchool() = selectedSchoolLive
    val currentActivity get() = selectedSchoolLive
    val school get() = selectedSchoolLive
    val onSchoolSelected get() = schoolPickAction
    val selectionCallback get() = schoolPickAction
    @JvmField val date = dateLive
    val filterDate get() = dateLive
    @JvmField val status = statusLive
    val flag get() = statusLive
    val filterStatus get() = statusLive
    @JvmField val sort = orderLive
    @JvmField val sortBy = orderLive
    val filterSortBy get() = orderLive
    @JvmField val schoolYear = schoolYearLive
    val filterSy get() = schoolYearLive
    @JvmField val grade = gradeLive
    val filterGrade get() = gradeLive
    val audience get() = typeLive
    @JvmField val userTypeLive = typeLive
    val filterType get() = typeLive
    val activityIds get() = aglLive
    @JvmField val activityLive = aglLive
    val filterAgls get() = aglLive
    val searchText get() = nameLive
    val expanded get() = formOpenLive

    /** Set once the filters were edited, so the list keeps them instead of the stored ones. */
    var isLoading: Boolean
        get() = isDone
        set(value) { isDone = value }

    /**
     * Kept as a second entry point; it only delegates to resetForm.
     */
    fun reset() = resetForm()
}
