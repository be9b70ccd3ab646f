/*
 * Holds the filter selections as MutableLiveData and turns each into a display label by mapping it
 * against option lists: school years and grade options from the repository, the activity options,
 * and the type and flag label maps. Each label is recomputed only when its selection changes, not
 * when its option list later arrives, so the lists need values before selections are set for the
 * labels to resolve. saveEntry writes the current user's choices into the repository's stored
 * filter list. Many fields at the end are further names for the same LiveData instances, and
 * ScreeningViewModel is an alias for this class.
 */
package app.form

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.model.MobOption
import app.model.MobSchoolInfo
import app.model.SchoolYear
import app.model.UserFilter
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import org.joda.time.LocalDate

class FilterViewModel(@JvmField val repository: DHSRepository) : ViewModel() {

    /**
     * hasUserLive maps this value, so it reports whether the repository's token preference
     * currently holds a non-null string.
     */
    val userPrefs = repository.jwtPref

    val activitiesSource: MutableLiveData<List<MobSchoolInfo>> =
        repository.activities
    val schoolYearsSource: MutableLiveData<List<SchoolYear>> =
        repository.schoolYears

    val gradeOptionsSource: MutableLiveData<List<MobOption>> =
        repository.gradeOptions
    /**
     * Keys are nullable so a null selection can still be given a label.
     */
    val typeLabels = MutableLiveData<Map<String?, String>>()
    val flagLabels = MutableLiveData<Map<String?, String>>()
    val dateSource = MutableLiveData<String?>()
    val selectedSchoolYearSource = MutableLiveData<String?>()
    val aglSource = MutableLiveData<String>()
    val flagSource = MutableLiveData<String?>()
    val gradeSource = MutableLiveData<String?>()
    val typeSource = MutableLiveData<String?>()
    val aglOptionsSource = MutableLiveData<List<MobSchoolInfo>?>()

    val selectedSchoolYearText: LiveData<String?>
    val aglNames: LiveData<String>
    val gradeLabel: LiveData<String?>
    val typeLabel: LiveData<String?>
    val flagLabel: LiveData<String?>
    val dateLabel: LiveData<String>
    val hasUserLive: LiveData<Boolean>
    val hasActivitiesLive: LiveData<Boolean>
    val hasSchoolYearsLive: LiveData<Boolean>

    val isSubmitting = MutableLiveData<Boolean?>()

    init {
        // Matches by string form, so a year whose value is 5 matches the id "5"; the label is null
        // when the year list has no value, nothing matches, or more than one entry matches.
        selectedSchoolYearText = selectedSchoolYearSource.map(
            { selectedId: String? ->
                schoolYearsSource.value?.singleOrNull { it.value.toString() == selectedId }?.text
            })

        // Each comma-separated key resolves to the trimmed name of its single matching option
        aglNames = aglSource.map(
            { multiagls: String ->
                multiagls.split(",").mapNotNull { token ->
                    aglOptionsSource.value?.singleOrNull {
                        // Because && binds tighter than ||, an option matches either on its agls
                        // string or, when agls is empty, on a key built from its fields: agl "A",
                        // season "1", lowSchoolId "7" gives "A-1-7", and an empty lowSchoolId
                        // gives "A-1". Tokens are not trimmed, so "x, y" yields " y", and
                        // unmatched tokens are dropped before joining with ", ".
                        it.agls == token || it.agls?.isEmpty() == true &&
                                (if (it.lowSchoolId?.isNotEmpty() == true) it.agl + "-" + it.season + "-" + it.lowSchoolId
                                else it.agl + "-" + it.season) == token
                    }?.name?.trim()
                }.joinToString()
            })

        // Null until the grade options load; once loaded, any grade without exactly one matching
        // option, including null, shows "All grades".
        gradeLabel = gradeSource.map(
            { grade: String? ->
                gradeOptionsSource.value?.let { grades ->
                    grades.singleOrNull { it.value == grade }?.text ?: "All grades"
                }
            })

        // Null when the label map has not been set or holds no entry for the selected key.
        typeLabel = typeSource.map(
            { value: String? -> typeLabels.value?.get(value) })

        flagLabel = flagSource.map(
            { value: String? -> flagLabels.value?.get(value) })

        // LocalDate.parse takes ISO text and throws IllegalArgumentException on any other form;
        // the output pattern is formatted in the default locale, and a null date gives "".
        dateLabel = dateSource.map(
            { value: String? ->
                if (value != null) LocalDate.parse(value)
                    .toString("E, dd MMM, yyyy") else ""
            }
        )

        hasUserLive = userPrefs.map(
            { obj: String? -> obj != null })

        hasActivitiesLive = activitiesSource.map(
            { list: List<MobSchoolInfo> -> list.isNotEmpty() })

        hasSchoolYearsLive = schoolYearsSource.map(
            { list: List<SchoolYear> -> list.isNotEmpty() })
    }

    /**
     * Re-read from the repository on every access, so it is never cached in this view model.
     */
    val canSubmit: Boolean
        get() = repository.isAdminUser()

    // Updates the stored filter of the current user, or adds one if none exists yet
    fun saveEntry(agls: String, sort: String, flag: String, type: String, grade: String?) {
        // Reads the stored filters, passing an empty list as the argument.
        var mes = repository.prefDHS.getAllUserFilters(listOf<UserFilter>())
        if (mes.isNotEmpty()) {
            var hasValue = false
            // Every stored entry with the current user id is updated in place, so duplicates for
            // one user all receive the same values before the list is written back.
            for (me in mes) {
                if (me.userId == repository.prefUser.userId) {
                    hasValue = true
                    me.agls = agls
                    me.sortBy = sort
                    me.flag = flag
                    me.type = type
                    me.grade = grade
                }
            }
            if (!hasValue) {
                // Copied into a new ArrayList before appending, so the list returned by the store
                // is not modified directly.
                mes = ArrayList(mes)
                // UserFilter takes its arguments as userId, agls, type, sort, flag, grade, an
                // order unlike saveEntry's own parameters, so the positions here decide which
                // field gets which value.
                mes.add(
                    UserFilter(
                        repository.prefUser.userId,
                        agls,
                        type,
                        sort,
                        flag,
                        grade
                    )
                )
                repository.prefDHS.setAllUserFilters(mes)
            } else {
                repository.prefDHS.setAllUserFilters(mes)
            }
        } else {
            // With nothing stored yet, the store is replaced by a list holding only the current
            // user's filter.
            mes = listOf<UserFilter>(
                UserFilter(
                    repository.prefUser.userId,
                    agls,
                    type,
                    sort,
                    flag,
                    grade
                )
            )
            repository.prefDHS.setAllUserFilters(mes)
        }
    }

    /** Admins may filter by every participant type, coaches by students only. */
    val isLoaded: Boolean get() = canSubmit

    // The same values under the names the filter screen and its listeners use.
    @JvmField val date = dateSource
    @JvmField val selectedDate = dateSource
    @JvmField val sy = selectedSchoolYearSource
    @JvmField val selectedSchoolYear = selectedSchoolYearSource
    @JvmField val schoolYearLive = selectedSchoolYearSource
    @JvmField val agl = aglSource
    @JvmField val activityFilter = aglSource
    @JvmField val selectedActivityIdsLive = aglSource
    @JvmField val status = flagSource
    @JvmField val selectedStatus = flagSource
    /**
     * sortBy and selectedSort write typeSource, so setting either one also recomputes typeLabel.
     */
    @JvmField val sortBy = typeSource
    @JvmField val selectedSort = typeSource
    @JvmField val grade = gradeSource
    @JvmField val selectedGrade = gradeSource
    @JvmField val gradeLive = gradeSource
    @JvmField val activities = activitiesSource
    @JvmField val activitiesLive = aglOptionsSource
    @JvmField val schoolYears = schoolYearsSource
    @JvmField val roles = gradeOptionsSource
    /**
     * statusLive and dates both refer to flagLabels, and sortByLive and teams to typeLabels, so
     * the label maps can be filled through any of these names.
     */
    @JvmField val statusLive = flagLabels
    @JvmField val dates = flagLabels
    @JvmField val sortByLive = typeLabels
    @JvmField val teams = typeLabels
    @JvmField val showFilters = hasUserLive
    @JvmField val showNotice = isSubmitting
}

/** The filter screen's view model goes by both names. */
typealias ScreeningViewModel = FilterViewModel
