/*
 * Shows a searchable list of schedules, and what a tap does depends on the caller argument. For
 * "myteams" the user ticks several teams and saves them; for "scores" and "rosters" one schedule
 * is stored in preferences and the app navigates on. onCreate obtains the view models,
 * onCreateView wires the adapters, click handling and search box, and onViewCreated starts the
 * load. The load callback restores earlier selections. aglMap and ScheduleAdapter.checkedIds are
 * kept in step, so every key marked true in checkedIds has an AglTeam in aglMap, which the save
 * action depends on.
 */
package com.telmerix.activityscheduler.newpv.common

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.net.json.ApiResponse
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.model.Schedule
import app.dashboard.DashboardViewModel
import androidx.navigation.fragment.navArgs
import app.databinding.ScheduleItemBinding
import app.databinding.SearchListBinding
import avatar.letter.ViewModelFactoryProvider
import app.dao.PresetItem as AglTeam
import app.container.click.SelectTeamFragmentArgs
import app.prefs.UserSettings
import app.calendar.ScheduleSearchViewModel
import util.hideKeyboard

class SelectTeamFragment : androidx.fragment.app.Fragment() {

    private val args by navArgs<SelectTeamFragmentArgs>()

    lateinit var viewModel: ScheduleSearchViewModel
    lateinit var binding: SearchListBinding
    lateinit var adapter: ScheduleAdapter

    /**
     * Maps an agl key to the AglTeam built from it and its schedule name. Entries are added on
     * each tap and on select-all, removed on deselect-all, and replaced wholesale when earlier
     * selections are restored.
     */
    private lateinit var aglMap: HashMap<String, AglTeam>
    /**
     * Set to true only in the "myteams" branch of onViewCreated. It decides whether the save menu
     * item is shown and whether the load callback restores the earlier selection.
     */
    private var selectionEnabled = false

    private lateinit var prefUser : UserSettings

    private lateinit var dashboardViewModel: DashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this the fragment's options menu callbacks below are not invoked.
        setHasOptionsMenu(true)

        aglMap = HashMap()

        prefUser = UserSettings(requireContext())

        val application = requireNotNull(activity).application

        // Scoped to the activity, so this DashboardViewModel instance is shared with other
        // fragments of the same activity, while the search view model below is scoped to this
        // fragment.
        dashboardViewModel =
            ViewModelProvider(requireActivity(),
                ViewModelFactoryProvider.createMessageCenterViewModel(application)
            ).get(DashboardViewModel::class.java)

        viewModel = ViewModelProvider(
            this,
            ViewModelFactoryProvider.createNewMessageViewModelFactory(application)
        ).get(ScheduleSearchViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newpv_select_team_menu, menu)
        val item = menu.findItem(R.id.save)
        item.isVisible = selectionEnabled
        // Save is enabled only while at least one schedule is ticked; each toggle calls
        // invalidateOptionsMenu so this is evaluated again.
        item.isEnabled = adapter.checkedIds.any { it.value }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            SearchListBinding.inflate(
                inflater,
                container,
                false
            ).apply {
                viewModel = this@SelectTeamFragment.viewModel
                lifecycleOwner = viewLifecycleOwner
            }

        adapter = ScheduleAdapter()
        adapter.onItemClick = { schedule ->
            when (args.callerFragment) {
                "myteams" -> {
                    // The entry is written on every tap, including the one that unticks, so a
                    // ticked key can never lack its AglTeam.
                    aglMap[schedule.agl.orEmpty()] = AglTeam(schedule.agl.orEmpty(), schedule.scheduleName.orEmpty())
                    // Toggles the tick: an absent key becomes true, true becomes false and false
                    // becomes true.
                    adapter.checkedIds[schedule.agl.orEmpty()] = adapter.checkedIds[schedule.agl.orEmpty()]?.not() ?: true
                    hideKeyboard()
                    activity?.invalidateOptionsMenu()
                }
                "scores" -> {
                    // commit writes the preferences synchronously, so the values are stored before
                    // the destination screen opens.
                    viewModel.repository.scoreSchedulePrefs.run {
                        setScheduleId(schedule.scheduleId)
                        setScheduleName(schedule.scheduleName)
                        setAgl(schedule.agl)
                        editor.commit()
                    }
                    hideKeyboard()
                    findNavController().navigate(
                        R.id.viewResultScore,
                        bundleOf(
                            "selectedAgl" to schedule.agl,
                            "selectedName" to schedule.scheduleName
                        )
                    )
                }
                "rosters" -> {
                    viewModel.repository.rosterSchedulePrefs.run {
                        setScheduleId(schedule.scheduleId)
                        setScheduleName(schedule.scheduleName)
                        setAgl(schedule.agl)
                        setRosterSchoolId(schedule.rosterSchoolId)
                        editor.commit()
                    }
                    hideKeyboard()
                    findNavController().navigate(
                        R.id.viewResultRoster,
                        bundleOf(
                            "selectedAgl" to schedule.agl,
                            "selectedName" to schedule.scheduleName,
                            "selectedRosterSchoolId" to schedule.rosterSchoolId
                        )
                    )
                }
            }
        }

        binding.recyclerView.adapter = when (args.callerFragment) {
            "myteams" -> {
                // Both branches set the shared flag from the same fixed string check, which
                // evaluates to true because the literal contains "with_ads" ignoring case.
                dashboardViewModel.flags.value =
                    "non_standaloneLiveWith_ads".contains("with_ads", ignoreCase = true)
                prefUser.run {
                    if (isAD || isCoach) {
                        // Only AD or coach users get a single select-all row placed above the
                        // schedule rows; others see the schedules alone.
                        ConcatAdapter(SelectAllAdapter().apply {
                            onSelectAllClick = {
                                var checkedSchedules = adapter.checkedIds.filter { it.value }
                                if(checkedSchedules.keys.containsAll(adapter.schedules.map { it.agl.orEmpty() }))
                                {
                                    adapter.schedules.forEach{
                                        aglMap.remove(it.agl.orEmpty())
                                        adapter.checkedIds[it.agl.orEmpty()] = false
                                    }
                                }else{
                                    adapter.schedules.forEach{
                                        adapter.checkedIds[it.agl.orEmpty()] = true
                                        aglMap[it.agl.orEmpty()] = AglTeam(it.agl.orEmpty(), it.scheduleName.orEmpty())
                                    }
                                }
                                adapter.notifyItemRangeChanged(0, adapter.schedules.size)
                                activity?.invalidateOptionsMenu()
                            }

                        }, adapter)
                    } else {
                        adapter
                    }
                }
            } else -> {
                dashboardViewModel.flags.value =
                    "non_standaloneLiveWith_ads".contains("with_ads", ignoreCase = true)
                adapter
            }
        }

        // Each new filtered list replaces the adapter data wholesale; the ticks in checkedIds are
        // keyed by agl, so they survive filtering.
        viewModel.filteredSchedules.observe(viewLifecycleOwner) { schedules ->
            adapter.schedules = schedules
            adapter.notifyDataSetChanged()
        }

        binding.searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke updates the query that drives filteredSchedules; submitting does
                // nothing extra.
                viewModel.query.value = newText
                return true
            }
        })

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.save -> {
                hideKeyboard()
                // Takes the ticked keys and looks each one up in aglMap with getValue, which
                // throws for a missing key; the invariant that ticked keys always have an entry
                // keeps this lookup satisfied.
                val selectedAgls = adapter.checkedIds.filter{ it.value }
                    .map { it.key }
                val aglList = selectedAgls.map { aglMap.getValue(it) }
                viewModel.repository.saveMyTeams(aglList)
                findNavController().navigate(
                    R.id.myteams_main_navigation,
                    bundleOf(
                        "autoShow" to true,
                        "autoSelectSingleTeam" to true
                    ).apply {
                        // The agl extra is a comma-joined list, the same format the load callback
                        // splits when restoring selections; it is omitted when nothing is ticked.
                        if (selectedAgls.isNotEmpty()) {
                            putString("agl", selectedAgls.joinToString(","))
                        }
                    },
                    navOptions {
                        // Pops the existing my-teams graph, including itself, before opening it
                        // again, so going back does not return to the old copy.
                        popUpTo(R.id.myteams_main_navigation) {
                            inclusive = true
                        }
                    }
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.save)

        if("non_standaloneLiveWith_ads".contains("s_")) {
            val ctx = requireContext()
            val base = ContextCompat.getColor(ctx, R.color.primary)
            val fgBright = ColorUtils.calculateLuminance(base)
            val needLightFg = fgBright < 0.4

            // 1) تغيير لون الأيقونة
            item.icon?.let { icon ->
                icon.mutate()
                val tinted = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(tinted, if (needLightFg) Color.WHITE else Color.BLACK)
                item.icon = tinted
            }

            // 2) تلوين نص العنوان أيضًا
            val colored = android.text.SpannableString(item.title)
            colored.setSpan(
                android.text.style.ForegroundColorSpan(if (needLightFg) Color.WHITE else Color.BLACK),
                0, colored.length, 0
            )
            item.title = colored
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs when the load finishes. It stops the shimmer, clears the busy flag and resets the
        // search query so the full list is shown, then shows either an error message or the
        // results.
        val callback : (ApiResponse) -> Unit = { response ->
            try {
                binding.shimmerLayout.hideShimmer()
                viewModel.isBusy.value = false

                viewModel.query.value = ""

                if(!response.success) {
                    viewModel.hasError.value = true
                    // Only the text before the first colon is shown, so "Timeout: reset by peer"
                    // displays as "Timeout".
                    binding.emptyLayout.showMessage(response.message.split(":").first())
                }else{
                    binding.emptyLayout.hide()
                    if(selectionEnabled) {
                        // load previous selected items
                        val selectedAgls = args.selectedAgl
                        if (selectedAgls.isNotEmpty()) {
                            // Keeps only keys that exist in the loaded schedules. With selectedAgl
                            // "A,B,Z" and schedules A and B, Z is dropped.
                            val filteredAgls = selectedAgls.split(",")
                                .filter { agl -> viewModel.schedules.value?.any { it.agl == agl } == true }
                            // singleOrNull yields null when more than one schedule shares the agl.
                            // Since absent keys were already filtered out, the "[Missing
                            // schedule]" fallback only applies to such duplicates.
                            val list = filteredAgls.associate { agl ->
                                agl to (
                                        viewModel.
                                        schedules.
                                        value?.
                                        singleOrNull { it.agl == agl }
                                            ?.let { AglTeam(it.agl.orEmpty(), it.scheduleName.orEmpty()) }
                                            ?: AglTeam(agl, "[Missing schedule]")
                                        )
                            }
                            // aglMap and checkedIds are rebuilt from the same filtered keys, so
                            // they start out in step.
                            aglMap = HashMap(list)
                            adapter.checkedIds =
                                HashMap(filteredAgls.associate { it to true })
                        } else {
                            adapter.checkedIds = HashMap()
                        }
                    }
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Busy state and shimmer are shown before the load starts and cleared in the callback.
        viewModel.isBusy.value = true
        binding.shimmerLayout.showShimmer(true)

        // selectionEnabled is set before the load begins, because the callback reads it. A
        // "gallery" caller loads the list, but taps do nothing since onItemClick has no branch for
        // it.
        when (args.callerFragment) {
            "myteams" -> {
                selectionEnabled = true
                activity?.invalidateOptionsMenu()
                viewModel.excludeHidden = true
                viewModel.loadSchedules(callback)
            }
            "scores" -> {
                viewModel.excludeHidden = true
                viewModel.loadSchedules(callback)
            }
            "gallery" -> {
                viewModel.excludeHidden = false
                viewModel.loadSchedules(callback)
            }
            "rosters" -> {
                viewModel.excludeHidden = false
                // Rosters are fetched through the repository rather than loadSchedules, but they
                // finish in the same callback.
                viewModel.repository.getPublicAGLRoster("", callback)
            }
        }

    }

    /**
     * [RecyclerView.ViewHolder] that represents a single schedule item
     */
    class ScheduleViewHolder(val binding: ScheduleItemBinding) : RecyclerView.ViewHolder(binding.root) { companion object { const val viewType = 0 } }

    class SelectAllViewHolder(val binding: ScheduleItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Supplies exactly one row that reuses the schedule item layout, never shows a tick and runs
     * onSelectAllClick when tapped.
     */
    class SelectAllAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        var onSelectAllClick: (() -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SelectAllViewHolder(ScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as SelectAllViewHolder){
                val onSelectAllClick = onSelectAllClick
                binding.favorite = false
                binding.titleText.text = "Select/Deselect All"
                binding.root.setOnClickListener {
                    onSelectAllClick?.invoke()
                }
            }
        }

        override fun getItemCount(): Int {
            return 1
        }

    }
    /**
     * Adapter that represents the list of schedules
     */
    class ScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replaced by the filteredSchedules observer; positions index directly into this list.
         */
        var schedules = listOf<Schedule>()
        var onItemClick: ((Schedule) -> Unit)? = null
        /**
         * Ticks keyed by agl. A missing key counts as unticked when binding.
         */
        var checkedIds = hashMapOf<String, Boolean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ScheduleViewHolder(ScheduleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as ScheduleViewHolder) {
                val item = schedules[position]
                // Captures the current map, so the post-click refresh below reads the map the
                // click handler has just changed.
                val aglMap = checkedIds
                val onItemClick = onItemClick
                binding.schedule = item
                binding.favorite = aglMap[item.agl] ?: false
                binding.root.setOnClickListener {
                    onItemClick?.invoke(item)
                    // Re-reads the tick after the callback runs so the row updates at once without
                    // a full rebind.
                    binding.favorite = aglMap[item.agl] ?: false
                }
            }
        }

        override fun getItemCount(): Int {
            return schedules.size
        }
    }
}
