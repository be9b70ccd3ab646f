/*
 * Shows one team as a titled tab pager with schedule and roster pages, plus a score page for most
 * agl values, and offers a menu action back to the team picker. navArgs supplies agl, teamName and
 * rosterSchoolId, and the pager adapter forwards them into each page's argument bundle. A
 * fragment-scoped TeamsViewModel supplies the name handed to the score page, the overall record
 * observed into the layout, and the repository used to load standings once the view exists. The
 * menu action sends the current agl back as selectedAgl, so the picker opens with this team
 * highlighted.
 */
package com.telmerix.activityscheduler.newpv.myteams

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment
import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment
import app.databinding.TabPagerBinding
import app.observers.DispatchingObserver
import tabs.TeamTabStrategy
import app.myteams.ui.MyTeamsSingleTeamFragmentArgs
import app.myteams.ui.TeamsViewModel
import avatar.letter.ViewModelFactoryProvider

class MyTeamsSingleTeamFragment : Fragment() {
    private val args: MyTeamsSingleTeamFragmentArgs by navArgs()
    private lateinit var actViewModel: TeamsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the team-picker icon never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.myteams_schedule_menu, menu)
        val item = menu.findItem(R.id.myTeamsSelectTeam)
        if ("non_standaloneLiveWith_ads".contains("s_")) {
            val color = if (ColorUtils.calculateLuminance(ContextCompat.getColor(requireContext(), R.color.primary)) < 0.4) Color.WHITE else Color.BLACK
            val icon = item.icon
            if (icon != null) {
                icon.mutate()
                val wrappedIcon = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(wrappedIcon, color)
                item.icon = wrappedIcon
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.setTitle(args.teamName)
        val binding = TabPagerBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Scoped to this fragment, so this is a different TeamsViewModel instance from the one the
        // picker dialog shares. It is first assigned here, so onViewCreated depends on
        // onCreateView having run.
        actViewModel = ViewModelProvider(this, ViewModelFactoryProvider.createRosterViewModelFactory(requireActivity().application)).get(TeamsViewModel::class.java)
        try {
            // teamName is read once here, so later changes in the view model do not reach pages
            // already created.
            val pagerAdapter = SingleTeamPagerAdapter(this, args, actViewModel.teamName)
            binding.viewPager.setAdapter(pagerAdapter)
            val tabLayoutMediator = TabLayoutMediator(
                    binding.tabLayout,
                    binding.viewPager,
                    TeamTabStrategy)
            // TabLayoutMediator creates one tab per pager page, so two or three tabs appear
            // depending on the agl.
            tabLayoutMediator.attach()
        } catch (e: Exception) {
            // The pager stays without tabs if its setup fails
        }
        // Observed with the view's lifecycle, so updates stop when the view is destroyed and start
        // again for a new view.
        actViewModel.overallRecord.observe(viewLifecycleOwner, DispatchingObserver(binding))
        return binding.getRoot()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.myTeamsSelectTeam) {
            val agl = args.agl
            val bundle = Bundle()
            bundle.putString("selectedAgl", agl)
            // Puts agl under "selectedAgl", the argument the picker dialog reads to choose its
            // opening state.
            findNavController().navigate(R.id.showTeams, bundle, null, null)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val agl = args.agl
        // Uses the same test as getItemCount, so standings are loaded only when the score page
        // exists.
        if (!agl.contains("_1_0")) {
            actViewModel.repository.loadStanding(args.agl, GetStandingCallback)
        }
    }

    class SingleTeamPagerAdapter(parent: Fragment, private val args: MyTeamsSingleTeamFragmentArgs, private val teamName: String?)
        : FragmentStateAdapter(parent) {

        public override fun createFragment(position: Int): Fragment {
            // Declared once and assigned in each branch, so each page gets its own new bundle.
            val bundle: Bundle
            // Position 2 is requested only when getItemCount returns 3, so the score page is
            // created only for agl values without "_1_0".
            return when (position) {
                0 -> {
                    val fragment = MyTeamsScheduleFragment()
                    bundle = Bundle()
                    bundle.putBoolean("autoShow", false)
                    bundle.putBoolean("autoSelectSingleTeam", false)
                    bundle.putString("agl", args.agl)
                    fragment.setArguments(bundle)
                    fragment as Fragment
                }
                1 -> {
                    val fragment = RosterContainerFragment(true, false)
                    bundle = Bundle()
                    bundle.putString("agl", args.agl)
                    // Forwarded from the picker, which sends an empty string when the presets had
                    // no school id.
                    bundle.putString("roster_school_id", args.rosterSchoolId)
                    bundle.putString("roster_image_type", "circle")
                    fragment.setArguments(bundle)
                    fragment as Fragment
                }
                else -> {
                    val fragment = ScoreContainerFragment()
                    bundle = Bundle()
                    bundle.putString("agl", args.agl)
                    // The "school_name" key carries the view model's teamName, while "team_name"
                    // carries the navigation argument.
                    bundle.putString("school_name", teamName)
                    bundle.putString("team_name", args.teamName)
                    fragment.setArguments(bundle)
                    fragment as Fragment
                }
            }
        }

        /**
         * For an agl such as "abc_1_0" this returns 2, giving only the schedule and roster tabs.
         */
        public override fun getItemCount(): Int {
            val agl = args.agl
            // Teams whose agl contains "_1_0" get no score page
            return if (!agl.contains("_1_0")) {
                3
            } else {
                2
            }
        }
    }
}
