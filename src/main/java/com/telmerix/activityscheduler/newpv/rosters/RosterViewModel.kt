package com.telmerix.activityscheduler.newpv.rosters

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.Repository
import app.dao.Roster
import com.telmerix.activityscheduler.newpv.model.Schedule
import app.dao.Student
import kotlinx.coroutines.launch

// ViewModel for managing roster data and user interactions within the application. Provides a centralized location for data and logic.
class RosterViewModel(val repository: Repository) : ViewModel() {


    val _rosters = MutableLiveData<List<Roster>>() // To hold a list of Roster objects fetched from the repository


    /**
     * This is not a mediator source, so setting it alone does not re-sort. The visible list stays
     * empty until a source changes.
     */
    val _selectedAgl = MutableLiveData<String?>()  // To hold the currently selected Agl
    val _title = MutableLiveData<String>() // To hold the title of the screen
    val _isLoading = MutableLiveData(false) // To indicate if data loading is currently in progress


    val _rosterTitle = MutableLiveData<String>() // To hold the title of the roster

    val _sortKey = MutableLiveData<String?>() // To hold the key used for sorting

    val _isNumericSort = MutableLiveData<Boolean?>() // To indicate if sorting is numeric


    // MediatorLiveData to combine sources (_rosters, _sortKey, _isNumericSort) and determine visible entries
    val _visibleEntries = MediatorLiveData<List<Student>>()

    val _loadState = MutableLiveData<DataLoadState>() // To hold the current data loading state
    val _errorMessage = MutableLiveData<String?>() // To hold any error message encountered during data loading
    val showNumbers = MutableLiveData<Boolean>()

    // The names the screens, observers and the layout read these by.
    val rosters get() = _rosters
    val selectedAgl get() = _selectedAgl
    val title get() = _title
    val isLoading get() = _isLoading
    val rosterTitle get() = _rosterTitle
    val sortKey get() = _sortKey
    val isNumericSort get() = _isNumericSort
    val visibleEntries get() = _visibleEntries
    val loadState get() = _loadState
    @JvmField val errorMessage = _errorMessage


    // Initialize MediatorLiveData sources
    init {
        // Any change to these three sources rebuilds the visible list.
        _visibleEntries.addSource(_rosters) { sortVisibleEntries() }
        _visibleEntries.addSource(_sortKey) { sortVisibleEntries() }
        _visibleEntries.addSource(_isNumericSort) { sortVisibleEntries() }
    }

    // Cleanup logic when ViewModel is cleared
    override fun onCleared() {

        _visibleEntries.removeSource(_rosters)
        _visibleEntries.removeSource(_sortKey)
        _visibleEntries.removeSource(_isNumericSort)
    }


    // Empty when no roster is shown, else Normal with the error message cleared.
    private fun setLoadStateFrom(rosters: List<Roster>?) {
        if (rosters.isNullOrEmpty()) {
            _loadState.value = DataLoadState.Empty
        } else {
            _errorMessage.value = ""
            _loadState.value = DataLoadState.Normal
        }
    }

    // Fetches roster data from the repository and updates the UI-related LiveData properties accordingly

    fun getCoopRoster(agl: String, rosterSchoolId: String) {
        // Launch a coroutine in the viewModelScope
        viewModelScope.launch {

            // viewModelScope resumes on the main thread, so the direct .value assignments below
            // are allowed.
            val response = repository.getPublicCoopRoster(agl, rosterSchoolId) // Fetch roster data from the repository

            if (response.success) {
                // A single Roster payload is not used directly: the list is re-read from
                // repository.rosters, and the load state is set from that list.
                when (val data = response.data) {
                    is Roster -> {
                        _rosters.value = repository.rosters.value
                        setLoadStateFrom(_rosters.value)
                    }
                    else -> {
                        // Any payload other than a Roster is cast to a list, so a null or non-list
                        // payload throws here.
                        @Suppress("UNCHECKED_CAST")
                        _rosters.value = data as List<Roster>

                        // Set loadState based on retrieved entries
                        if (data.isEmpty()) {
                            _loadState.value = DataLoadState.Empty
                        } else {
                            // An empty string, not null, marks a successful load.
                            _errorMessage.value = ""
                            _loadState.value = DataLoadState.Normal
                        }
                    }
                }

                // Check if there are any roster entries with non-empty roster numbers
                val hasRosterNumbers = _rosters.value?.firstOrNull() // Get the students of the first roster
                    ?.roster?.any { !it.rosterNumber.isNullOrEmpty() } == true // Check if any roster numbers exist

                // If roster numbers exist, set the default sort key to "number" and activate numeric sorting
                if (hasRosterNumbers) {
                    // Each of these assignments separately re-runs sortVisibleEntries, because
                    // both are mediator sources. When no numbers exist, the previous sort key is
                    // kept, and a null key yields an empty list.
                    _sortKey.value = "number"
                    _isNumericSort.value = true
                    showNumbers.value = true

                }

            } else {
                // Set error message and load state to error
                val errorMessage = response.message.split(":").last()
                // Only the text after the last colon is shown. For example, "Error 500: Bad
                // request" gives " Bad request" with its leading space, and a message without a
                // colon is kept whole.
                _errorMessage.value = errorMessage
                _loadState.value = DataLoadState.Error
            }
        }
    }


    // Fetches roster data from the repository and updates the UI-related LiveData properties accordingly
    fun getRoster(agl: String, rosterSchoolId: String) {
        // Launch a coroutine in the viewModelScope
        viewModelScope.launch {

            val response = repository.getPublicRoster(agl, rosterSchoolId) // Fetch roster data from the repository

            if (response.success) {
                when (val data = response.data) {
                    is Roster -> {
                        _rosters.value = repository.rosters.value
                        setLoadStateFrom(_rosters.value)
                    }
                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        _rosters.value = data as List<Roster>

                        // Set loadState based on retrieved entries
                        if (data.isEmpty()) {
                            _loadState.value = DataLoadState.Empty
                        } else {
                            _errorMessage.value = ""
                            _loadState.value = DataLoadState.Normal
                        }
                    }
                }

                // Check if there are any roster entries with non-empty roster numbers
                val hasRosterNumbers = _rosters.value?.firstOrNull() // Get the students of the first roster
                    ?.roster?.any { !it.rosterNumber.isNullOrEmpty() } == true // Check if any roster numbers exist

                // If roster numbers exist, set the default sort key to "number" and activate numeric sorting
                if (hasRosterNumbers) {
                    _sortKey.value = "number"
                    _isNumericSort.value = true
                    showNumbers.value = true

                }

            } else {
                // Set error message and load state to error
                val errorMessage = response.message.split(":").last()
                _errorMessage.value = errorMessage
                _loadState.value = DataLoadState.Error
            }
        }
    }


    val schedule: Schedule? get() {

        return repository.getPublicRosterSchedule()
    }



    // Sorts visible entries based on the selected Agl, sort key, and sort mode
    fun sortVisibleEntries() {
        // The sort key is chosen from the first roster's numbers, but only the last roster's
        // students are displayed.
        val rosters = _rosters.value // Get the currently loaded roster
        val selectedAgl = _selectedAgl.value // Get the currently selected Agl
        if (rosters == null || selectedAgl == null) {

            _visibleEntries.value = emptyList()
            return
        }
        val sortKey = _sortKey.value // Get the current sort key
        val isNumericSort = _isNumericSort.value // Get the current sort mode

        // Sort the students of the last roster
        _visibleEntries.value = when {
            // Both the key and the mode must be set; otherwise nothing is shown.
            sortKey != null && isNumericSort != null -> {

                // Take the students of the last roster
                rosters.lastOrNull()?.roster?.let { studentsToBeSorted ->

                    val numericComparator : kotlin.Comparator<Student> = if (sortKey == "name") {
                        DescendingNameComparator() //Student name descending
                    } else {
                        // Student number descending
                        Comparator { student1, student2 ->
                            compareValues(student2.rosterNumber?.toIntOrNull(), student1.rosterNumber?.toIntOrNull())
                        }
                    }

                    // A true isNumericSort selects these ascending comparators, and false selects
                    // the descending ones above. Missing or non-numeric numbers map to null, which
                    // compareValues orders before every number. For example, ascending "10", null,
                    // "3" gives null, "3", "10".
                    val alphaNumericComparator : kotlin.Comparator<Student> = if (sortKey == "name") {
                        AlphanumericComparatorDescending() //Student name ascending
                    } else {
                        // Student number ascending
                        Comparator { student1, student2 ->
                            compareValues(student1.rosterNumber?.toIntOrNull(), student2.rosterNumber?.toIntOrNull())
                        }
                    }

                    // Sort the Objects based on selected mode and key
                    studentsToBeSorted.sortedWith(
                        if (isNumericSort) alphaNumericComparator else numericComparator
                    )
                } ?: emptyList()
            }
            else -> emptyList()
        }
    }





    // Comparator for descending order by roster name
    class DescendingNameComparator : Comparator<Student> {
        /**
         * Trimming and lowercasing make " alice" and "Alice" equal. The stable sortedWith then
         * keeps their original order.
         */
        override fun compare(student1: Student, student2: Student): Int {
            return compareValues(
                student2.rosterName.trim().lowercase(),
                student1.rosterName.trim().lowercase()
            )
        }
    }

    // Comparator for ascending order by roster name
    class AlphanumericComparatorDescending: Comparator<Student> {
        override fun compare(student1: Student, student2: Student): Int {
            return compareValues(student1.rosterName.trim().lowercase(), student2.rosterName.trim().lowercase())
        }
    }

}
