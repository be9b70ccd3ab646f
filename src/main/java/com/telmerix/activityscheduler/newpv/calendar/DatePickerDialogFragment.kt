/*
 * Shows a bottom-sheet calendar for choosing the dashboard's date. `onCreateView` gets the
 * activity-scoped `DashboardViewModel` and a fragment-scoped `DatePickerViewModel`, opens the
 * calendar on the dashboard's selected date and wires the listeners. Tapping a day writes that
 * date into the dashboard's `selectedDate` and dismisses the sheet. Turning the month page asks
 * the picker model for that month's marked dates, and the `markedDates` observer passes them to
 * the binding. `onViewCreated` loads the first month and relies on `onCreateView` having set both
 * view models.
 */
package com.telmerix.activityscheduler.newpv.calendar

import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.calendar.ViewModelFactory
import app.dashboard.DashboardViewModel
import app.dashboard.listeners.DialogShowListener
import app.databinding.CalendarDialogBinding
import avatar.letter.ViewModelFactoryProvider
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import app.observers.ClickHandler
import app.observers.DispatchingObserver
import app.ui.listeners.DispatchingClickListener
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.joda.time.LocalDate

class DatePickerDialogFragment : BottomSheetDialogFragment() {

    /**
     * `lateinit`: assigned in `onCreateView`, so reading it earlier, including from
     * `PageChangeListener`, throws `UninitializedPropertyAccessException`.
     */
    lateinit var viewModel: DatePickerViewModel
    lateinit var dashboardViewModel: DashboardViewModel

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = CalendarDialogBinding.inflate(inflater, container, false)
        // Binding LiveData follows the view's lifecycle, not the fragment's, so updates stop when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        val application =
            requireNotNull(this.activity).application
        val vmFactory = ViewModelFactoryProvider.createMessageCenterViewModel(application)
        // Scoped to the activity, this returns the same instance the host uses, so the date
        // written on a day tap reaches the host.
        dashboardViewModel = ViewModelProvider(requireActivity(), vmFactory).get(
            DashboardViewModel::class.java
        )

        val context = application.applicationContext
        val repository = ViewModelFactoryProvider.createRepository(context)
        val viewModelFactory = ViewModelFactory(repository, 1)
        // Scoped to this fragment, so marked dates are kept only while the dialog exists.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            DatePickerViewModel::class.java
        )

        val selectedDate = dashboardViewModel.selectedDate

        val selectedDateValue = selectedDate.value
        // Without a dashboard date, the calendar keeps its own starting page.
        if (selectedDateValue != null) {
            binding.calendarView.setDate(selectedDateValue.toDate())
        }

        // One listener serves both directions, because it reads the page date after the change,
        // not the direction.
        val pageChangeListener = PageChangeListener(binding, this)
        binding.calendarView.setOnForwardPageChangeListener(pageChangeListener)
        binding.calendarView.setOnPreviousPageChangeListener(pageChangeListener)

        binding.calendarView.setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(eventDay: EventDay) {
            // Only the year, month and day of the tapped `Calendar` are kept.
            dashboardViewModel.selectedDate.value = LocalDate.fromCalendarFields(eventDay.calendar)
            dismiss()
        } })

        binding.confirmButton.setOnClickListener(
            DispatchingClickListener(
                this,
                binding
            )
        )
        binding.cancelButton.setOnClickListener(ClickHandler(this))

        // Tied to `viewLifecycleOwner`, so the observer is removed with the view.
        viewModel.markedDates.observe(viewLifecycleOwner, DispatchingObserver(binding))

        return binding.root
    }

    private class PageChangeListener(
        private val binding: CalendarDialogBinding,
        private val fragment: DatePickerDialogFragment
    ) : OnCalendarPageChangeListener {
        override fun onChange() {
            // Requests are keyed by a "yyyy-MM" year-month string, which is the form the picker
            // model passes to the repository.
            val date = LocalDate.fromCalendarFields(binding.calendarView.currentPageDate)
            fragment.viewModel.getMarkedDate(date.toString("yyyy-MM"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the marked dates of the month the calendar opens on
        viewModel.getMarkedDate((dashboardViewModel.selectedDate.value ?: LocalDate.now()).toString("yyyy-MM"))
    }
}
