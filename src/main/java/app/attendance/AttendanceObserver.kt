/*
 * Drives the attendance screen from the values one LiveData pushes, dispatching on the fixed type
 * given at construction so that each instance serves one stream. Enum values become branch numbers
 * through the ordinal tables below, and a null enum value maps to -1, which does nothing. Other
 * branches cast the value to the type they expect, so a value of another type throws
 * ClassCastException. Work that suspends is launched from fragment.getLifecycleScope(), while view
 * and view-model updates are made directly.
 */
package app.attendance

import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import app.util.getLifecycleScope
import attendance.AttendanceBook
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import java.util.Locale

/** Branch of each DataLoadState, FabState and DialogState (by ordinal) in onChanged. */
private val dataLoadStateMap = intArrayOf(4, 2, 3, 1)
/**
 * The FAB and dialog tables are both identity maps: ordinal 0 gives branch 1 and ordinal 2 gives
 * branch 3.
 */
private val fabStateMap = intArrayOf(1, 2, 3)
private val dialogStateMap = intArrayOf(1, 2, 3)

/** Observer for the LiveData of [AttendanceFragment]; [type] selects which one it handles. */
class AttendanceObserver(val fragment: AttendanceFragment, val type: Int) :
    Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                // For example, ordinal 0 maps to 4, which stops the shimmer and ends the
                // pull-to-refresh. Ordinal 3 maps to 1, which collapses the bottom sheet, hides
                // the empty layout and starts the shimmer. Ordinals 1 and 2 only stop the shimmer.
                when (it?.let { dataLoadStateMap[(it as DataLoadState).ordinal] } ?: -1) {
                    1 -> {
                        fragment.bottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_COLLAPSED
                        fragment.binding.emptyLayout.hide()
                        fragment.binding.loadingShimmer.startShimmer()
                    }
                    2 -> {
                        fragment.binding.loadingShimmer.stopShimmer()
                    }
                    3 -> {
                        fragment.binding.loadingShimmer.stopShimmer()
                    }
                    4 -> {
                        fragment.binding.loadingShimmer.stopShimmer()
                        fragment.binding.refreshLayout.isRefreshing = false
                    }
                    else -> {}
                }
            }
            1 -> {
                var date=it as LocalDate?
                if(date!=null) {
                    // The label uses a US-locale weekday, month, day and year pattern, while
                    // loadForDate receives a yyyy-MM-dd string, so the display and query formats
                    // stay separate; a null date changes nothing.
                    fragment.viewModel.selectedEventDate.value =
                        date.toString("EEE, MMM d, yyyy", Locale.US)
                    fragment.loadForDate(date.toString( "yyyy-MM-dd"))
                }


            }
            2 -> {

                // Only an explicit true clears both selected ids to -1; false and null leave them
                // as they are.
                if (it as Boolean? == true) {
                    fragment.viewModel.selectedAttendanceId.value = -1L
                    fragment.viewModel.selectedEventId.value = -1L

                }
            }
            3 -> {
                when (it?.let { fabStateMap[(it as AttendanceViewModel.FabState).ordinal] } ?: -1) {
                    1 -> {
                        fragment.binding.addButton.hide()
                        fragment.binding.cancelFab.hide()
                        fragment.binding.saveFab.hide()

                    }
                    2 -> {
                        fragment.binding.addButton.show()
                        fragment.binding.cancelFab.hide()
                        fragment.binding.saveFab.hide()
                    }
                    3 -> {
                        // This state leaves the buttons untouched and only reopens the adapter's
                        // selected attendance, if one is set.
                        fragment.adapter.selectedEvent?.let { attendance ->
                            fragment.showAttendance(
                                attendance
                            )
                        }
                    }
                    else -> {

                    }
                }
            }
            4 -> {
                when (it?.let { dialogStateMap[(it as AttendanceViewModel.DialogState).ordinal] } ?: -1) {
                    1 -> {
                        MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                            setTitle("Select event")
                            // The items are the captions of attendanceModels in list order, so a
                            // clicked position matches an index in that list.
                            setItems(fragment.viewModel.attendanceModels.map{it.caption}.toTypedArray(), AttendanceDialogClickListener(fragment, 1))
                            setNegativeButton("Close", AttendanceDialogClickListener(fragment, 2))
                            // With cancelling turned off, the dialog closes only through an item
                            // or the Close button.
                            setCancelable(false)
                        }.show()

                    }
                    2 -> {
                        fragment.getLifecycleScope().launch {
                            fragment.assignRosterToEvent(
                            )
                        }
                    }
                    3 -> {
                        fragment.getLifecycleScope().launch {
                            fragment.createAttendanceFromRoster(
                            )
                        }
                    }
                    else -> {

                    }
                }
            }

            5 -> {
                // The literal no_roster is swapped for the localized string resource; any other
                // value is shown as given.
                if (it as String? == "no_roster") {
                    Toast.makeText(
                        fragment.context,
                        R.string.no_roster,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        fragment.context,
                        it as String?,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            6 -> {
                var notificationMessage=it as String?
                if (notificationMessage != null) {
                    // A non-null message goes to show(); null goes to hide().
                    fragment.binding.emptyLayout.show(
                        notificationMessage
                    )
                } else {
                    fragment.binding.emptyLayout.hide()
                }
            }
            7 -> {
                // A null value falls back to the date picker's selection and then to today; the
                // reload call runs before the refresh coroutine is launched.
                val defaultDate = fragment.datePickerViewModel.selectedDate.value ?: LocalDate()
                fragment.loadForDate(it as String? ?: defaultDate.toString("yyyy-MM-dd"))
                fragment.getLifecycleScope().launch {
                    fragment.refreshSelectedAttendance(
                    )
                }
            }

            8 -> {

                fragment.showAttendance(
                    it as AttendanceBook
                )

            }
            else -> {
                val it=it as String?
                if(it!=null)
                    // A value for any type not listed above is read as a name filled into the
                    // roster message, shown for 5000 ms; null shows nothing.
                    Snackbar.make(
                        fragment.binding.root,
                        fragment.getString(R.string.roster_is_taken_from, it),
                        5000
                    ).show()
            }
        }

    }
}
