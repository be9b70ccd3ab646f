/*
 * Presents a bottom-sheet list of preset teams, sorted by name. A tap highlights the team and
 * navigates to the single-team screen with its agl, name and roster school id. The incoming
 * selectedAgl argument sets the opening state: an empty value may trigger one header click through
 * the activity-wide TeamsViewModel flag, "all" expands the card, and any other value is
 * highlighted. TeamAdapter holds the list, the selection and the roster school id, and openSingle
 * builds the navigation bundle from them.
 */
package com.telmerix.activityscheduler.newpv.myteams

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ScheduleSearchViewModel
import app.clicks.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telmerix.activityscheduler.R
import app.dao.PresetItem
import app.databinding.SelectableCardBinding
import app.databinding.ToggleCardBinding
import app.dashboard.listeners.DialogShowListener
import app.myteams.ui.BackKeyListener
import app.myteams.ui.ItemClickListener
import app.myteams.ui.MyTeamsSelectTeamDialogFragmentArgs
import app.myteams.ui.TeamsViewModel
import avatar.letter.ViewModelFactoryProvider

class MyTeamsSelectTeamDialogFragment : BottomSheetDialogFragment() {
    val args: MyTeamsSelectTeamDialogFragmentArgs by navArgs()
    private lateinit var viewModel: ScheduleSearchViewModel
    private lateinit var actViewModel: TeamsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = requireNotNull(activity).application
        // Scoped to the activity, so the isVisible flag read in onCreateView is shared with other
        // fragments of the same activity and outlives this dialog.
        actViewModel = ViewModelProvider(requireActivity(), ViewModelFactoryProvider.createRosterViewModelFactory(application)).get(TeamsViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setTitle("My Teams")
        dialog.setOnShowListener(DialogShowListener(this))
        dialog.setOnKeyListener(BackKeyListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ToggleCardBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        val application = requireNotNull(activity).application
        // Scoped to this fragment, unlike actViewModel, so this view model is cleared when the
        // dialog is destroyed.
        viewModel = ViewModelProvider(this, ViewModelFactoryProvider.createNewMessageViewModelFactory(application)).get(ScheduleSearchViewModel::class.java)
        val teamAdapter = TeamAdapter()
        // The callback collapses the card, moves the highlight to the tapped team, then navigates.
        // An unset school id is sent as an empty string, so the bundle value is never null.
        teamAdapter.setOnTeamClick({ item ->
            binding.expanded = false
            teamAdapter.setSelectedAgl(item.scheduleAgl)
            MyTeamsSelectTeamDialogFragment.openSingle(this, item, teamAdapter.getRosterSchoolId() ?: "")
        })
        binding.list.setAdapter(teamAdapter)
        binding.groupHeader.setOnClickListener(ItemClickListener(teamAdapter, this))
        binding.cardViews.setOnClickListener(ClickDispatcher(teamAdapter, binding, this))
        val selectedAgl = args.selectedAgl
        // With an empty selectedAgl the flag is cleared before the click, so the header is clicked
        // at most once until something sets isVisible again.
        if (selectedAgl == "") {
            if (actViewModel.isVisible) {
                actViewModel.isVisible = false
                binding.groupHeader.performClick()
            }
        } else if (selectedAgl == "all") {
            binding.setExpanded(true)
        } else {
            teamAdapter.setSelectedAgl(selectedAgl)
        }
        val repository = viewModel.repository
        val presetTeams = repository.getCurrentPublicSelectedTeam()
        if (presetTeams != null) {
            // compareValues uses natural String order, which is case-sensitive: "Zebras" sorts
            // before "apples".
            val teams = presetTeams.schedules.sortedWith(MyTeamsSelectTeamDialogFragment.TeamNameComparator())
            teamAdapter.setTeams(teams)
            // setTeams does not notify the adapter itself, so this call is what makes the rows
            // appear.
            teamAdapter.notifyDataSetChanged()
            // Read back only by the click callback when it calls openSingle.
            teamAdapter.setRosterSchoolId(presetTeams.schoolId)
        }
        return binding.getRoot()
    }

    class TeamNameComparator
        : Comparator<PresetItem> {
        override fun compare(a: PresetItem, b: PresetItem): Int {
            return compareValues(a.scheduleName, b.scheduleName)
        }
    }

    class TeamAdapter
        : RecyclerView.Adapter<TeamViewHolder>() {
        private var rosterSchoolId: String? = null
        @JvmField var teams: List<PresetItem> = emptyList()
        private var onTeamClick: ((PresetItem) -> Unit)? = null
        private var selectedAgl: String? = null

        // Notifies the whole list because the old and new highlighted rows can be anywhere in it.
        public fun setSelectedAgl(selectedAgl: String?) {
            this.selectedAgl = selectedAgl
            notifyDataSetChanged()
        }

        public override fun getItemCount(): Int {
            return teams.size
        }

        public override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
            val item = teams[position]
            // The callback is read at bind time, so a later setOnTeamClick affects only rows bound
            // after it. onCreateView sets it before attaching the adapter.
            val selectedAgl = this.selectedAgl
            val cb = this.onTeamClick
            val binding = holder.binding
            binding.setItem(item)
            // A row is highlighted when its scheduleAgl equals the stored selection. A selection
            // that matches no team highlights nothing.
            binding.setSelected(selectedAgl == item.scheduleAgl)
            binding.getRoot().setOnClickListener(ItemClickListener(cb, item))
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = SelectableCardBinding.inflate(inflater, parent, false)
            return MyTeamsSelectTeamDialogFragment.TeamViewHolder(binding)
        }

        fun setRosterSchoolId(schoolId: String?) {
            this.rosterSchoolId = schoolId
        }

        fun getRosterSchoolId(): String? {
            return this.rosterSchoolId
        }

        fun setTeams(teams: List<PresetItem>) {
            this.teams = teams
        }

        fun setOnTeamClick(onTeamClick: ((PresetItem) -> Unit)?) {
            this.onTeamClick = onTeamClick
        }
    }

    class TeamViewHolder(binding: SelectableCardBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val binding: SelectableCardBinding

        init {
            this.binding = binding
        }

        companion object {
            const val BINDING_VERSION = 0
        }
    }

    companion object {
        const val BINDING_VERSION = 0

        /**
         * The keys agl, teamName and rosterSchoolId are the names MyTeamsSingleTeamFragment reads
         * through navArgs, so renaming one here breaks that screen's arguments.
         */
        private fun openSingle(fragment: Fragment, item: PresetItem, rosterSchoolId: String) {
            val navController = fragment.findNavController()
            val bundle = Bundle()
            bundle.putString("agl", item.scheduleAgl)
            bundle.putString("teamName", item.scheduleName)
            bundle.putString("rosterSchoolId", rosterSchoolId)
            navController.navigate(R.id.showSingle, bundle, null, null)
        }
    }
}
