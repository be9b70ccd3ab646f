/*
 * Keeps the state of a roster list screen and produces visibleStaff, a sorted copy of the first
 * roster's members. The repository's coaches LiveData, sortBy and ascending feed a
 * MediatorLiveData, and whenever any of them emits, applyFilters recomputes localVisibleStaff.
 * loadRosters reads the current schoolId when it launches a CoopRosterLoader in viewModelScope, so
 * schoolId should be set first. onCleared detaches the sources again.
 */
package app.rosters.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.json.ApiResponse
import com.telmerix.activityscheduler.newpv.rosters.CoopRosterLoader
import kotlinx.coroutines.launch
import app.attendance2.DateSortComparator
import app.dao.CoopRoster
import app.dao.Student
import kotlin.comparisons.compareValues
import app.sort.RecordComparator
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.Schedule
import java.util.Locale

class RosterListViewModel(val repository: Repository) : ViewModel() {

	private val groups: LiveData<List<CoopRoster>> = repository.coaches
	@JvmField val agl = MutableLiveData<String>()
	private val schoolId = MutableLiveData<String>()
	val selectedName = MutableLiveData<String>()
	val sortBy = MutableLiveData<String>()
	val ascending = MutableLiveData<Boolean>()
	val visibleStaff = MediatorLiveData<List<Student>>()
	val loadState = MutableLiveData<DataLoadState>()
	val searchText = MutableLiveData<String>()

	val currentSchedule: Schedule? get() = repository.getPublicRosterSchedule()
	/** Loads the public co-op roster of the team (agl) at the selected school; the reply goes to onLoaded. */
	fun loadRosters(agl: String, onLoaded: (ApiResponse) -> Unit) {
		// The loader hands its two values on in the order getPublicCoopRoster takes them: agl, then the roster school.
		viewModelScope.launch { CoopRosterLoader(this@RosterListViewModel, agl, schoolId.value ?: "", onLoaded)(this) }
	}
	fun getGroups(): LiveData<List<CoopRoster>> {
		return groups
	}
	fun getAgl(): MutableLiveData<String> {
		return agl
	}
	fun getSchoolId(): MutableLiveData<String> {
		return schoolId
	}

	private val localVisibleStaff: List<Student>?
		get() {
			val _rosters = groups.value
			val _sortBy = sortBy.value
			val _ascending = ascending.value

			// If groups, agl, sortBy or ascending is unset, the result is an empty list rather
			// than null.
			if (_rosters == null || agl.value == null || _sortBy == null || _ascending == null) return emptyList()

			// Only the first CoopRoster's roster is sorted, and an empty group list or a null
			// roster also gives an empty list.
			return _rosters.firstOrNull()?.roster?.let {
				if (_ascending)
					// When ascending, sortBy "name" sorts by the name key and any other value uses
					// RecordComparator.byNumber. When descending, "name" uses DescNameComparator
					// and any other value uses DateSortComparator.BY_ITEM_NUMBER.
					if (_sortBy.contentEquals("name")) it.sortedWith(AscNameComparator()) else it.sortedWith(
						RecordComparator.byNumber
					)
				else {
					if (_sortBy == "name")
						it.sortedWith(DescNameComparator())
					else
						it.sortedWith(DateSortComparator.BY_ITEM_NUMBER)
				}
			} ?: emptyList()
		}

	/**
	 * Only these three sources trigger a recompute. Changing agl, schoolId or searchText alone
	 * leaves visibleStaff as it is until one of them emits or refresh is called.
	 */
	init {
		visibleStaff.addSource(groups) { applyFilters() }
		visibleStaff.addSource(sortBy) { applyFilters() }
		visibleStaff.addSource(ascending) { applyFilters() }
	}
	private fun applyFilters() {
		visibleStaff.value = localVisibleStaff
	}
	/** Re-sorts visibleStaff; RefreshObserver calls it when groups, sortBy or ascending change. */
	fun refresh() = applyFilters()

	class AscNameComparator : Comparator<Student> {
		override fun compare(a: Student, b: Student): Int {
			// Compares the text before the first ", " in rosterName, trimmed and lowercased with
			// Locale.ROOT, so "Smith, Anna" gives "smith"; a name without ", " is compared whole.
			val nameA = a.rosterName.split(", ").getOrNull(0)?.trim()?.lowercase(Locale.ROOT)
			val nameB = b.rosterName.split(", ").getOrNull(0)?.trim()?.lowercase(Locale.ROOT)
			return compareValues(nameA,nameB)
		}
	}
	class DescNameComparator : Comparator<Student> {
		override fun compare(a: Student, b: Student): Int {
			// b's key is taken as nameA and a's as nameB, which reverses AscNameComparator's
			// order.
			val nameA = b.rosterName.split(", ").getOrNull(0)?.trim()?.lowercase(Locale.ROOT)
			val nameB = a.rosterName.split(", ").getOrNull(0)?.trim()?.lowercase(Locale.ROOT)
			return compareValues(nameA,nameB)
		}
	}

	/**
	 * Detaches the three sources added in init.
	 */
	override fun onCleared() {
		visibleStaff.removeSource(groups)
		visibleStaff.removeSource(sortBy)
		visibleStaff.removeSource(ascending)
	}
}
