/*
 * Shows calendar events either through a plain list of events and headers (EventAdapter) or
 * through the paging CalendarAdapter; onViewCreated picks the starting list from the navigation
 * arguments, and the viewToggle button that is checked tells later code which list counts.
 * onCreateView sets up both view models, the binding and both adapters, so it must run before
 * onCreateOptionsMenu, onViewCreated or the helper classes that read these lateinit fields. Paging
 * load states drive the shimmer, the empty layout and the view model's loading and error flags,
 * then rebuild the menu so that the export item's enabled state follows the item count. Tapping an
 * event opens a detail dialog. The export item asks for calendar permissions, and granting both
 * runs CalendarExportTask, which then asks the user to confirm.
 */
package com.telmerix.activityscheduler.newpv.calendar

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialContainerTransform
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

import calendarexport.CalendarExportTask

import app.calendar.CalendarAdapter
import app.calendar.CalendarClickListener
import app.calendar.CalendarFragmentArgs
import calendarsupport.CalendarLinkListener
import app.calendar.CalendarListItem
import app.calendar.CalendarObserver
import app.calendar.ExportClickListener
import app.calendar.ToggleCheckListener
import app.calendar.ViewModelFactory
import app.contacts.Presenter

import app.dashboard.DashboardViewModel

import app.databinding.CalendarBinding
import app.databinding.CalendarEventBinding2
import app.databinding.CalendarEventBinding3
import app.databinding.HeaderBinding

import app.dashboard.listeners.DialogActionListener

import avatar.letter.ViewModelFactoryProvider

import statuscolors.StatusColorPicker

class CalendarFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment in this activity that asks for DashboardViewModel
     * gets the same instance; selectedDate is observed from it.
     */
    lateinit var dashboardViewModel: DashboardViewModel
    /**
     * Scoped to this fragment and also bound to the layout as viewModel; WeekEventsResultHandler
     * writes its loading and error flags.
     */
    lateinit var calendarViewModel: CalendarViewModel
    lateinit var binding: CalendarBinding
    /**
     * Event list used while the date button is checked; onViewCreated installs it on the
     * RecyclerView only when neither navigation argument is set.
     */
    lateinit var adapter: EventAdapter
    /**
     * Paging list whose load states drive the loading UI; its item count decides whether export is
     * enabled when the date button is not checked.
     */
    lateinit var pagingAdapter: CalendarAdapter
    val navArgs: CalendarFragmentArgs by navArgs()

    companion object {
        const val classInit = 0
        const val DEFAULT_VALUE = 0

        // Builds one event's detail dialog; both adapters' click handlers call it. The binding is
        // inflated without a parent because a dialog, not the fragment's layout, hosts it.
        private fun showEventDialog(
            fragment: CalendarFragment,
            inflater: LayoutInflater,
            event: CalendarEvent
        ) {
            val binding =
                CalendarEventBinding2.inflate(inflater, null, false).apply {
                    lifecycleOwner = fragment.viewLifecycleOwner
                    this.event = event
                    statusView.setTextColor(
                        StatusColorPicker(5).colorFor(
                            event.status,
                            root.context
                        )
                    )
                    // Only the exact string "1" strikes the title through; any other value,
                    // including null, clears the flag.
                    titleView.paintFlags =
                        if (event.statusStrikeOut == "1")
                            titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        else
                            titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    // Link views are wired by index, not by matching names: notesView gets
                    // ticketUrl (0), footerView gets liveVideo (1), dateView gets liveAudio (2)
                    // and eventTitleView gets attachmentUrl (3). A null or empty field leaves its
                    // view without a click listener.
                    if (!event.ticketUrl.isNullOrEmpty()) {
                        notesView.setOnClickListener(
                            CalendarLinkListener(
                                fragment,
                                event.ticketUrl,
                                0
                            )
                        )
                    }
                    if (!event.liveVideo.isNullOrEmpty()) {
                        footerView.setOnClickListener(
                            CalendarLinkListener(
                                fragment,
                                event.liveVideo,
                                1
                            )
                        )
                    }
                    if (!event.liveAudio.isNullOrEmpty()) {
                        dateView.setOnClickListener(
                            CalendarLinkListener(
                                fragment,
                                event.liveAudio,
                                2
                            )
                        )
                    }
                    if (!event.attachmentUrl.isNullOrEmpty()) {
                        eventTitleView.setOnClickListener(
                            CalendarLinkListener(
                                fragment,
                                event.attachmentUrl,
                                3
                            )
                        )
                    }
                }
            // Close only dismisses the dialog, and the positive button hands the event to
            // DialogActionListener.
            MaterialAlertDialogBuilder(fragment.requireContext()).run {
                setView(binding.root)
                setNegativeButton("Close") { dialog, _ -> dialog.dismiss() }
                setPositiveButton(
                    "Get Map",
                    DialogActionListener(
                        event,
                        fragment
                    )
                )
                create().show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and the export item are never used.
        setHasOptionsMenu(true)
        // A 350 ms container transform drawn inside the nav host view; the container colours
        // follow the theme's colorSurface and fall back to white.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            duration = 350L
            scrimColor = Color.TRANSPARENT
            drawingViewId = R.id.newpv_nav_host_fragment
            setAllContainerColors(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.colorSurface,
                    Color.WHITE
                )
            )
        }
    }

    /**
     * Reads binding and both adapters, so it depends on onCreateView having run. It runs again
     * after each invalidateOptionsMenu from the load-state listener, which keeps the export item
     * current.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newpv_calendar_menu, menu)
        menu.findItem(R.id.export_calendar).run {
            isEnabled = when (binding.viewToggle.checkedButtonId) {
                // Headers do not count. For example, events = ["No event"] disables export, while
                // one CalendarEvent among any number of headers enables it.
                R.id.date_button -> adapter.events.filterIsInstance<CalendarEvent>().isNotEmpty()
                else -> pagingAdapter.itemCount > 0
            }
            // Tint the export icon to contrast with the primary color in standalone builds
            if ("non_standaloneLiveWith_ads".startsWith("s_")) {
                val context = requireContext()
                // Dark primary colours (luminance below 0.4) get a white icon, lighter ones a
                // black icon; mutate keeps the tint from reaching other users of the same
                // drawable.
                val color =
                    if (ColorUtils.calculateLuminance(ContextCompat.getColor(context, R.color.primary)) < 0.4) Color.WHITE else Color.BLACK
                icon?.let {
                    it.mutate()
                    val wrapped = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrapped, color)
                    icon = wrapped
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Order matters here: both view models are assigned before any listener or observer that
        // reads them is registered, and both adapters exist before their listeners are attached.
        binding =
            CalendarBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = viewLifecycleOwner
                val application = requireNotNull(activity).application
                ViewModelProvider(
                    requireActivity(),
                    ViewModelFactoryProvider.createMessageCenterViewModel(application)
                )[DashboardViewModel::class.java].also {
                    dashboardViewModel = it
                    dashboardViewModel.withAds.value =
                        "non_standaloneLiveWith_ads".endsWith("with_ads", true)
                }
                val repository =
                    ViewModelFactoryProvider.createRepository(application.applicationContext)
                val factory = ViewModelFactory(repository, 0)
                // Assigning the binding's viewModel lets the layout's expressions read the
                // calendar view model.
                viewModel = ViewModelProvider(
                    this@CalendarFragment,
                    factory
                )[CalendarViewModel::class.java].also {
                    calendarViewModel = it
                }
                viewToggle.addOnButtonCheckedListener(ToggleCheckListener(this@CalendarFragment))
                // Create the adapters
                adapter = EventAdapter()
                pagingAdapter = CalendarAdapter()

                // Set up click listeners
                nextButton.setOnClickListener(CalendarClickListener(this@CalendarFragment, 0))
                // Next, today and add share one listener class and are told apart by the index 0,
                // 1 or 2.
                todayButton.setOnClickListener(CalendarClickListener(this@CalendarFragment, 1))
                addButton.setOnClickListener(CalendarClickListener(this@CalendarFragment, 2))
                // Four branches keyed on refresh and item count. Loading shows the shimmer when
                // the list is empty or more pages remain. A finished load with no items shows "No
                // data". An error with no items shows that error. Every other case, such as a
                // finished load that has items, hides the placeholders and clears both flags.
                pagingAdapter.addLoadStateListener { loadStates ->
                    if (loadStates.refresh is LoadState.Loading
                        && (pagingAdapter.itemCount == 0
                                || !loadStates.refresh.endOfPaginationReached)
                    ) {
                        calendarViewModel.isLoading.value = true
                        shimmerLayout.startShimmer()
                        emptyLayout.hide()
                    } else if (loadStates.refresh is LoadState.NotLoading
                        && pagingAdapter.itemCount == 0
                    ) {
                        emptyLayout.show("No data")
                        shimmerLayout.stopShimmer()
                        calendarViewModel.isLoading.value = false
                    } else if (loadStates.refresh is LoadState.Error
                        && pagingAdapter.itemCount == 0
                    ) {
                        // First error among the source states, then the combined ones
                        listOfNotNull(
                            loadStates.source.append,
                            loadStates.source.prepend,
                            loadStates.source.refresh,
                            loadStates.append,
                            loadStates.prepend,
                            loadStates.refresh
                        ).find {
                            // refresh is an Error in this branch and is in the list, so find
                            // always returns something. A source error wins over the combined ones
                            // because the source states come first.
                            it is LoadState.Error
                        }?.let {
                            shimmerLayout.stopShimmer()
                            calendarViewModel.isLoading.value = false
                            // Only the text before the first colon is shown: "Timeout: host
                            // unreachable" becomes "Timeout". A null message shows "Unknown
                            // Error".
                            emptyLayout.show(
                                (it as LoadState.Error).error.localizedMessage?.split(":")?.firstOrNull()
                                    ?: "Unknown Error"
                            )
                        }
                    } else {
                        // Shows the toast on any callback that reaches this branch while source
                        // append reports the end of pagination.
                        if (loadStates.source.append is LoadState.NotLoading && loadStates.source.append.endOfPaginationReached)
                            Toast.makeText(
                                requireContext(),
                                R.string.no_more_schedules, Toast.LENGTH_SHORT
                            ).show()
                        emptyLayout.hide()
                        shimmerLayout.stopShimmer()
                        calendarViewModel.isError.value = false
                        calendarViewModel.isLoading.value = false
                    }
                    // Rebuilds the menu so the export item picks up the new item count.
                    activity?.invalidateOptionsMenu()
                }
                swipeRefresh.run {
                    setColorSchemeResources(
                        R.color.health_primary,
                        R.color.health_secondary,
                        R.color.health_accent
                    )
                    setOnRefreshListener {
                        // Each pull-to-refresh makes a new Presenter for this fragment.
                        Presenter(this@CalendarFragment).onRefresh()
                    }
                }
                // Only event rows set a click listener in EventViewHolder.bind, so the cast to
                // CalendarEvent never meets a header string.
                adapter.onItemClickListener = {
                    val event: CalendarEvent = adapter.events[it] as CalendarEvent
                    showEventDialog(this@CalendarFragment, inflater, event)
                }
                pagingAdapter.onItemClickListener = { position ->
                    pagingAdapter.peek(position)?.let {
                        if (it is CalendarListItem.EventItem) {
                            val event: CalendarEvent = it.event
                            showEventDialog(this@CalendarFragment, inflater, event)
                        }
                    }
                }
                // CalendarObserver tells the four sources apart by the index 0 to 3.
                calendarViewModel.weekStartDate.observe(viewLifecycleOwner,
                    CalendarObserver(this@CalendarFragment, 0))
                calendarViewModel.subtitleText.observe(viewLifecycleOwner,
                    CalendarObserver(this@CalendarFragment, 1))
                calendarViewModel.titleText.observe(viewLifecycleOwner,
                    CalendarObserver(this@CalendarFragment, 2))
                dashboardViewModel.selectedDate.observe(viewLifecycleOwner,
                    CalendarObserver(this@CalendarFragment, 3))
            }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.export_calendar -> {
                // Request code 1 ties this request to the matching branch in
                // onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                    ),
                    1
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            // The size check guards index 1. An empty result, such as from a cancelled request, or
            // a single denied permission falls through to the toast.
            1 -> if (grantResults.size > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                CalendarExportTask(object :
                    CalendarExportTask.CalendarExportListener {
                    override fun getContext() = requireContext()

                    override fun onCalendarFound(id: Long, name: String?) {
                        // The task reports back later, so it stops if the fragment has been
                        // detached in the meantime.
                        if (!isAdded) return
                        // A null name passes this check and only an empty one fails. For example,
                        // id 3 with name null asks for confirmation, while id -1 reports that no
                        // calendar was found.
                        if (id >= 0L && name?.isEmpty() != true) {
                            MaterialAlertDialogBuilder(requireContext()).apply {
                                val message = getString(R.string.want_to_export_gcal, name)
                                setPositiveButton(
                                    "Yes",
                                    ExportClickListener(
                                        this@CalendarFragment,
                                        id
                                    )
                                )
                                setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
                                setMessage(message)
                                // isAdded is checked again right before showing, since the builder
                                // needs a context and the fragment may detach.
                                if (isAdded) show()
                            }
                        } else
                            MaterialAlertDialogBuilder(requireContext()).apply {
                                setMessage(R.string.no_calendar_found)
                                setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                                val alertDialog = create()
                                if (isAdded) alertDialog.show()
                            }
                    }

                    // No work is done when the task starts.
                    override fun onStarted() {
                    }
                }).execute()
            } else
                Toast.makeText(
                    context,
                    "Need calendar access to be able to export",
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    /**
     * onViewCreated chooses the starting list only while this is false.
     */
    @JvmField var initialized = false

    @JvmField var pendingTime = 0L

    // Use the navigation arguments to decide which list to load
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // selectedAgl takes priority over selectedAglByCategory, and only when both are null or
        // empty does the plain event list go on the RecyclerView with the date button checked.
        if (!initialized) {
            if (!navArgs.selectedAgl.isNullOrEmpty()) {
                binding.viewToggle.check(R.id.activity_button)
            } else if (!navArgs.selectedAglByCategory.isNullOrEmpty()) {
                binding.viewToggle.check(R.id.type_button)
            } else {
                binding.recyclerView.adapter = adapter
                binding.viewToggle.check(R.id.date_button)
            }
        }
    }

    /**
     * Holds a mixed list: CalendarEvent entries become event rows and every other entry becomes a
     * header, which bind casts to String. Assigning events does not notify the RecyclerView by
     * itself.
     */
    class EventAdapter :
        RecyclerView.Adapter<EventViewHolder>() {

        @JvmField var events: List<Any> = emptyList()

        var onItemClickListener: ((itemPosition: Int) -> Unit)? = null

        override fun getItemViewType(position: Int) =
            when (events[position]) {
                is CalendarEvent -> EventViewHolder.ITEM_VIEW_TYPE
                else -> EventViewHolder.HEADER_VIEW_TYPE
            }

        /**
         * Turns the view type from getItemViewType back into a BindingType; any value other than
         * ITEM_VIEW_TYPE gets a header.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): EventViewHolder {
            val bindingType =
                when (viewType) {
                    EventViewHolder.ITEM_VIEW_TYPE -> {
                        EventViewHolder.BindingType.ITEM
                    }
                    else -> {
                        EventViewHolder.BindingType.HEADER
                    }
                }
            return EventViewHolder.from(
                parent,
                bindingType
            )
        }

        override fun getItemCount(): Int {
            return events.size
        }

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
            val event = events[position]
            // The click callback is passed on every bind, so a replaced onItemClickListener
            // reaches rows when they are bound again.
            holder.bind(event, onItemClickListener)
        }
    }

    /**
     * The constructor is private, so holders are made only through from, which pairs each binding
     * class with its view type.
     */
    class EventViewHolder private constructor(
        val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Any, onItemClickListener: ((itemPosition: Int) -> Unit)?) {
            when (binding) {
                is CalendarEventBinding3 -> {
                    binding.run {
                        event = item as CalendarEvent
                        statusView.setTextColor(StatusColorPicker(5).colorFor(event?.status, root.context))
                        // Both setting and clearing the flag matter because holders are recycled;
                        // a row reused for an event that is not struck through would otherwise
                        // keep the line.
                        titleView.paintFlags =
                            if (event?.statusStrikeOut == "1")
                                titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            else
                                titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        root.setOnClickListener {
                            // The position is read when the click happens, not when the row is
                            // bound, so moved rows report where they are now; NO_POSITION, seen
                            // during pending layout changes, is ignored.
                            val clicked = adapterPosition
                            if (clicked != RecyclerView.NO_POSITION) onItemClickListener?.invoke(clicked)
                        }
                    }
                    Unit
                }
                is HeaderBinding -> {
                    binding.run {
                        headerText.text = item as String
                        // The "No event" header gets a white background and every other header is
                        // dark grey; header rows get no click listener.
                        if (item == "No event")
                            container.setBackgroundColor(Color.WHITE)
                        else
                            container.setBackgroundColor(
                                ContextCompat.getColor(
                                    root.context,
                                    R.color.asm_grey_dark
                                )
                            )
                    }
                    Unit
                }
                else -> Unit
            }
        }

        companion object {

            const val ITEM_VIEW_TYPE = 0

            const val HEADER_VIEW_TYPE = 1

            /**
             * Inflates into parent without attaching, which RecyclerView requires for item views.
             */
            fun from(parent: ViewGroup, type: BindingType): EventViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                return when (type) {
                    BindingType.ITEM -> {
                        EventViewHolder(
                            CalendarEventBinding3.inflate(
                                layoutInflater,
                                parent,
                                false
                            )
                        )
                    }
                    BindingType.HEADER -> {
                        EventViewHolder(
                            HeaderBinding.inflate(
                                layoutInflater,
                                parent,
                                false
                            )
                        )
                    }
                }
            }
        }

        enum class BindingType { ITEM, HEADER }
    }

}
