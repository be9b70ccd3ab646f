/*
 * Lists schedules in a checkable RecyclerView, filters them through a search box, and reports how
 * many are checked. onCreateView gets an activity-scoped DashboardViewModel and a fragment-scoped
 * ScheduleSearchViewModel, then wires the adapter, LiveData observers and click listeners.
 * onViewCreated depends on the lateinit fields set there: it resets shared state, shows a shimmer
 * and starts loading. The adapter's checkedIds map is the single record of selection, keyed by
 * each schedule's agl. The click lambda mutates it and the view holders read it on every bind.
 */
package com.telmerix.activityscheduler.newpv.calendar

import ads.AdHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import app.databinding.ScheduleItemBinding2 as NewpvScheduleItemBinding
import app.databinding.SearchListBinding3 as NewpvSelectActivitiesFragmentBinding
import com.telmerix.activityscheduler.newpv.model.Schedule
import app.dashboard.DashboardViewModel
import avatar.letter.ViewModelFactoryProvider
import app.observers.DispatchingObserver
import app.calendar.ScheduleSearchViewModel
import app.calendar.SelectActionListener
import app.calendar.SelectActivitiesClickListener
import app.calendar.SelectActivitiesObserver

class SelectActivitiesFragment : Fragment() {

    companion object {
        /**
         * Base value for counting checked flags: a true entry adds INITIAL_INDEX + 1 and a false
         * entry adds INITIAL_INDEX, so the map {a=true, b=false, c=true} sums to 2.
         */
        const val INITIAL_INDEX = 0
    }

    lateinit var binding: NewpvSelectActivitiesFragmentBinding
    lateinit var viewModel: ScheduleSearchViewModel
    lateinit var dashboardViewModel: DashboardViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewpvSelectActivitiesFragmentBinding.inflate(inflater, container, false)
            .apply {
                lifecycleOwner = viewLifecycleOwner
            }

        // requireNotNull throws IllegalArgumentException if the fragment is not attached to an
        // activity at this point.
        val application = requireNotNull(activity).application

        // Shared with the hosting activity
        dashboardViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryProvider.createMessageCenterViewModel(application)
        ).get(DashboardViewModel::class.java)

        dashboardViewModel.enableAds.value = true

        // Scoped to this fragment, so its query, count and loading flags are separate from the
        // activity-wide dashboard model.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactoryProvider.createNewMessageViewModelFactory(application)
        ).get(ScheduleSearchViewModel::class.java)

        binding.apply {

            state = this@SelectActivitiesFragment.viewModel

            val scheduleAdapter = ScheduleAdapter().apply {
                // Starts with an empty map, so a missing key means unchecked.
                setCheckedIds(HashMap())

                // A missing key reads as false, so the first click stores true. Schedules with a
                // null agl all share the empty-string key and toggle together.
                // notifyDataSetChanged rebinds every row so each checkmark reflects the map.
                itemClickListener = { schedule ->
                    // Toggle the item and publish how many are checked
                    checkedIds[schedule.agl.orEmpty()] =
                        !(checkedIds.getOrElse(schedule.agl.orEmpty(), { false }))
                    notifyDataSetChanged()

                    this@SelectActivitiesFragment.viewModel.selectedCount.value = checkedIds.map {
                        when {
                            it.value -> INITIAL_INDEX + 1
                            else -> INITIAL_INDEX
                        }
                    }.sum()

                    AdHelper.maybeShowDashAd(this@SelectActivitiesFragment)
                }
            }
            resultList.adapter = scheduleAdapter

            // Both this list and the shared summaries feed the same adapter. They are bound to the
            // view lifecycle, so delivery stops when the view is destroyed.
            this@SelectActivitiesFragment.viewModel.activities
                .observe(viewLifecycleOwner, SelectActivitiesObserver(scheduleAdapter, this@SelectActivitiesFragment, 0))

            dashboardViewModel.summaries
                .observe(viewLifecycleOwner, SelectActivitiesObserver(scheduleAdapter, this@SelectActivitiesFragment, 1))

            dashboardViewModel.errors.observe(viewLifecycleOwner, DispatchingObserver(this@SelectActivitiesFragment))

            actionButton.setOnClickListener(SelectActionListener(scheduleAdapter, this@SelectActivitiesFragment, 0))

            thirdButton.setOnClickListener(SelectActivitiesClickListener(this@SelectActivitiesFragment, 0))

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                // Every keystroke, including clearing the box, writes the raw text, which may be
                // null. Submitting is consumed without further action.
                override fun onQueryTextChange(newText: String?): Boolean {
                    this@SelectActivitiesFragment.viewModel.apply {
                        queryString.value = newText
                    }
                    return true
                }
            })

            firstButton.setOnClickListener(SelectActionListener(scheduleAdapter, this@SelectActivitiesFragment, 1))

            secondButton.setOnClickListener(SelectActionListener(scheduleAdapter, this@SelectActivitiesFragment, 2))

            filterButton.setOnClickListener(SelectActivitiesClickListener(this@SelectActivitiesFragment, 1))

            subtitle.setOnClickListener(ClickDispatcher(this@SelectActivitiesFragment, inflater, scheduleAdapter))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dashboard model outlives this fragment, so leftover errors or summaries are cleared
        // before loading. The observers registered in onCreateView then receive these empty
        // values.
        dashboardViewModel.let {
            it.errors.value = ""
            it.summaries.value = null
        }

        viewModel.let {
            it.selectedCount.value = 0
            it.hasAllInfo = false
            it.listIsLoading.value = true
        }

        binding.apply {
            shimmer.showShimmer(true)
        }

        // When the load completes, the callback stops the shimmer and loading flag and resets the
        // query to empty. It shows only the text after the last colon of a failure message, so
        // "Error: timeout" displays " timeout" with its leading space.
        viewModel.loadSchedules { response ->
            binding.apply {
                shimmer.hideShimmer()

                this@SelectActivitiesFragment.viewModel.listIsLoading.value = false

                this@SelectActivitiesFragment.viewModel.queryString.value = ""

                if (!response.success) {
                    this@SelectActivitiesFragment.viewModel.loadError.value = true
                    emptyLayout.showMessage(response.message.split(":").last())
                } else {
                    emptyLayout.hide()
                }
            }
        }
    }

    /**
     * Binds one schedule row. The row is selected when the map holds true for its agl, and a null
     * listener leaves clicks without effect.
     */
    class ScheduleViewHolder(val binding: NewpvScheduleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: Schedule,
            checkedId: HashMap<String, Boolean>,
            listener: ((Schedule) -> Unit)?
        ) {
            binding.apply {
                schedule = item
                isSelected = checkedId[item.agl.orEmpty()] ?: false
                root.setOnClickListener { listener?.invoke(item) }
            }
        }

        companion object {

            const val FLAGS_NONE = 0

            /**
             * Inflates without attaching to the parent, because RecyclerView attaches item views
             * itself.
             */
            fun from(parent: ViewGroup): ScheduleViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = NewpvScheduleItemBinding.inflate(inflater, parent, false)
                return ScheduleViewHolder(binding)
            }
        }
    }

    /**
     * Rows come from items, which is replaced from outside and has no notify call of its own.
     * setCheckedIds swaps the map and rebinds all rows, while the click lambda edits the same map
     * in place.
     */
    class ScheduleAdapter : RecyclerView.Adapter<ScheduleViewHolder>() {

        @JvmField var checkedIds: HashMap<String, Boolean> = HashMap()
        fun getCheckedIds() = checkedIds

        fun setCheckedIds(newCheckedIds: HashMap<String, Boolean>) {
            checkedIds = newCheckedIds
            this.notifyDataSetChanged()
        }

        @JvmField var items: List<Schedule> = emptyList()
        var itemClickListener: ((Schedule) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
            return ScheduleViewHolder.from(parent)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
            // Passes the live map and listener on every bind, so recycled holders always show the
            // current checked state.
            holder.bind(items[position], checkedIds, itemClickListener)
        }
    }
}
