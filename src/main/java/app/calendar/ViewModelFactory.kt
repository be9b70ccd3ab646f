/*
 * Builds one view model type per factory instance, chosen by the integer kind and constructed with
 * the shared repository. create checks that the requested class is assignable from the type tied
 * to kind, and otherwise throws IllegalArgumentException, so the kind and the class passed to
 * ViewModelProvider must agree. Kinds 0 to 9 map to fixed classes in turn, and every other value,
 * negative ones included, yields SchoolSearchViewModel.
 */
package app.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel
import com.telmerix.activityscheduler.newpv.calendar.DatePickerViewModel
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel

import app.login.ui.AuthViewModel
import app.myteams.ui.TeamsViewModel
import app.rosters.ui.RosterListViewModel
import app.scores.ScoresViewModel
import app.school.SchoolSearchViewModel

// kind selects which view model this factory builds
@Suppress("UNCHECKED_CAST")
class ViewModelFactory(val repository: Repository, val kind: Int) :
    ViewModelProvider.Factory {

    /**
     * isAssignableFrom accepts the exact class or any supertype of it. For example, asking for
     * ViewModel itself with kind 2 returns a ListViewModel, and the unchecked cast to T holds.
     * Kind 3 with ListViewModel::class.java throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // kind is fixed at construction, so one factory instance only ever produces one view model
        // type; a screen needing two types needs two factories.
        return when (kind) {
            0 -> {
                if (modelClass.isAssignableFrom(CalendarViewModel::class.java)) {
                    CalendarViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            1 -> {
                if (modelClass.isAssignableFrom(DatePickerViewModel::class.java)) {
                    DatePickerViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            2 -> {
                if (modelClass.isAssignableFrom(ListViewModel::class.java)) {
                    ListViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            3 -> {
                if (modelClass.isAssignableFrom(ScheduleSearchViewModel::class.java)) {
                    ScheduleSearchViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            4 -> {
                if (modelClass.isAssignableFrom(SelectCategoryViewModel::class.java)) {
                    SelectCategoryViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            5 -> {
                if (modelClass.isAssignableFrom(AuthViewModel::class.java)) {
                    AuthViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            6 -> {
                if (modelClass.isAssignableFrom(TeamsViewModel::class.java)) {
                    TeamsViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            7 -> {
                if (modelClass.isAssignableFrom(RosterListViewModel::class.java)) {
                    RosterListViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            8 -> {
                if (modelClass.isAssignableFrom(RosterViewModel::class.java)) {
                    RosterViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            9 -> {
                if (modelClass.isAssignableFrom(ScoresViewModel::class.java)) {
                    ScoresViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel Class")
            }
            else -> {
                if (modelClass.isAssignableFrom(SchoolSearchViewModel::class.java)) {
                    SchoolSearchViewModel(repository) as T
                } else throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
