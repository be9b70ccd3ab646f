/*
 * Shows a scrolling list of calendar events for one or more teams, picked by a comma-joined agl
 * string, and pages through it in both directions. checkAgl works out that string from the
 * navigation args or the repository's preset schedule, may send the user to a team-selection
 * screen, and then publishes it as the value of the activity-scoped TeamsViewModel's statusMessage
 * LiveData. loadData appends pages at the bottom using pageIndex offsets, and loadPrev prepends
 * earlier events fetched in descending order, counting back from the day before the first loaded
 * event. EventAdapter wraps the events in a header row and a footer row, and both loaders drive
 * those rows through showLoading, hideLoading and the allLoaded and isEmptyState flags. Tapping an
 * event turns it into JSON with Gson and opens the detail screen.
 */
package com.telmerix.activityscheduler.newpv.myteams

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.color.MaterialColors
import com.google.android.material.transition.MaterialContainerTransform
import com.google.gson.Gson
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.common.ScrollDirection
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import app.calendar.ScheduleSearchViewModel as SelectActivitiesViewModel
import app.dashboard.DashboardViewModel
import app.databinding.ImageBinding
import app.databinding.RefreshableListBinding as MyteamsScheduleFragmentBinding
import app.databinding.CalendarEventBinding as MyteamsScheduleItemBinding
import app.databinding.LinearItemBinding2 as NewpvItemLoadMoreBinding
import app.base.SelectTeamAction
import app.observers.ClickHandler
import app.observers.DispatchingObserver
import app.contacts.Presenter as FragmentActionListener
import app.loadmore.LoadMoreItem
import app.myteams.ui.ItemClickListener
import app.myteams.ui.TeamsViewModel as MyTeamsActivityViewModel
import app.myteams.ui.MyTeamsScheduleFragmentArgs
import app.myteams.ui.ScheduleScrollListener
import app.prefs.UserSettings
import runnables.ScrollAfterLoad
import text.util.ScoreFormatter
import avatar.letter.ImageUtils
import avatar.letter.ViewModelFactoryProvider
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import kotlinx.coroutines.launch

/**
 * The adapter and the view models are created in onCreate rather than onCreateView, so when the
 * view is rebuilt and the same adapter is attached again, the events already loaded come back
 * without a new request.
 */
class MyTeamsScheduleFragment : Fragment() {
    lateinit var binding: MyteamsScheduleFragmentBinding
    /**
     * Scoped to the activity, so other fragments of the same activity share its statusMessage
     * value (the published agl) and its isVisible and isLoaded flags.
     */
    lateinit var actViewModel: MyTeamsActivityViewModel
    private lateinit var dashboardViewModel: DashboardViewModel
    lateinit var adapter: MyTeamsScheduleFragment.EventAdapter
    private lateinit var selectActivitiesViewModel: SelectActivitiesViewModel
    /**
     * Comma-separated agl list set by checkAgl; an empty value means no team could be found, and
     * that is what triggers firstTimeAction or a pop back.
     */
    private var selectedAgl = ""
    private val navArgs: MyTeamsScheduleFragmentArgs by navArgs()
    /**
     * Running total of events returned by loadData over all pages; a first-page reload adds to it
     * and does not reset it.
     */
    private var loadedCount = 0
    lateinit var prefUser: UserSettings
    /**
     * Stays true until loadPrev finishes its request without throwing, so the post-load scroll is
     * queued at most once per fragment instance.
     */
    var firstLoad = true
    /**
     * Set while a request is in flight; loadPrev clears it in its finally block and loadData
     * clears it in its callback.
     */
    var loading = false
    /**
     * True while the coach schedule lookup started by firstTimeAction is pending; checkAgl does
     * not publish the agl until the callback clears this flag.
     */
    var awaitingAction = false

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        // Read by firstTimeAction to choose between the coach lookup and the select-team screen.
        prefUser = UserSettings(requireContext())

        // Container transform for the shared element on enter, run for 350 ms, with the direction
        // chosen automatically from enter or return.
        val transition = MaterialContainerTransform()
        // we give that id so that animation go beyond fragment than main container
        transition.setDrawingViewId(R.id.newpv_nav_host_fragment)
        transition.setDuration(350)

        transition.setTransitionDirection(MaterialContainerTransform.TRANSITION_DIRECTION_AUTO)
        // The morphing container is filled with the theme's surface colour, or white if the
        // attribute cannot be resolved.
        transition.setContainerColor(
            MaterialColors.getColor(requireContext(), R.attr.colorSurface, Color.WHITE)
        )

        sharedElementEnterTransition = transition

        val app = requireActivity().application
        actViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryProvider.createRosterViewModelFactory(app)
        )[MyTeamsActivityViewModel::class.java]
        actViewModel.isLoaded = true

        dashboardViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryProvider.createMessageCenterViewModel(app)
        )[DashboardViewModel::class.java]
        adapter = EventAdapter()
        // Scoped to the fragment, unlike the two models above; in this file it is only used for a
        // preset-schedule lookup in checkAgl.
        selectActivitiesViewModel = ViewModelProvider(
            this, ViewModelFactoryProvider.createNewMessageViewModelFactory(app)
        )[SelectActivitiesViewModel::class.java]


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Check if the menu already contains our item to prevent duplicates
        if (menu.findItem(R.id.myTeamsSelectTeam) == null) {
            inflater.inflate(R.menu.myteams_schedule_menu, menu)
            val menuItem = menu.findItem(R.id.myTeamsSelectTeam)

            if ("non_standaloneLiveWith_ads".contains("s_")) {
                // Tint icon to black for light primary, white for dark primary
                val primaryColor = ContextCompat.getColor(requireContext(), R.color.primary)
                val luminance = ColorUtils.calculateLuminance(primaryColor)
                val tintColor = if (luminance >= 0.4) Color.BLACK else Color.WHITE

                val icon = menuItem.getIcon()
                if (icon != null) {
                    icon.mutate()
                    val wrappedIcon = DrawableCompat.wrap(icon)
                    DrawableCompat.setTint(wrappedIcon, tintColor)
                    menuItem.setIcon(wrappedIcon)
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The action bar title is set only for the all-teams case; when an agl is passed in, the
        // title is left as it is.
        if (navArgs.agl.isEmpty()) {
            val host = activity as? AppCompatActivity
            val ab = host?.supportActionBar
            ab?.setTitle("All My Teams' Events")
        }


        // Inflate the layout for this fragment using DataBinding
        binding = MyteamsScheduleFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        // Lets data-bound LiveData in the layout update only while the view's lifecycle is active,
        // not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        // The test runs against a fixed string, so every time the view is created the same value
        // is written into the activity-scoped dashboard model.
        dashboardViewModel.adsEnabled.value =
            "non_standaloneLiveWith_ads".contains("with_ads", ignoreCase = true)

        // Set up the adapter
        adapter.onEventClick = { event ->
            val eventJson = Gson().toJson(event)
            findNavController().navigate(
                R.id.showDetail,
                bundleOf("eventJson" to eventJson)
            )
        }
        // The LoadMoreItem argument is ignored; this is reached from the header's retry row, which
        // is only clickable after loadPrev has failed and set a status message.
        adapter.onRetryClick = {
            // Handle retry button click
            loadPrev()

        }
        // Attaching the same adapter again brings back the rows kept from before the view was
        // destroyed.
        binding.recyclerView.adapter = adapter

        // Set up the SwipeRefreshLayout and RecyclerView
        binding.swipeRefresh.setColorSchemeResources(
            R.color.health_primary,
            R.color.health_secondary,
            R.color.health_accent
        )
        binding.swipeRefresh.setOnRefreshListener(FragmentActionListener(this))

        // Add scroll listener to RecyclerView
        binding.recyclerView.addOnScrollListener(ScheduleScrollListener(this))

        // Observe status messages
        actViewModel.statusMessage.observe(viewLifecycleOwner, DispatchingObserver(this))

        binding.fab.setOnClickListener(ClickHandler(this))

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.myTeamsSelectTeam -> {
                // statusMessage holds the published agl here; any non-empty value sends "all" as
                // the initial selection, and otherwise an empty string is sent.
                val statusMessage = actViewModel.statusMessage.value
                var initialSelection = if (!statusMessage.isNullOrEmpty()) "all" else ""
                // Navigate to select teams screen
                findNavController().navigate(
                    R.id.showTeams,
                    bundleOf("selectedAgl" to initialSelection)
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the statusMessage observer is registered in onCreateView, so the agl that
        // checkAgl publishes reaches it; checkAgl may also navigate away at once.
        checkAgl()
    }

    /**
     * Fetches up to 20 events before the earliest one shown and prepends them. The anchor date is
     * yesterday when the list is empty, or else the day before events[0]. A short page marks the
     * top as reached (isEmptyState), which hides the header row. Exceptions put an error message
     * with a retry action in the header.
     */
    fun loadPrev() {
        // Use a coroutine to fetch the events before the first loaded one
        loading = true
        lifecycleScope.launch {
            try {
                // Default anchor when nothing is loaded yet: the day before today, formatted as
                // yyyy-MM-dd in the US locale.
                var nextDate = LocalDate().minusDays(1).toString("yyyy-MM-dd", Locale.US)
                if (adapter.events.size > 0) {
                    val firstItemDate = adapter.events[0].eventDate
                    // eventDate must match the "EEEE, MMM dd, yyyy" pattern in English; anything
                    // else throws a parse exception and ends in the error branch below.
                    val firstDate = DateTimeFormat.forPattern("EEEE, MMM dd, yyyy")
                        .withLocale(Locale.US)
                        .parseLocalDateTime(firstItemDate)
                    nextDate = firstDate.toLocalDate().minusDays(1)
                        .toString("yyyy-MM-dd", Locale.US)
                }
                adapter.showLoading()
                val limit = 20
                // Offset is always 0 with "desc" ordering, because each call moves nextDate back
                // instead of paging with an offset; the agl comes from the published statusMessage
                // value, or an empty string if none is set.
                val result = actViewModel.repository.getPublicCalendarWithTeams(
                    actViewModel.statusMessage.value ?: "",
                    limit, 0, nextDate, "desc"
                )
                if (result.success) {
                    val resultList = result.data as List<CalendarEvent>

                    // The results arrive newest first, so they are reversed to oldest first before
                    // being placed above the existing events; lists of zero or one item are left
                    // as they are.
                    val newItems = if (resultList.size > 1) resultList.reversed() else resultList

                    val wasEmpty = adapter.events.isEmpty()
                    adapter.events.addAll(0, newItems)
                    // A page shorter than the limit means there is nothing earlier to load, so the
                    // header switches to its hidden state and the status message is cleared.
                    if (newItems.size < limit) {
                        adapter.isEmptyState = true
                        adapter.statusMessage = ""
                        try {
                            adapter.notifyItemChanged(0)

                            if (adapter.events.size > 0) {
                                // Footer position is events.size + 1 because the header takes
                                // position 0.
                                adapter.notifyItemChanged(adapter.events.size + 1)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        binding.swipeRefresh.isEnabled = true

                        // If the list was empty before, header, events and footer are all new, so
                        // the whole itemCount is inserted at 0; otherwise the new events go in
                        // just below the header, for example 20 older events at positions 1 to 20,
                        // which pushes the old first event to 21.
                        adapter.notifyItemRangeInserted(if (wasEmpty) 0 else 1, if (wasEmpty) adapter.itemCount else newItems.size)

                    } else {
                        adapter.notifyItemRangeInserted(if (wasEmpty) 0 else 1, if (wasEmpty) adapter.itemCount else newItems.size)
                    }
                    // Whenever there are events, the shimmer placeholder is replaced by the list,
                    // whether or not this call added anything.
                    if (adapter.events.size > 0) {
                        binding.shimmerLayout.stopShimmer()
                        binding.shimmerLayout.visibility = View.GONE
                        binding.emptyLayout.hide()
                        binding.recyclerView.visibility = View.VISIBLE
                        if (firstLoad) {
                            // Posted so that it runs on the UI thread after the current work, when
                            // RecyclerView has taken in the insertions above; only on the first
                            // successful call.
                            val scrollAfterLoad = ScrollAfterLoad(this, this@MyTeamsScheduleFragment, resultList)
                            binding.recyclerView.post(scrollAfterLoad)
                        }
                    } else {
                        binding.shimmerLayout.stopShimmer()
                        binding.shimmerLayout.visibility = View.GONE
                        // Neither loader produced any events, so the empty layout shows its
                        // message in place of the list.
                        binding.emptyLayout.showMessage("No Data")
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                }

                firstLoad = false
                adapter.hideLoading()
            } catch (e: Exception) {
                // Header state after an exception: loading is cleared directly, without
                // hideLoading, so the header falls through to the statusMessage branch and shows
                // this text with onRetryClick attached, unless isEmptyState is already set.
                adapter.statusMessage = "Error Occurred"
                adapter.loading = false
                try {
                    adapter.notifyItemChanged(0)
                    if (adapter.events.size > 0) {
                        adapter.notifyItemChanged(adapter.events.size + 1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } finally {
                // Runs on every path, including the error path above, so the fragment-level flag
                // never stays set after the coroutine ends.
                loading = false
            }
        }
    }

    /**
     * Loads the page at pageIndex for the given agl through the view model's callback. Page 0
     * replaces the list, and an empty page 0 falls back to loadPrev for earlier events. Later
     * pages are appended above the footer. A short page sets allLoaded, which hides the footer.
     * pageIndex only advances on a full page, or on a non-empty first page.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadData(agl: String, showEmptyMessage: Boolean) {
        // Show loading indicator
        loading = true
        adapter.showLoading()
        val limit = 20
        // The offset comes from the count of pages already appended, for example pageIndex 2 with
        // a limit of 20 asks for offset 40.
        val offset = adapter.pageIndex * limit
        // Call ViewModel to load data
        actViewModel.getCalendarEventsWithTeams(agl, limit, offset) { result ->
            try {
                // Handle result
                if (result.success) {
                    // Worked positions: with 20 events, oldSize is 19, and oldSize + 2 = 21 is
                    // where the footer sat, so the new rows are inserted at 21 onwards and the
                    // footer moves below them.
                    val oldSize = adapter.events.size - 1
                    val newEvents = result.data as List<CalendarEvent>
                    loadedCount += newEvents.size

                    if (adapter.pageIndex == 0) {
                        // First page load

                        adapter.events.clear()
                        // The list is cleared and notified before anything is added, so no rows
                        // from an earlier agl stay on screen while the first page is applied.
                        adapter.notifyDataSetChanged()
                        // An empty first page means there is nothing from this offset, so loadPrev
                        // is asked for earlier events and the footer is hidden through allLoaded.
                        if (newEvents.isEmpty()) {
                            loadPrev()
                            binding.shimmerLayout.stopShimmer()
                            adapter.allLoaded = true
                        } else {
                            // A first page shorter than the limit is the whole result, so the
                            // footer is hidden at once.
                            if (newEvents.size < limit) {

                                adapter.allLoaded = true
                            }
                            adapter.events.addAll(newEvents)
                            adapter.pageIndex++
                            adapter.notifyDataSetChanged()
                            binding.emptyLayout.hide()
                            binding.shimmerLayout.stopShimmer()
                            binding.shimmerLayout.visibility = View.GONE
                            binding.recyclerView.visibility = View.VISIBLE


                        }


                    } else if (newEvents.size < limit) {
                        // A short later page is still appended, but pageIndex does not move, and
                        // allLoaded stops further footer loading.
                        adapter.events.addAll(newEvents)
                        adapter.notifyItemRangeInserted(oldSize + 2, newEvents.size)
                        adapter.allLoaded = true
                        // The toast appears only when the caller asked for it and the page came
                        // back with no events at all.
                        if (showEmptyMessage && newEvents.isEmpty()) {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.no_more_schedules),
                                Toast.LENGTH_SHORT
                            ).show()
                        }


                    } else {
                        // Full page: advance the page so that the next call asks for the following
                        // offset.
                        adapter.pageIndex++
                        adapter.events.addAll(newEvents)
                        adapter.notifyItemRangeInserted(oldSize + 2, newEvents.size)

                    }


                }

                // The pull-to-refresh spinner and the loading rows are reset on success and on
                // failure alike; a failed result changes no data.
                binding.swipeRefresh.isRefreshing = false
                adapter.hideLoading()
                loading = false
            } catch (e: Exception) {
                // Same reset as the normal path, so a throwing callback does not leave the
                // spinners running.
                adapter.hideLoading()
                loading = false
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Row layout: position 0 is the header, positions 1 to events.size hold events (index =
     * position − 1), and events.size + 1 is the footer. With 3 events, itemCount is 5 and the view
     * types are 1, 0, 0, 0, 1.
     */
    class EventAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<MyTeamsEventViewHolder>() {

            override fun getItemCount(): Int {
                // An empty list has no header or footer either, so the empty layout outside the
                // RecyclerView is the only feedback in that case.
                return if (events.isEmpty()) {
                    0
                } else {
                    // Add 2 for header and footer
                    events.size + 2
                }
            }

            /**
             * Type 1 marks the header and footer, which use the load-more layout; type 0 marks
             * event cards.
             */
            override fun getItemViewType(position: Int): Int {
                // Return different view types for first and last items
                return if (position == 0 || position == events.size + 1) {
                    1 // Special layout for first and last items
                } else {
                    0 // Default layout for middle items
                }
            }

            override fun onBindViewHolder(
                holder: MyTeamsEventViewHolder,
                position: Int
            ) {
                // Header priority: hidden once the top is reached, then a spinner while loading,
                // then a status message with retry, and otherwise a spinner.
                if (position == 0) {
                    // First item
                    if (isEmptyState) {
                        val loadMoreItem = LoadMoreItem(
                            title = "",
                            direction = ScrollDirection.SCROLL_TOP,
                            hideAll = true
                        )
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem)
                    } else if (loading) {
                        val loadMoreItem = LoadMoreItem(
                            title = "Fetching data...",
                            direction = ScrollDirection.SCROLL_TOP,
                            isLoading = true
                        )
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem)
                    } else if (statusMessage.isNotEmpty()) {
                        val loadMoreItem = LoadMoreItem(
                            title = statusMessage,
                            direction = ScrollDirection.SCROLL_TOP
                        )
                        // This is the only header state that passes onRetryClick, so only a status
                        // message row can be clicked to retry.
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem, onRetryClick = onRetryClick)
                    } else {
                        val loadMoreItem = LoadMoreItem(
                            title = "Fetching data...",
                            direction = ScrollDirection.SCROLL_BOTTOM,
                            isLoading = true
                        )
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem)
                    }

                } else if (position == events.size + 1) {
                    // Last item
                    if (allLoaded) {
                        // The footer is hidden once allLoaded is set; in every other state,
                        // loading or not, it shows the same spinner row.
                        val loadMoreItem = LoadMoreItem(
                            title = "",
                            direction = ScrollDirection.SCROLL_BOTTOM,
                            hideAll = true
                        )
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem)
                    } else if (loading) {
                        val loadMoreItem = LoadMoreItem(
                            title = "Fetching data...",
                            direction = ScrollDirection.SCROLL_BOTTOM,
                            isLoading = true
                        )
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem)
                    } else {
                        val loadMoreItem = LoadMoreItem(
                            title = "Fetching data...",
                            direction = ScrollDirection.SCROLL_BOTTOM,
                            isLoading = true
                        )
                        MyTeamsEventViewHolder.bind(holder, loadMoreItem)
                    }


                } else {
                    // Adjust position to account for header
                    val adjustedPosition = position - 1
                    // events is indexed without the header, hence the shift by one.
                    val event = events[adjustedPosition]
                    MyTeamsEventViewHolder.bind(holder, event, onEventClick)
                }
            }
            /**
             * A non-empty value is shown in the header with retry; showLoading clears it, and
             * loadPrev clears it when the top is reached.
             */
            var statusMessage = ""
            /**
             * Set by loadData on a short or empty page; it hides the footer row.
             */
            @JvmField var allLoaded = false
            var loading = false
            /**
             * Pages appended so far; 0 tells loadData to replace the list rather than append to
             * it.
             */
            @JvmField var pageIndex = 0
            /**
             * Holds only events, in display order; header and footer rows are not in this list.
             */
            val events = ArrayList<CalendarEvent>()
            var onEventClick: ((CalendarEvent) -> Unit)? = null
            var onRetryClick: ((LoadMoreItem) -> Unit)? = null
            /**
             * Set by loadPrev when no earlier events remain; it takes priority over every other
             * header state.
             */
            @JvmField var isEmptyState: Boolean = false

            /**
             * Clears any old error text as well, so a retry brings the header back to the spinner
             * state.
             */
            fun showLoading() {
                loading = true
                statusMessage = ""
                try {
                    notifyItemChanged(0)
                    if (events.size > 0) {
                        // With no events, itemCount is 0, so there is no footer position to
                        // refresh.
                        notifyItemChanged(events.size + 1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            /**
             * Leaves statusMessage as it is; only the loading flag changes before the header and
             * footer are rebound.
             */
            fun hideLoading() {
                loading = false
                try {
                    notifyItemChanged(0)
                    if (events.size > 0) {
                        notifyItemChanged(events.size + 1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): MyTeamsEventViewHolder {
                // Any unknown view type falls back to an event card.
                return when (viewType) {
                    0 -> MyTeamsEventViewHolder.create(parent, MyTeamsEventViewHolder.BindingType.ITEM)
                    1 -> MyTeamsEventViewHolder.create(parent, MyTeamsEventViewHolder.BindingType.LOAD_MORE)

                    else -> MyTeamsEventViewHolder.create(parent, MyTeamsEventViewHolder.BindingType.ITEM)
                }

            }

        }

    /**
     * Holds a general ViewDataBinding; bind inspects the concrete binding class to decide whether
     * the row is an event card or a load-more row.
     */
    class MyTeamsEventViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {

        enum class BindingType {
            ITEM,
            LOAD_MORE
        }

        companion object {
            const val defaultFlag = 0
            const val defaultIndex = 0

            /**
             * Binds either an event card or a load-more row, depending on the holder's binding
             * class; item must be a CalendarEvent or a LoadMoreItem to match, or the cast throws.
             */
            fun bind(
                holder: MyTeamsEventViewHolder,
                item: Any,
                onEventClick: ((CalendarEvent) -> Unit)? = null,
                onRetryClick: ((LoadMoreItem) -> Unit)? = null
            ) {
                val binding = holder.binding
                if (binding is MyteamsScheduleItemBinding) {
                    val event = item as CalendarEvent
                    binding.setCalendarEvent(event)
                    // Surrounding parentheses are removed before matching, so "(Postponed)" is
                    // tested as "Postponed" and picks the yellow colour.
                    val status = event.status.trim('(', ')')
                    // Colour the status text by the kind of change
                    val statusColor = if (status.startsWith("Postponed")) {
                        ContextCompat.getColor(binding.root.context, R.color.schedule_status_yellow)
                    } else if (status in arrayOf("Time Changed", "Location Changed", "Time & Location Changed")) {
                        ContextCompat.getColor(binding.root.context, R.color.schedule_status_green)
                    } else if (status.startsWith("Rescheduled") || status.startsWith("Date Changed")
                        || status.startsWith("Date & Time Changed")
                        || status.startsWith("Date, Time & Location Changed")
                        || status.startsWith("Date, Time and Location Changed")
                        || status.startsWith("Changed")
                    ) {
                        ContextCompat.getColor(binding.root.context, R.color.schedule_status_orange)
                    } else {
                        // Any status not matched above, an empty one included, is drawn in red.
                        Color.RED
                    }
                    binding.statusText.setTextColor(statusColor)
                    binding.cardView.setOnClickListener(ItemClickListener(onEventClick, event))
                    // Each score becomes one line: the upper-cased win/lose/tie text only when
                    // isTeamRecord is "1", then both formatted scores joined by a dash; a score
                    // with both sides empty yields a blank line. Nothing here runs when scores is
                    // null.
                    event.scores?.let { scores ->
                        binding.scoreText.text = scores.joinToString("\n") { score ->
                            if (score.scoreUs.isNotEmpty() || score.scoreThem.isNotEmpty()) {
                                "${if (score.isTeamRecord == "1") score.winLoseTie.uppercase() else ""} ${ScoreFormatter.format(score.scoreUs)} \u2014 ${ScoreFormatter.format(score.scoreThem)}"
                            } else {
                                ""
                            }
                        }
                        // With more than one score, every opponent's name and logo URI (or an
                        // empty string) goes to a nested logo list instead of the single icon.
                        if (scores.size > 1) {
                            // Several teams: show all logos in a list
                            val logoAdapter = SchoolLogoAdapter()
                            binding.rosterList.adapter = logoAdapter
                            logoAdapter.logos = event.scores?.map { score ->
                                Pair(score.opponent, score.opponentLogoUri?.toString() ?: "")
                            } ?: emptyList()
                        } else if (scores.isNotEmpty()) {
                            // A single opponent's logo is loaded into the icon, with a placeholder
                            // built by ImageUtils.createDrawable from the opponent name while it
                            // loads or if it fails.
                            Glide.with(binding.root.context)
                                .load(scores[0].opponentLogoUri)
                                .placeholder(ImageUtils.createDrawable(binding.root.context, scores[0].opponent, 50))
                                .fitCenter()
                                .into(binding.iconView)
                        } else {
                            // An empty scores list shows the default app drawable as the icon.
                            Glide.with(binding.root.context)
                                .load(R.drawable.ic_as_hat)
                                .fitCenter()
                                .into(binding.iconView)
                        }
                    }
                    // Runs after the score text is built, so an unpublished score blanks whatever
                    // was set above.
                    if (event.isScorePublished == "0") {
                        binding.scoreText.text = ""
                    }
                } else if (binding is NewpvItemLoadMoreBinding) {
                    val loadMoreItem = item as LoadMoreItem
                    // hideAll collapses the whole row, which is how the top and bottom ends are
                    // shown as reached.
                    if (!loadMoreItem.hideAll) {
                        binding.rootLayout.visibility = View.VISIBLE
                        binding.labelText.text = loadMoreItem.title
                        if (loadMoreItem.isLoading) {
                            val animation = AnimationUtils.loadAnimation(
                                binding.root.context,
                                R.anim.clockwise_refresh
                            )
                            // Repeats forever until clearAnimation is called when the same holder
                            // is bound to a non-loading item.
                            animation.repeatCount = Animation.INFINITE
                            binding.iconImage.startAnimation(animation)
                        } else {
                            binding.iconImage.clearAnimation()
                            // Only non-loading rows get a click listener, which passes this
                            // LoadMoreItem on to onRetryClick.
                            binding.root.setOnClickListener(ItemClickListener(onRetryClick, loadMoreItem))
                        }
                        if (loadMoreItem.isError) {
                            binding.iconImage.visibility = View.GONE
                        } else {
                            binding.iconImage.visibility = View.VISIBLE
                        }
                    } else {
                        binding.rootLayout.visibility = View.GONE
                    }
                }
            }

            /**
             * Chooses the binding class from BindingType; the inflated view is not attached to the
             * parent, since RecyclerView attaches it itself.
             */
            fun create(parent: ViewGroup, type: BindingType): MyTeamsEventViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                return when (type) {
                    BindingType.ITEM -> MyTeamsEventViewHolder(
                        MyteamsScheduleItemBinding.inflate(layoutInflater, parent, false)
                    )

                    BindingType.LOAD_MORE -> MyTeamsEventViewHolder(
                        NewpvItemLoadMoreBinding.inflate(layoutInflater, parent, false)
                    )
                }
            }
        }
    }

    class TeamViewHolder(val binding: ImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Works out selectedAgl, may redirect through firstTimeAction or the single-team screen, and
     * then publishes the agl to the shared statusMessage unless a coach lookup is pending. It is
     * called again from the coach lookup callback, which is why it first resets awaitingAction.
     */
    fun checkAgl() {
        try {
            awaitingAction = false
            // Check for agl in navigation args first, else use all agls of the preset schedule

            selectedAgl = when {
                navArgs.agl.isNotEmpty() -> navArgs.agl
                else -> {
                    // With no agl argument, every schedule's agl in the preset team is joined with
                    // commas, so two schedules "a" and "b" give "a,b"; no preset team gives an
                    // empty string.
                    val presetSchedule = actViewModel.repository.getCurrentPublicSelectedTeam()
                    val allAgl =
                        presetSchedule?.schedules?.joinToString(",") { it.scheduleAgl } ?: ""
                    allAgl
                }
            }

            // With auto-select on, a preset holding exactly one schedule opens that team's screen
            // directly, and a missing preset or an empty agl falls back to firstTimeAction.
            if (navArgs.autoSelectSingleTeam) {
                val presetSchedule = selectActivitiesViewModel.repository.getCurrentPublicSelectedTeam()
                if (presetSchedule == null) {
                    if (navArgs.autoShow || selectedAgl.isEmpty()) {
                        firstTimeAction()
                    }
                } else {
                    // Auto-select single team if only one exists
                    if (navArgs.autoSelectSingleTeam) {
                        if (selectedAgl.isEmpty()) {
                            firstTimeAction()

                        } else if (presetSchedule.schedules.size == 1) {
                            // Passes the single schedule's agl, its name and the preset's schoolId
                            // to the single-team destination.
                            try {
                                val teamAgl = presetSchedule.schedules[0].scheduleAgl
                                val teamName = presetSchedule.schedules[0].scheduleName
                                val schoolId = presetSchedule.schoolId
                                findNavController().navigate(
                                    R.id.showSingleTeam,
                                    bundleOf(
                                        "agl" to teamAgl,
                                        "teamName" to teamName,
                                        "rosterSchoolId" to schoolId
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
            } else {
                // Without auto-select, firstTimeAction only runs while isVisible is set; otherwise
                // an empty agl leaves the screen, because there is nothing to show.
                if (navArgs.autoShow || selectedAgl.isEmpty()) {
                    if (actViewModel.isVisible) {

                        firstTimeAction()
                    } else {
                        // Nothing to show, go back
                        if (selectedAgl.isEmpty()) {
                            findNavController().popBackStack()

                        }
                    }


                }
            }

            // Publish the agl unless a coach lookup is still pending
            if (!awaitingAction) {
                // The value is written only when it differs or was never set, because setting a
                // LiveData value notifies observers even if it is unchanged.
                val statusMessage = actViewModel.statusMessage.value
                if (statusMessage != null) {
                    if (statusMessage != selectedAgl) {
                        actViewModel.isLoaded = true
                        actViewModel.statusMessage.value = selectedAgl
                    }
                } else {
                    actViewModel.isLoaded = true
                    actViewModel.statusMessage.value = selectedAgl
                }
            }

        } catch (e: Exception) {
            // Errors are ignored
        }
    }

    /**
     * isVisible acts as a one-shot switch: on the first pass a non-coach is sent to the
     * select-team screen and the flag is cleared; if they come back with no agl, the second pass
     * pops this screen and sets the flag again. Coaches go through an asynchronous lookup instead.
     */
    private fun firstTimeAction() {
        if (actViewModel.isVisible) {
            if (prefUser.isCoach) {
                awaitingAction = true
                // The callback clears awaitingAction first, so that the checkAgl it may call can
                // publish the agl.
                actViewModel.fetchScheduleListByCoach { showSelectTeam, _ ->
                    awaitingAction = false
                    if (showSelectTeam) {
                        checkAgl()

                    } else {
                        try {
                            // The current selection, possibly empty, becomes the select-teams
                            // screen's initial selection.
                            var agl = selectedAgl
                            // Navigate to select schedule screen
                            val args = Bundle().apply {
                                putString("selectedAgl", agl)
                            }
                            findNavController().navigate(R.id.showTeams, args)
                        } catch (e: Exception) {
                            // Handle any exceptions here
                            e.printStackTrace()
                        }

                    }
                }
            } else {

                // Cleared before navigating, so that returning here with no agl pops back instead
                // of opening the selection screen again.
                actViewModel.isVisible = false
                // Navigate to select team screen
                findNavController().navigate(SelectTeamAction("myteams", ""))
            }

        } else {
            // Only an empty selection leaves; with an agl, the list stays and the flag is left
            // unset.
            if (selectedAgl.isEmpty()) {
                actViewModel.isVisible = true
                findNavController().popBackStack()
            }
        }

    }

}
