/*
 * Holds school and state lists as LiveData and exposes filtered views driven by two query values.
 * allStates is sorted by name once and copied into stateItems in init. Each filtered list is
 * recomputed only when its query changes and while it is observed, and it reads its source list at
 * that moment.
 */
package app.school

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.setup.StateCatalog as StateHelper
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.School
import app.messages.report.AppUtils
import app.net.json.ApiResponse
import com.telmerix.activityscheduler.newpv.setup.SchoolListCallback
import java.util.Comparator

class SchoolSearchViewModel(
    val repository: Repository
) : ViewModel() {
    val schools = MutableLiveData<List<School>>()
    val allStates = StateHelper().allStates.sortedWith(StateNameComparator())
    val isLoading = MutableLiveData<Boolean>()

    val stateQuery = MutableLiveData<String>()
    val schoolQuery = MutableLiveData<String>()

    val stateItems = MutableLiveData<List<StateHelper.SlotItem>>()
    /**
     * Case-insensitive substring match on state name; an empty query keeps every state, and a null
     * stateItems gives an empty list.
     */
    val filteredStates = stateQuery.map { query ->
        stateItems.value?.filter { it.name.contains(query, true) } ?: emptyList()
    }
    val filteredSchools = schoolQuery.map { query ->
        val allSchools = schools.value ?: return@map emptyList<School>()
        val filteredSchools = allSchools.filter { school ->
            school.schoolName?.contains(query, true) == true
        }
        // conference entries whose conference has a matching school
        val impliedSchools = allSchools.filter { school ->
            school.schoolId == null &&
                    filteredSchools.any { it.conferenceId == school.conferenceId }
        }
        // An entry is kept when its conferenceName matches, when it is a conference entry with a
        // matching school, or when it matched by schoolName, and the original order is kept. For
        // example, query "lin" over conference "East" with its entry, Lincoln and Adams keeps the
        // entry and Lincoln but drops Adams.
        allSchools.filter { school ->
            school.conferenceName.contains(query, true) ||
                    (school.schoolId == null &&
                            impliedSchools.any { it.conferenceId == school.conferenceId }) ||
                    school in filteredSchools
        }
    }

    fun getSchoolList(stateCode: String, callback: (ApiResponse) -> Unit) {
        // Loading is flagged before the request; this model is handed to SchoolListCallback along
        // with the caller's callback.
        isLoading.value = true
        repository.getSchoolList(stateCode, SchoolListCallback(this, callback))
    }

    init {
        stateItems.value = allStates
    }

    class StateNameComparator : Comparator<StateHelper.SlotItem> {
        override fun compare(p0: StateHelper.SlotItem, p1: StateHelper.SlotItem): Int {
            return AppUtils.compareNullable(p0.name, p1.name)
        }
    }
}
