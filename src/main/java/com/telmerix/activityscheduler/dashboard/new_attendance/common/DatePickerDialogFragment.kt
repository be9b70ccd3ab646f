/*
 * Shows a bottom-sheet calendar that either records the tapped day in a shared view model or, for
 * the attendance report caller, opens the result report for that day. The navigation argument
 * callerFragment picks the branch on tap and whether future days are blocked. The view model is
 * scoped to the host activity, so the date the sheet starts on and the date it records both live
 * beyond this sheet. Each day tap ends with the sheet dismissing itself.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.common

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.databinding.CalendarDialogBinding
import app.navargs.DatePickerClickListener
import app.navargs.DatePickerDialogFragmentArgs
import app.navargs.InjectableBottomSheet
import app.dashboard.listeners.DialogShowListener
import com.telmerix.activityscheduler.R
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import org.joda.time.LocalDate
import java.util.Calendar

class DatePickerDialogFragment : InjectableBottomSheet() {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    val args: DatePickerDialogFragmentArgs by navArgs()

    /**
     * activityViewModels scopes this to the host activity, so selectedDate and confirmed are
     * shared with every fragment of that activity and survive this sheet being dismissed.
     */
    val viewModel: DatePickerViewModel by activityViewModels()

    lateinit var binding: CalendarDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setOnShowListener(DialogShowListener(this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        binding = CalendarDialogBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        // When a date was stored earlier, the calendar opens on it; when selectedDate is null, the
        // calendar keeps its own starting date.
        viewModel.selectedDate.value?.run {
            binding.calendarView.setDate(this.toDate())
        }

        // One listener instance is registered for both forward and backward page changes.
        PageChangeListener().also {
            binding.calendarView.setOnForwardPageChangeListener(it)
            binding.calendarView.setOnPreviousPageChangeListener(it)
        }

        binding.calendarView.setOnDayClickListener(object  : OnDayClickListener{
            override fun onDayClick(eventDay: EventDay) {

                    // Any caller other than this exact string falls through to the else branch and
                    // only updates the view model.
                    if (args.callerFragment == "attendanceReport"){
                        val date = LocalDate.fromCalendarFields(eventDay.calendar)
                        val bundle = Bundle().apply {
                            putBoolean("isPrevSeason", false)
                            putString("agl", null)
                            putString("seasonId", null)
                            putString("schoolYear", null)
                            // The report destination receives the date as a zero-padded
                            // year-month-day string, and the season fields are passed explicitly
                            // as false or null.
                            putString("date", date.toString("yyyy-MM-dd"))
                        }
                        findNavController().navigate(R.id.viewResultReport, bundle, null, null)
                        dismiss()

                    }else{
                        // confirmed is set before selectedDate, so an observer of selectedDate
                        // already reads confirmed as true when it is notified.
                        viewModel.confirmed.value = true
                        viewModel.selectedDate.value = LocalDate.fromCalendarFields(eventDay.calendar)
                        dismiss()
                    }


            }
        })

        binding.confirmButton.setOnClickListener(
            DatePickerClickListener(
                this, 0
            )
        )
        binding.cancelButton.setOnClickListener(
            DatePickerClickListener(
                this, 1
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the two attendance callers get an upper limit; any other caller can pick any day.
        when(args.callerFragment){
            "attendance", "attendanceReport" ->{

                // Attendance screens cannot pick a day in the future
                binding.calendarView.setMaximumDate(Calendar.getInstance())
                // Redraws the calendar so the new maximum date takes effect on the page already
                // shown.
                binding.calendarView.invalidate()
            }
        }

    }

}
