/*
 * Shows the main menu as a two-column grid of cards. A tapped card either goes to a navigation
 * destination or, for health screening, opens FormActivity. onCreate gets two activity-scoped view
 * models, onCreateView builds the MenuAdapter with its click handler and fills it, and onStart
 * asks the repository to reload DHS screening settings and refreshes the grid when that finishes.
 * refreshMenu picks the visible cards from the repository's setup preferences. The lifecycle order
 * onCreate, onCreateView, onStart matters because both lateinit view models and the adapter must
 * exist before refreshMenu runs.
 */
package com.telmerix.activityscheduler.newpv.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dao.GridItem
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.databinding.ItemCardBinding2 as ItemCardBinding
import app.databinding.ViewListBinding
import avatar.letter.ViewModelFactoryProvider
import app.dashboard.DashboardActivityViewModel
import app.viewmodel.DashboardViewModelFactory
import app.ui.listeners.DispatchingClickListener
import app.myteams.ui.TeamsViewModel
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.data.PrefsStore
import java.util.ArrayList

class GridMainFragment : Fragment() {

    /**
     * Set in onCreate; the click handler sets its isVisible flag before any navigation.
     */
    lateinit var myTeamsViewModel: TeamsViewModel
    lateinit var dashboardViewModel: DashboardActivityViewModel
    /**
     * Created in onCreateView and refilled by refreshMenu, which needs it assigned first.
     */
    lateinit var adapter: MenuAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val application = requireNotNull(this.activity).application
        // Both view models come from the host activity's ViewModelStore, so other fragments of the
        // same activity asking for the same class get the same instances, and those instances
        // outlive this fragment's view.
        val savedStateHandle = requireActivity().viewModelStore

        savedStateHandle.apply {
            val factory = ViewModelFactoryProvider.createRosterViewModelFactory(application)
            myTeamsViewModel = ViewModelProvider(this, factory).get(TeamsViewModel::class.java)
        }

        val context = application.applicationContext
        // If a DashboardActivityViewModel already exists in the activity store, ViewModelProvider
        // returns it and this repository and factory go unused.
        val dataSource = DHSRepository(
            APIService.getInstance(context.applicationContext),
            DHSDatabase.getInstance(context.applicationContext),
            SetupSettings(context.applicationContext),
            UserSettings(context.applicationContext),
            PrefsStore(context.applicationContext))

        val viewModelFactory = DashboardViewModelFactory(dataSource, application)

        savedStateHandle.apply {
            dashboardViewModel = ViewModelProvider(this, viewModelFactory).get(
                DashboardActivityViewModel::class.java)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newpv_main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The literal contains "non_standalone", so this evaluates to true and the menu from
        // onCreateOptionsMenu is shown.
        setHasOptionsMenu("non_standaloneLiveWith_ads".contains("non_standalone"))
        (activity as? AppCompatActivity)?.supportActionBar?.title = "Main Menu"

        val binding = ViewListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The case-insensitive check finds "With_ads" in the literal, so withAds is set to true.
        dashboardViewModel.withAds.value = "non_standaloneLiveWith_ads".contains("with_ads", true)

        adapter = MenuAdapter().apply {
            // The handler branches only on the second argument, whose values match the ids passed
            // as the first GridItem argument in refreshMenu; any other value does nothing.
            onItemClick = { view, position, _, _ ->
                val extras = FragmentNavigatorExtras(
                    view to getString(R.string.card_detail_transition_name)
                )
                val optionAnim = navOptions {
                    anim {
                        enter = R.animator.nav_default_enter_anim
                        exit = R.animator.nav_default_exit_anim
                        popEnter = R.animator.nav_default_pop_enter_anim
                        popExit = R.animator.nav_default_pop_exit_anim
                    }
                }
                myTeamsViewModel.isVisible = true

                when (position) {
                    // On API 21 and up, the tapped card is passed as a shared element under the
                    // transition name, with no animation options. Below that, the default enter
                    // and exit animations are used without extras, since shared element
                    // transitions need API 21.
                    0 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Both branches build the same bundle with empty values; only the options
                        // and extras differ.
                        findNavController().navigate(R.id.goToCalendar, bundleOf(
                                Pair("selectedAgl", ""),
                                Pair("selectedAglByCategory", "")),
                                null, extras)
                    } else {
                        findNavController().navigate(R.id.goToCalendar, bundleOf(
                                Pair("selectedAgl", ""),
                                Pair("selectedAglByCategory", "")),
                                optionAnim, null)
                    }
                    1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        findNavController().navigate(R.id.goToMyTeams, Bundle(), null, extras)
                    } else {
                        findNavController().navigate(R.id.goToMyTeams, Bundle(), optionAnim, null)
                    }
                    2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        findNavController().navigate(R.id.goToScore, bundleOf(
                            Pair("selectedAgl", ""),
                            Pair("selectedName", "")),
                            null, extras)
                    } else {
                        findNavController().navigate(R.id.goToScore, bundleOf(
                            Pair("selectedAgl", ""),
                            Pair("selectedName", "")),
                            optionAnim, null)
                    }
                    3 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The roster bundle adds an empty selectedRosterSchoolId on top of the
                        // same two keys used for scores.
                        findNavController().navigate(R.id.goToRoster, bundleOf(
                            Pair("selectedAgl", ""),
                            Pair("selectedName", "")).apply {
                            putString("selectedRosterSchoolId", "")
                        }, null, extras)
                    } else {
                        findNavController().navigate(R.id.goToRoster, bundleOf(
                            Pair("selectedAgl", ""),
                            Pair("selectedName", "")).apply {
                            putString("selectedRosterSchoolId", "")
                        }, optionAnim, null)
                    }
                    4 -> {
                        // Health screening is a separate activity, not a navigation destination,
                        // so the extras and animations built above are not used.
                        val i = Intent(requireContext(), FormActivity::class.java)
                        startActivity(i)
                    }
                }
            }
        }
        // Two columns, vertical: with all five cards shown the grid has three rows, and the last
        // row holds one card.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Fills the grid at once from the current prefs; onStart rebuilds it again after the
        // settings reload.
        refreshMenu()
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = NavHostFragment.findNavController(this)
        // Navigates to the destination whose id matches the menu item's id; if none matches, it
        // falls back to the default handling.
        return NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item)
    }

    // Reloads the DHS screening settings; the callback rebuilds the main menu
    override fun onStart() {
        super.onStart()

        // The Boolean from the reload is ignored, so the grid is rebuilt either way, and this
        // happens each time the fragment starts.
        val refreshMainMenu = { _: Boolean ->
            refreshMenu()
        }
        dashboardViewModel.repository.loadDHSScreeningSettings(refreshMainMenu, "")
    }

    fun refreshMenu() {
        // Cards are added in display order Calendar, My Teams, Rosters, Scores, Health Screening,
        // and each keeps its fixed id when earlier ones are skipped. For example, with showRoster
        // false, showScore true and DHS off, the grid shows ids 0, 1, 2.
        val menu = ArrayList<GridItem>()
        menu.add(GridItem(0, "Calendar", R.drawable.ic_new_calendar))
        menu.add(GridItem(1, "My Teams", R.drawable.ic_groups))
        if (dashboardViewModel.repository.prefSetup.showRoster) {
            menu.add(GridItem(3, "Rosters", R.drawable.ic_new_rosters))
        }
        if (dashboardViewModel.repository.prefSetup.showScore) {
            menu.add(GridItem(2, "Scores", R.drawable.ic_new_scores))
        }
        // Health Screening needs both the availability flag and the stored show_dhs value, which
        // counts as false when absent.
        if (dashboardViewModel.repository.prefSetup.isDhsAvailable &&
            dashboardViewModel.repository.prefSetup.store.getBoolean("show_dhs", false)) {
            menu.add(GridItem(4, "Health Screening", R.drawable.ic_dhs_hollow))
        }
        adapter.items = menu
        // The whole list is replaced, so every card is rebound.
        adapter.notifyDataSetChanged()
    }

    /**
     * Keeps the card binding so onBindViewHolder can set the item and click listener directly.
     */
    class MenuItemHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root)

    class MenuAdapter : RecyclerView.Adapter<MenuItemHolder>() {

        var items: List<GridItem> = emptyList()
        /**
         * Read at bind time, so set it before items are bound; cards already bound keep the
         * listener they received.
         */
        var onItemClick: ((View, Int, Int, Int) -> Unit)? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): MenuItemHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemCardBinding.inflate(layoutInflater, parent, false)
            return MenuItemHolder(binding)
        }

        override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
            val item = items[position]
            val listener = onItemClick
            holder.binding.item = item
            // A new listener is attached on every bind, so a recycled card dispatches for the item
            // it now shows, not its previous one.
            holder.binding.cardView.setOnClickListener(DispatchingClickListener(listener, item))
        }
    }
}
