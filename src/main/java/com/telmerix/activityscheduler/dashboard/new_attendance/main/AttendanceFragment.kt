/*
 * Shows the attendees of one attendance record in a list, lets the user toggle each one's
 * presence, and saves the record through AttendanceViewModel. onViewCreated chooses the record in
 * one of two ways: from an event passed in the navigation arguments, fetched and handed to
 * showAttendance, or from agl and roster-school-id arguments plus a date, loaded through
 * loadForDate. showAttendance fills the adapter and the view model's display fields. Toggles are
 * debounced and saved by updateSelectedAttendance, while the Save menu item saves at once and
 * reloads. onCreateView creates binding and adapter, which onCreateOptionsMenu, onViewCreated and
 * the saving paths all rely on.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerViewModel
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import app.attendance.BaseInjectFragment
import app.attendance.AttendanceFragmentArgs
import app.attendance.AttendanceClickListener
import app.attendance.AttendanceObserver
import app.databinding.AttendanceBindingBase
import app.databinding.ItemSummaryBinding
import app.screening.ValueObserver
import app.contacts.Presenter as AttendanceRefreshListener
import util.hideKeyboard
import attendance.AttendanceBook
import attendance.Attendee
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import java.io.Serializable
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.withLock

class AttendanceFragment :
    BaseInjectFragment() {
    var optionsMenu: Menu? = null
    val navArgs: AttendanceFragmentArgs by navArgs()
    /**
     * Scoped to this fragment, so its LiveData, selection ids and mutex last only as long as the
     * fragment.
     */
    val attendanceViewModel: AttendanceViewModel by viewModels()
    /**
     * Scoped to the activity, so the date selection is shared with other screens of the same
     * activity and outlives this fragment.
     */
    val datePickerViewModel: DatePickerViewModel by activityViewModels()
    lateinit var binding: AttendanceBindingBase
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    lateinit var adapter: AttendanceAdapter

    /**
     * Set true once the one-time setup in onViewCreated has copied the navigation arguments into
     * the view model. The Reports action resets it so that setup runs again on return. It also
     * gates the "No event selected" message.
     */
    var initialized = false
    val viewModel get() = attendanceViewModel
    val dateViewModel get() = datePickerViewModel
    /**
     * All three aliases return the same single view-model instance; the filter has no separate
     * model.
     */
    val filterViewModel get() = attendanceViewModel

    /** updateSelectedAttendance and claimRoster started from the Java click listeners. */
    fun updateInBackground() = lifecycleScope.launch { updateSelectedAttendance() }

    /**
     * A null rosterAgl becomes "", so claimRoster then matches only a roster whose rosterAgl is
     * empty.
     */
    fun claimInBackground(agl: String, rsid: String, rosterAgl: String?) = lifecycleScope.launch { claimRoster(agl, rsid, rosterAgl ?: "") }

    /**
     * All three constants have the value 0.
     */
    companion object {
        const val initMarker = 0
        const val defaultFlag = 0
        const val DEFAULT_VALUE = 0
    }
    /**
     * Clearing the shared date selection means onViewCreated sees a null date on first creation,
     * uses today's LocalDate() and calls loadForDate itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        datePickerViewModel.selectedDate.value = null
        datePickerViewModel.confirmed.value = null
    }


    /**
     * adapter is lateinit and assigned in onCreateView, so this method relies on that having run
     * first.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newatt_attendance_menu, menu)
        optionsMenu = menu
        val save = menu.findItem(R.id.save)
        val reports = menu.findItem(R.id.reports)
        // Save and Reports appear only when attendees are loaded; showAttendance invalidates the
        // menu so that this runs again after each load.
        save.isVisible = adapter.attendees.isNotEmpty()
        reports.isVisible = adapter.attendees.isNotEmpty()
        super.onCreateOptionsMenu(menu, inflater)
    }

    @FlowPreview
    @ExperimentalCoroutinesApi
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? AppCompatActivity)?.supportActionBar?.title = "Take Attendance"

        binding = AttendanceBindingBase.inflate(inflater, container, false)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = attendanceViewModel

        bottomSheetBehavior = BottomSheetBehavior.from(binding.contentLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.isHideable = false

        // Converts 60dp to pixels, and the +0.5 rounds to the nearest pixel: at density 1.33, 79.8
        // + 0.5 = 80.3 becomes 80.
        val peekHeight =
            (requireContext().resources.displayMetrics.density * 60.0f + 0.5f).toInt()
        bottomSheetBehavior.peekHeight = peekHeight

        // Swaps the header arrow to point up when collapsed and down when expanded; dragging and
        // settling states leave the icon as it is.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.drawable.ic_arrow_drop_up,
                            0,
                            0
                        )
                    }

                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.drawable.ic_arrow_drop_down,
                            0,
                            0
                        )
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Any state other than expanded, including dragging, is sent to expanded; only an expanded
        // sheet collapses.
        binding.headerText.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Every control gets the same listener class, told apart by an integer code from 1 to 7.
        binding.submitButton.setOnClickListener(AttendanceClickListener(this, 1))
        binding.filterButton.setOnClickListener(AttendanceClickListener(this, 2))
        binding.searchInput.setOnClickListener(AttendanceClickListener(this, 3))
        binding.backButton.setOnClickListener(AttendanceClickListener(this, 4))
        binding.cancelFab.setOnClickListener(AttendanceClickListener(this, 5))
        binding.saveFab.setOnClickListener(AttendanceClickListener(this, 6))
        binding.addButton.setOnClickListener(AttendanceClickListener(this, 7))

        // Must exist before the callbackFlow below captures it and before the options menu reads
        // its attendees.
        adapter = AttendanceAdapter()

        // Emits whenever an attendee is toggled in the list
        @OptIn(FlowPreview::class)
        val onAttendeeChanged: Flow<Unit> = callbackFlow {
            // Installed only when the flow is collected (launchIn below). "F" flips to "T", and
            // any other value, including null, becomes "F". Each toggle also stamps dateChanged
            // with the current time.
            adapter.onAttendeeToggled = { position, attendee ->
                adapter.attendees[position].present = if (attendee.present == "F") "T" else "F"
                adapter.attendees[position].dateChanged = DateTime().toString()
                adapter.notifyItemChanged(position)
                trySend(Unit)
            }
            // onBindViewHolder copies onAttendeeToggled into each row's click listener at bind
            // time, so all rows must be rebound. Without this, rows bound earlier would keep a
            // null dispatcher.
            adapter.notifyDataSetChanged()

            // When collection ends, the callback is removed and rows are rebound, so clicks stop
            // reaching the flow.
            awaitClose {
                adapter.onAttendeeToggled = null
                adapter.notifyDataSetChanged()
            }
        }.debounce(3000)

        // Uses the fragment's lifecycleScope, not the view's, so collection lasts until the
        // fragment itself is destroyed.
        onAttendeeChanged.onEach {
            updateSelectedAttendance()
        }.launchIn(lifecycleScope)

        binding.attendanceList.adapter = adapter
        binding.refreshLayout.setColorSchemeResources(
            R.color.health_primary,
            R.color.health_secondary,
            R.color.health_accent,
        )
        binding.refreshLayout.setOnRefreshListener(AttendanceRefreshListener(this))

        attendanceViewModel.attendances.observe(viewLifecycleOwner, ValueObserver.ATTENDANCE)

        // Each LiveData gets an AttendanceObserver tagged with its own code from 0 to 9. Observing
        // through viewLifecycleOwner stops delivery when the view is destroyed.
        attendanceViewModel.loadState.observe(viewLifecycleOwner, AttendanceObserver(this, 0))
        datePickerViewModel.selectedDate.observe(viewLifecycleOwner, AttendanceObserver(this, 1))
        datePickerViewModel.confirmed.observe(viewLifecycleOwner, AttendanceObserver(this, 2))

        attendanceViewModel.fabState.observe(viewLifecycleOwner, AttendanceObserver(this, 3))
        attendanceViewModel.dialogState.observe(viewLifecycleOwner, AttendanceObserver(this, 4))
        attendanceViewModel.toastMessage.observe(viewLifecycleOwner, AttendanceObserver(this, 5))
        attendanceViewModel.errorMessage.observe(viewLifecycleOwner, AttendanceObserver(this, 6))
        attendanceViewModel.dateFilter.observe(viewLifecycleOwner, AttendanceObserver(this, 7))
        attendanceViewModel.selectedAttendance.observe(viewLifecycleOwner, AttendanceObserver(this, 8))
        attendanceViewModel.selectedRosterId.observe(viewLifecycleOwner, AttendanceObserver(this, 9))
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                hideKeyboard()
                // Runs in a coroutine because setEventAndAttendance suspends. Without a selected
                // event, nothing happens.
                lifecycleScope.launch {
                    adapter.selectedEvent?.let {
                        // The item stays disabled until the save returns, so a second tap cannot
                        // start a second save.
                        item.isEnabled = false
                        attendanceViewModel.loadState.value = DataLoadState.Loading
                        binding.loadingShimmer.startShimmer()
                        val response = attendanceViewModel.setEventAndAttendance(
                            attendanceViewModel.selectedRosterSchoolId.value ?: "",
                            it.apply {
                                students = adapter.attendees
                                note = attendanceViewModel.selectedNote.value
                                title = attendanceViewModel.selectedText.value
                            })
                        binding.loadingShimmer.stopShimmer()
                        // On failure the server message is shown as a toast. On success the list
                        // reloads for the picked date, or for today, formatted as yyyy-MM-dd.
                        if (!response.success) {
                            Toast.makeText(
                                requireContext(),
                                response.message,
                                Toast.LENGTH_SHORT
                            ).show()

                        } else {
                            val date = datePickerViewModel.selectedDate.value ?: LocalDate()
                            val dateStr = date.toString("yyyy-MM-dd")
                            loadForDate(dateStr)
                        }
                        item.isEnabled = true
                    }
                }
            }

            R.id.reports -> {
                // Reset so that onViewCreated repeats its one-time setup when the user comes back
                // from the report.
                initialized = false
                val navController = NavHostFragment.findNavController(this)
                val eventName = navArgs.selectedName
                // The argument date is read in the "EEE, MMM d, yyyy" US-locale format and
                // re-emitted as yyyy-MM-dd. Empty strings count as missing. The fallback parses
                // the event's ISO date; when both are missing, dateStr is null.
                val dateStr = navArgs.dateStr?.takeIf { it.isNotEmpty() }?.run {
                    val fromDate = LocalDateTime.parse(
                        this,
                        DateTimeFormat.forPattern("EEE, MMM d, yyyy").withLocale(Locale.US)
                    )
                    fromDate.toLocalDate().toString("yyyy-MM-dd")
                } ?: adapter.selectedEvent?.date?.takeIf { it.isNotEmpty() }?.run {
                    DateTime.parse(this).toString("yyyy-MM-dd")
                }


                val location = adapter.selectedEvent?.location ?: ""

                // Passes the navigation event through when present, otherwise builds one from the
                // adapter's event. The sixth argument is relatedAgl followed by " - ", or "" when
                // relatedAgl is null.
                val event = navArgs.selectedEvent ?: AttendancesModelDomain(
                    adapter.selectedEvent?.id,
                    adapter.selectedEvent?.eventDateId,
                    adapter.selectedEvent?.eventId,
                    adapter.selectedEvent?.groupKey,
                    attendanceViewModel.selectedRosterSchoolId.value,
                    adapter.selectedEvent?.relatedAgl
                        ?.let { "$it - " } ?: "",
                    adapter.selectedEvent?.relatedAgl
                )

                val bundle = Bundle().apply {
                    putString("eventName", eventName)
                    putString("eventDate", dateStr)
                    putString("location", location)

                    // A reflection check picks the Bundle method that matches the interface the
                    // class implements. Parcelable is tested first; if it implements neither,
                    // "event" is left out of the bundle.
                    if (Parcelable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                        putParcelable("event", event as Parcelable)
                    } else if (Serializable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                        putSerializable("event", event as Serializable)
                    }
                }

                navController.navigate(R.id.showReport, bundle)
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @ExperimentalCoroutinesApi
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Shows an error when neither the view model nor the arguments provide a team.
        val agl = attendanceViewModel.selectedAgl.value
        if (agl == null && navArgs.selectedEvent == null) {
            attendanceViewModel.loadState.value = DataLoadState.Error
            binding.emptyLayout.show("No team selected")
        } else if ((attendanceViewModel.selectedAttendanceId.value != null && attendanceViewModel.selectedAttendanceId.value == -1L) &&
            (attendanceViewModel.selectedDateId.value != null && attendanceViewModel.selectedDateId.value == -1L) &&
            initialized
        ) {
            binding.emptyLayout.show("No event selected.\nTap + to create new attendance without event.")
            attendanceViewModel.loadState.value = DataLoadState.Empty
            binding.addButton.show()
        }


        // One-time setup; skipped while initialized is true so that recreating the view does not
        // reload.
        if (!initialized) {
            attendanceViewModel.isReady.value = false
            binding.searchInput.visibility = View.GONE
            // Event path: getAttendance suspends, so the fields are copied and the record fetched
            // inside a coroutine, and initialized is set there too.
            navArgs.selectedEvent?.let {
                binding.filterButton.setImageDrawable(null)
                lifecycleScope.launch {
                    initialized = true
                    attendanceViewModel.selectedDateId.value = it.dateId
                    attendanceViewModel.selectedEventId.value = it.eventId
                    attendanceViewModel.selectedAgl.value = it.agl
                    attendanceViewModel.selectedRosterSchoolId.value = it.rosterSchoolId
                    attendanceViewModel.selectedText.value = navArgs.selectedName


                    // The label ends in "Practice Day" when agl contains "_1_0", otherwise in
                    // "Game Day".
                    attendanceViewModel.selectedEventDate.value =
                        navArgs.dateStr + " - ${(if (it.agl?.contains("_1_0") == true) "Practice Day" else "Game Day")}"

                    attendanceViewModel.isReady.value = true

                    val attendance =
                        attendanceViewModel.getAttendance(it)

                    showAttendance(attendance)
                }
            } ?: kotlin.run {
                navArgs.selectedAgl?.let { aglArg ->
                    navArgs.selectedRosterSchoolId?.let { rosterIdArg ->
                        initialized = true
                        if (aglArg.isNotEmpty()) {
                            val date =
                                datePickerViewModel.selectedDate.value ?: LocalDate()
                            // -1 marks that no existing attendance or event date is selected,
                            // which the empty-state check above and showAttendance's fallback test
                            // for.
                            attendanceViewModel.selectedAttendanceId.value = -1L
                            attendanceViewModel.selectedDateId.value = -1L
                            attendanceViewModel.selectedAgl.value = aglArg
                            attendanceViewModel.selectedRosterSchoolId.value = rosterIdArg

                            attendanceViewModel.selectedEventDate.value =
                                date.toString("EEE, MMM d, yyyy", Locale.US) + " - " +
                                        (if (aglArg.contains("_1_0")) "Practice Day" else "Game Day")

                            // Loads only when the shared picker holds no date, which after
                            // onCreate is the first-creation case.
                            if (datePickerViewModel.selectedDate.value == null) loadForDate(
                                date.toString("yyyy-MM-dd")
                            )
                        } else {
                            // An empty agl opens the filter through the listener with code 2.
                            binding.filterButton.performClick()
                        }
                    }
                }
            }

            // A non-empty name argument overrides the title on both paths; the event path sets it
            // again inside its coroutine.
            navArgs.selectedName.takeIf { !it.isNullOrEmpty() }
                ?.let {
                    attendanceViewModel.selectedText.value =
                        it
                }
        }

    }

    /**
     * Expects a yyyy-MM-dd date, as every caller formats it. Returns early without an agl, and
     * clears the confirmed flag before running the view model's load.
     */
    fun loadForDate(
        date: String
    ) {
        if (attendanceViewModel.selectedAgl.value.isNullOrEmpty()) return
        datePickerViewModel.confirmed.value = null
        attendanceViewModel.runLogic(date)
    }

    // Suspends until a roster is picked; resumes with null when the dialog is closed
    suspend fun selectRoster(rosters: Array<String>): Int? = suspendCoroutine { continuation ->
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Select roster")
            .setItems(rosters) { _, which -> continuation.resume(which) }
            .setNegativeButton(R.string.close) { _, _ -> continuation.resume(null) }
            .create()
        // Back press or cancel resumes with null, the same as Close.
        dialog.setOnCancelListener { continuation.resume(null) }
        // A touch outside the dialog also cancels it, and so also resumes with null.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Saves the same way as the Save menu item, but with no UI change and the response ignored. It
     * does nothing when no event is selected, and is called by the debounced toggle flow.
     */
    suspend fun updateSelectedAttendance() {
        adapter.selectedEvent?.let { event ->
            attendanceViewModel.setEventAndAttendance(attendanceViewModel.selectedRosterSchoolId.value ?: "", event.apply {
                students = adapter.attendees
                note = attendanceViewModel.selectedNote.value
                title = attendanceViewModel.selectedText.value
            })
        }
    }

    /**
     * The dialog index points into selectedIds; a dismissed dialog puts the screen into the error
     * state.
     */
    suspend fun assignRosterToEvent() {
        val index = selectRoster(attendanceViewModel.selectedIds)
        if (index != null) {
            attendanceViewModel.resetSelectedRoster(index, adapter.selectedEvent)
        } else {
            attendanceViewModel.loadState.value = DataLoadState.Error
            binding.emptyLayout.show("No roster selected")
        }
    }

    suspend fun createAttendanceFromRoster() {
        val index = selectRoster(attendanceViewModel.selectedIds)
        if (index != null) {
            // The picked date may be null here, since onCreate clears it and not every path sets
            // it.
            attendanceViewModel.createSelectedRoster(
                index,
                datePickerViewModel.selectedDate.value,
                navArgs.selectedName
            )
        } else {
            attendanceViewModel.loadState.value = DataLoadState.Error
            binding.emptyLayout.show("No roster selected")
        }
    }

    /**
     * Loads the roster list for agl and rsid. On success it shows a 5-second snackbar only when
     * exactly one roster has a matching rosterAgl. singleOrNull yields null for zero or several
     * matches, so no message appears then.
     */
    suspend fun claimRoster(agl: String, rsid: String, rosterId: String) {
        val response = attendanceViewModel.getRosterList(agl, rsid)
        if (response.success) {
            attendanceViewModel.rosters.value
                ?.singleOrNull { it.rosterAgl == rosterId }
                ?.let { roster ->
                    Snackbar.make(
                        binding.root,
                        getString(R.string.roster_is_taken_from, roster.rosterDisplayName),
                        5000
                    ).show()
                }
        }
    }

    // Re-reads the selected attendance once under the view model's lock
    suspend fun refreshSelectedAttendance() {
        // Holding the mutex for the 1-second delay keeps any other holder of the same lock
        // waiting. showAttendance(null) then forces a lookup among the loaded attendances.
        attendanceViewModel.mutex.withLock {
            delay(1000)
            showAttendance(null)
        }
    }

    /**
     * Fills the adapter and the view model's display fields from one attendance, or falls back to
     * an add flow when none matches.
     */
    fun showAttendance(attendance: AttendanceBook?) {
        // Use the given attendance or look up the selected one among the loaded attendances

        val selectedAttendance = attendance ?: attendanceViewModel.attendances.value?.singleOrNull {
            (attendanceViewModel.selectedAttendanceId.value != null && it.id == attendanceViewModel.selectedAttendanceId.value) ||
                    (attendanceViewModel.selectedDateId.value != null && it.eventDateId == attendanceViewModel.selectedDateId.value)
        }

        // The lookup uses singleOrNull, so zero matches or several matches by id or date id both
        // land in the run block below.
        selectedAttendance?.let { selectedAtt ->
            // Set the selectedEvent in the adapter
            adapter.selectedEvent = selectedAtt

            // Update the adapter's attendee list
            selectedAtt.students?.let { students ->
                adapter.attendees = students.filter {
                    // Only rows with status "normal" and a name are listed. When students is null,
                    // the adapter keeps its previous list.
                    it.status == "normal" && it.studentName != null
                }
                adapter.notifyDataSetChanged()
            }

            // Update loading shimmer and load state
            binding.loadingShimmer.stopShimmer()
            attendanceViewModel.loadState.value = DataLoadState.Normal

            // Use the event date if present, otherwise the attendance date
            val eventDate = selectedAtt.eventDate?.let {
                // An empty eventDate counts as missing, so the attendance's own date is parsed
                // instead.
                if (it.isNotEmpty()) DateTime.parse(it) else null
            } ?: DateTime.parse(selectedAtt.date)

            attendanceViewModel.selectedEventDate.value =
                eventDate.toString("EEE, MMM d, yyyy", Locale.US) +
                        (if (selectedAtt.groupKey.contains("_1_0")) " - Practice Day" else " - Game Day")

            // Set note and comment
            attendanceViewModel.selectedNote.value = selectedAtt.note
            attendanceViewModel.selectedText.value = selectedAtt.title

            // Describe the event when it has a date and no note
            if (selectedAtt.eventDateId != null && selectedAtt.note == null) {
                // For activityName "A", levelName "L" and opponents "O", a game day gives "A L O"
                // and a practice day ("_1_0" in groupKey) gives "AO". A missing opponents value
                // adds nothing.
                attendanceViewModel.selectedRemark.value =
                    selectedAtt.activityName + (if (!selectedAtt.groupKey.contains("_1_0")) " ${selectedAtt.levelName} " else "") + (selectedAtt.opponents
                        ?: "")
            } else {
                attendanceViewModel.selectedRemark.value = null
            }

            // Update progress after loading data
            updateAttendanceProgress(selectedAtt)
        } ?: run {
            // With a real date id but no matching attendance, the save and cancel buttons are
            // hidden and the add button is clicked, through the listener with code 7, to start
            // creation. Null or -1 does nothing.
            val dateId = attendanceViewModel.selectedDateId.value
            if (dateId != null && dateId != -1L) {
                binding.cancelFab.hide()
                binding.saveFab.hide()
                binding.addButton.show()
                binding.addButton.performClick()
            }
        }

        // Invalidate options menu to reflect changes
        activity?.invalidateOptionsMenu()
    }

    /**
     * progress is the share of students marked "F". For example, 1 of 4 gives 0.25 and shows
     * saveFab, while 3 of 4 gives 0.75 and shows cancelFab. A null list gives 0.0, but an empty
     * list gives 0/0 = NaN. NaN < 0.5 is false, so cancelFab is shown.
     */
    private fun updateAttendanceProgress(selectedAtt: AttendanceBook) {
        val students = selectedAtt.students
        val progress = if (students != null) {
            val markedFalse = students.count { it.present == "F" }
            markedFalse.toDouble() / students.size.toDouble()
        } else 0.0

        when {
            progress < 0.5 -> {
                binding.saveFab.show()
                binding.cancelFab.hide()
            }

            else -> {
                binding.cancelFab.show()
                binding.saveFab.hide()
            }

        }
    }

    /**
     * A plain holder of state that the fragment sets directly: the selected event, its attendee
     * list and the toggle callback. Callers must call notify themselves after changing attendees.
     */
    class AttendanceAdapter :
        RecyclerView.Adapter<AttendeeViewHolder>() {
        var selectedEvent: AttendanceBook? = null
        var attendees: List<Attendee> =
            listOf()
        /**
         * Non-null only while the fragment's toggle flow is being collected.
         */
        var onAttendeeToggled: ((position: Int, Attendee) -> Unit)? = null

        override fun getItemCount(): Int = attendees.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AttendeeViewHolder {

            // Inflate the item layout
            val inflater = LayoutInflater.from(parent.context)
            val binding: ItemSummaryBinding = ItemSummaryBinding.inflate(
                inflater, parent, false
            )
            return AttendeeViewHolder(binding)
        }


        override fun onBindViewHolder(
            holder: AttendeeViewHolder,
            position: Int
        ) {
            val item = attendees[position]
            // Captured at bind time, so a callback set later reaches this row only after a rebind.
            val dispatcher: ((Int, Attendee) -> Unit)? = onAttendeeToggled
            holder.binding.item = item
            holder.binding.root.setOnClickListener {
                // Reads the position at click time so that it reflects any moves since binding.
                // NO_POSITION, for a row being removed, is ignored.
                val clicked = holder.adapterPosition
                if (clicked != RecyclerView.NO_POSITION) dispatcher?.invoke(clicked, item)
            }

        }
    }

    /**
     * Keeps the item binding so that onBindViewHolder can set its item and click listener.
     */
    class AttendeeViewHolder(val binding: ItemSummaryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
