/*
 * Shows a searchable list of activities that the user can check or uncheck. Depending on the
 * navigation mode, the checked activity ids are passed to message creation, used as a message
 * filter, or saved as subscriptions. The adapter's checkedIds map is the shared selection state:
 * item clicks toggle it, startup seeds it from the navigation argument and from the server's
 * current subscriptions, and the save menu action reads it. onCreateView must build the binding
 * and adapter before onViewCreated starts loading. Each change to the selection or to isSaving is
 * followed by invalidateOptionsMenu, which rebuilds the save item's enabled state and title.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.common

import androidx.appcompat.app.AppCompatActivity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.telmerix.activityscheduler.R
import app.messaging.Subscription
import app.messaging.SubscriptionActivity
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import androidx.core.content.ContextCompat
import app.databinding.AvatarCardBinding
import app.databinding.SubscriptionListBinding
import kotlinx.coroutines.launch
import app.observers.DispatchingObserver
import school.dashboard.injection.InjectedFragment
import school.dashboard.injection.ItemClickListener
import school.dashboard.injection.SubscriptionClickListener
import subscriptionlist.SubscriptionListArgs
import util.hideKeyboard

class SubscriptionListFragment : InjectedFragment() {

    val viewModel: SubscriptionViewModel by viewModels()

    val args: SubscriptionListArgs by navArgs()

    lateinit var binding: SubscriptionListBinding
    lateinit var adapter: SubscriptionAdapter

    /**
     * True only while the subscription save coroutine runs; it disables the save item and changes
     * its title.
     */
    private var isSaving: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    /**
     * Reads the lateinit adapter, so onCreateView must have assigned it before the menu is built,
     * or the access throws.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newpv_select_team_menu, menu)

        val saveItem = menu.findItem(R.id.save)
        // Outside of filter mode at least one activity has to be checked; never while saving
        saveItem.isEnabled = !(args.mode != "messageFilter" && adapter.checkedIds.values.none { it }) && !isSaving
        // isSaving is checked first, so a save in progress shows "Saving" whatever the mode.
        saveItem.title = when {
            isSaving -> "Saving"
            args.mode == "messageFilter" -> "View"
            else -> "Save"
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // "messageSubs" and any unrecognised mode fall through to the subscribe title.
            title = when (args.mode) {
                "messageFilter" -> "Filter Activity"
                "messageCreate" -> "Select Activity"
                else -> "Subscribe to Activity"
            }
        }

        binding = SubscriptionListBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        adapter = SubscriptionAdapter()
        // A row with a non-empty agl toggles its selection. An empty agl is the "All Activities"
        // row, which skips selection and goes straight to message creation with an empty id.
        adapter.onItemClick = {
            if (it.agl.isNotEmpty()) {
                // An absent key reads as null and becomes true, true becomes false, and false
                // becomes true. Unchecking keeps the key with false, which the subscription save
                // relies on to send unsubscriptions.
                adapter.checkedIds[it.agl] = adapter.checkedIds[it.agl]?.not() ?: true

                // Only true values count, so {a=true, b=false, c=true} gives 2.
                val selected = adapter.checkedIds.values.count { i -> i }
                viewModel.selectedPosition.value = selected

                hideKeyboard()
                // The save item's enabled state depends on the selection, so the menu is rebuilt
                // after every toggle.
                activity?.invalidateOptionsMenu()
            } else {
                findNavController().navigate(
                    R.id.viewResultCreate, bundleOf(
                        "selectedAgl" to "",
                        "selectedName" to "All Activities"
                    )
                )
            }
        }

        binding.recyclerView.adapter = adapter
        viewModel.filteredSubscriptions.observe(viewLifecycleOwner, DispatchingObserver(this))

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting is consumed without action; filtering already happens on every text
                // change.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.searchQuery.value = newText
                return true
            }
        })

        binding.subscribeButton.setOnClickListener(SubscriptionClickListener(this, 0))

        binding.unsubscribeButton.setOnClickListener(SubscriptionClickListener(this, 1))

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                hideKeyboard()

                // Only checked ids are kept, in HashMap iteration order rather than list order.
                val aglIds = adapter.checkedIds.filterValues { it }
                    .keys.toList()
                // Names come from the loaded subscriptions. If none are loaded this is null, and
                // selectedName becomes an empty string.
                val activityNames = viewModel.subscriptions.value?.filter { items ->
                    aglIds.contains(items.agl)
                }?.map { it.activityName }

                when (args.mode) {
                    "messageCreate" -> {
                        // Ids are joined with "," and names with Kotlin's default ", ", e.g. "a,b"
                        // and "Art, Band".
                        findNavController().navigate(
                            R.id.viewResultCreate,
                            bundleOf(
                                "selectedAgl" to aglIds.joinToString(","),
                                "selectedName" to (activityNames?.joinToString() ?: "")
                            )
                        )
                    }
                    "messageFilter" -> {
                        // Filter mode passes adminMode through and sends blank values for the
                        // other destination arguments.
                        findNavController().navigate(
                            R.id.viewResultList, bundleOf(
                                "adminMode" to args.adminMode,
                                "selectedAgl" to aglIds.joinToString(","),
                                "type" to "",
                                "id" to "",
                                "conference_id" to "",
                                "school_id" to "",
                                "isLogout" to false
                            )
                        )
                    }
                    "messageSubs" -> {
                        // Set before the coroutine starts, so the menu shows "Saving" and stays
                        // disabled until the save call returns.
                        isSaving = true
                        activity?.invalidateOptionsMenu()

                        lifecycleScope.launch {
                            // Every toggled activity is sent, checked ones as subscribed, the rest as unsubscribed
                            val activityIds = adapter.checkedIds.keys.toList()
                            // Every toggled key is matched here, including ones now false, so
                            // previously checked activities can be unsubscribed.
                            val subscriptions = viewModel.subscriptions.value?.filter { subscriptionActivity ->
                                activityIds.contains(subscriptionActivity.agl)
                            }

                            subscriptions?.forEach { subscriptionActivity ->
                                val isChecked = adapter.checkedIds[subscriptionActivity.agl] == true
                                subscriptionActivity.setAction(if (isChecked) "subscribed" else "unsubscribed")
                            }

                            // Navigation waits until this call returns. A missing subscription
                            // list sends an empty list.
                            viewModel.saveSubscriptions(subscriptions ?: listOf())

                            isSaving = false
                            activity?.invalidateOptionsMenu()

                            // Uses aglIds captured when the item was tapped, i.e. the ids checked
                            // at that moment.
                            findNavController().navigate(
                                R.id.viewResultList, bundleOf(
                                    "adminMode" to args.adminMode,
                                    "selectedAgl" to aglIds.joinToString(","),
                                    "type" to "",
                                    "id" to "",
                                    "conference_id" to "",
                                    "school_id" to "",
                                    "isLogout" to false
                                )
                            )
                        }
                    }
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val saveItem = menu.findItem(R.id.save)
        // Builds whose flavor starts with "s_" show the save action in white
        if ("non_standaloneLiveWith_ads".startsWith("s_")) {
            saveItem.icon?.let {
                // mutate keeps the tint from changing other users of the same drawable state.
                it.mutate()
                val icon = DrawableCompat.wrap(it)
                DrawableCompat.setTint(icon, ContextCompat.getColor(requireContext(), android.R.color.white))
                saveItem.icon = icon
            }

            val s = SpannableString(saveItem.title)
            // The span covers the whole title, from 0 to its length.
            s.setSpan(ForegroundColorSpan(Color.WHITE), 0, s.length, 0)
            saveItem.title = s
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading state and shimmer are shown before the asynchronous load begins.
        viewModel.loadState.value = DataLoadState.Loading
        binding.shimmerLayout.startShimmer()

        lifecycleScope.launch {
            // Only filter mode syncs first. Other modes use an empty list, and a failed sync gives
            // null, which also becomes an empty list.
            val rawItems =
                if (args.mode == "messageFilter") {
                    val syncResponse = viewModel.syncSubscription()
                    if (syncResponse.success) syncResponse.data as List<Subscription> else null
                } else listOf()

            viewModel.allSubscriptions = rawItems ?: listOf()

            val response = viewModel.getSubscriptions()
            // On failure the shimmer stops, the error message is shown, and return@launch ends
            // only this coroutine, leaving the selection untouched.
            if (!response.success) {
                binding.shimmerLayout.stopShimmer()

                viewModel.loadState.value = DataLoadState.Error
                binding.emptyLayout.show(response.message)

                return@launch
            }

            // In subscription mode, the server's current subscriptions are marked subscribed,
            // saved back, and pre-checked so existing choices show as selected. For example, three
            // returned items give selectedPosition 3.
            if (args.mode == "messageSubs") {
                val subscribed = response.data as List<SubscriptionActivity>
                if (subscribed.isNotEmpty()) {
                    subscribed.forEach {
                        it.setAction("subscribed")
                    }
                    viewModel.saveSubscriptions(subscribed)

                    subscribed.forEach {
                        adapter.checkedIds[it.agl] = true
                    }

                    viewModel.selectedPosition.value = subscribed.size
                    adapter.notifyDataSetChanged()

                    activity?.invalidateOptionsMenu()
                }
            }

            binding.shimmerLayout.stopShimmer()
            viewModel.loadState.value = DataLoadState.Normal
            binding.emptyLayout.hide()
            viewModel.searchQuery.value = ""
        }

        // Runs before the coroutine's network results arrive, pre-checking ids passed in the
        // arguments. For example, "a,b" adds two true keys and sets selectedPosition to 2. The
        // isNotEmpty check avoids adding an empty key from splitting "".
        if (args.selectedAgl.isNotEmpty()) {
            args.selectedAgl.split(",").forEach {
                adapter.checkedIds[it] = true
            }
            viewModel.selectedPosition.value = args.selectedAgl.split(",").size
        }

        adapter.notifyDataSetChanged()
        activity?.invalidateOptionsMenu()
    }

    /**
     * The fragment assigns items and mutates checkedIds directly, then calls notifyDataSetChanged
     * itself. checkedIds is keyed by agl.
     */
    class SubscriptionAdapter : RecyclerView.Adapter<SubscriptionViewHolder>() {

        var onItemClick: ((item: SubscriptionActivity) -> Unit)? = null
        var items: List<SubscriptionActivity> = listOf()
        var checkedIds: HashMap<String, Boolean> = hashMapOf()

        override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
            val item = items[position]
            val checkedIds = checkedIds
            val onItemClick = onItemClick

            holder.binding.schedule = item
            // An activity missing from the map is shown unchecked. The isExpanded binding variable
            // carries the checked state.
            holder.binding.isExpanded = checkedIds[item.agl] ?: false
            // The listener receives the same map instance the fragment reads, not a copy.
            holder.binding.root.setOnClickListener(
                ItemClickListener(
                    onItemClick,
                    item,
                    holder,
                    checkedIds
                )
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
            val binding: AvatarCardBinding =
                AvatarCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return SubscriptionViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class SubscriptionViewHolder(val binding: AvatarCardBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val defaultIndex = 0
    }
}
