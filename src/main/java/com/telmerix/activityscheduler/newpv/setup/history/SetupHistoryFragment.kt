/*
 * Shows the saved setup history as a list and marks the entry that matches the current setup. From
 * here the user can switch to an entry, delete one by swiping, or start a new setup. onCreateView
 * builds the view model and wires up the adapter, swipe listener, button and LiveData observer.
 * onViewCreated then loads the file store's history into historyList, which the observer is
 * already watching. The current setup is recognised by hashing "stateId-genieId-schoolId" from
 * prefSetup; the adapter compares each row's hash with that value.
 */
package com.telmerix.activityscheduler.newpv.setup.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardViewModelFactory
import app.databinding.ListButtonBinding
import app.databinding.LinearItemBinding
import app.dialog.SwipeToDismissTouchListener
import app.history.HistoryObserver
import app.myteams.ui.ItemClickListener
import app.setup2.HistoryItem
import avatar.letter.ViewModelFactoryProvider
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.main.DashboardActivity

class SetupHistoryFragment : Fragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Assigned in onCreateView. HistorySelectionCallback reads it through the fragment, so it must
     * not be touched before the view exists.
     */
    lateinit var viewModel: SetupHistoryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ListButtonBinding>(inflater,
                R.layout.newpv_setup_history_fragment, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val application = requireNotNull(activity).application

        val repository = ViewModelFactoryProvider.createRepository(application.applicationContext)
        // These private preferences are handed to the view model factory and cleared when a
        // history entry is chosen.
        val mcSettingPref = application.applicationContext.getSharedPreferences("prefNewMCSettings",
                Context.MODE_PRIVATE)
        val factory = DashboardViewModelFactory(repository, mcSettingPref, 1)
        // Scoped to the fragment, so the same view model survives configuration changes of this
        // fragment.
        viewModel = ViewModelProvider(this, factory)[SetupHistoryViewModel::class.java]

        val adapter = HistoryAdapter()
        // Choosing an entry first clears the local cache and the MC settings preferences. It then
        // copies the entry's fields into prefSetup and calls commit2, and finally clears the
        // cached data before navigating.
        adapter.onItemClickListener = { history ->
            viewModel.repository.clearLocalCache()
            viewModel.mcSettingPref.edit().clear().apply()

            viewModel.repository.prefSetup.apply {
                stateId = history.stateId
                stateName = history.stateName
                genieId = history.genieId
                confName = history.confName
                schoolId = history.schoolId
                schoolName = history.schoolName
                showScore = history.showScore
                showRoster = history.showRoster
                adminUrl = history.schoolUrl
                commit2()
            }

            viewModel.clearCached {
                // If the fragment has been detached by the time clearing completes, activity is
                // null and the lambda returns without navigating.
                Intent(activity ?: return@clearCached, DashboardActivity::class.java)
                        .apply {
                            // These flags make DashboardActivity the only activity in a new task.
                            // This activity is also finished explicitly.
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                            startActivity(this)

                            activity?.finish()
                        }
            }
        }

        with(viewModel.repository.prefSetup) {
            // For example, stateId 5, genieId 12 and schoolId 40 give "5-12-40". A history item
            // with the same three ids produces the same string and so the same hash.
            val dataHash = "$stateId-$genieId-$schoolId".hashCode()

            adapter.dataHash = dataHash
        }

        adapter.notifyDataSetChanged()

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // The touch listener gets the list, the ids of each row's foreground and background views,
        // and the delegate that decides which rows may be swiped and handles deletion.
        val touchListener = SwipeToDismissTouchListener(binding.recyclerView,
                R.id.foreground,
                R.id.background,
                HistorySelectionCallback(adapter, this))

        binding.recyclerView.addOnItemTouchListener(touchListener)

        binding.actionButton.setOnClickListener {
            // Starting a new setup also clears cached data first. SetupActivityLauncher runs only
            // after clearCached's job completes.
            viewModel.clearCached(SetupActivityLauncher(this))
        }

        viewModel.historyList.observe(viewLifecycleOwner, HistoryObserver(adapter))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after onCreateView, so the view model and observer already exist when the
        // history list is assigned.
        viewModel.historyList.value = viewModel.repository.fileStore.history
    }

    class HistoryViewHolder(val binding: LinearItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class HistoryAdapter() : RecyclerView.Adapter<HistoryViewHolder>() {

        /**
         * Set by the fragment before binding. It is passed with each row's item into that row's
         * ItemClickListener.
         */
        var onItemClickListener: ((HistoryItem) -> Unit)? = null

        val data = ArrayList<HistoryItem>()
        /**
         * Hash of the current setup's key; it stays 0 until the fragment assigns it.
         */
        var dataHash: Int = 0

        override fun getItemCount(): Int {
            return data.size
        }

        // 1 marks the entry of the current setup, 2 any other entry
        override fun getItemViewType(position: Int): Int {
            val item = data[position]

            // Built in the same "state-genie-school" format as the fragment's dataHash, so the two
            // hashes match for the same ids.
            val itemHash = "${item.stateId}-${item.genieId}-${item.schoolId}".hashCode()

            return if (itemHash == dataHash) 1 else 2
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val item = data[position]

            val isSelected = getItemViewType(position) == 1

            with(holder.binding) {
                valueView.text = item.schoolName
                titleView.text = item.confName
                captionView.text = item.stateName

                // The icon is set explicitly both ways, so a recycled row from the current setup
                // does not keep its icon.
                iconView.visibility = if (isSelected) View.VISIBLE else View.GONE

                rowLayout.setOnClickListener(
                        ItemClickListener(
                                onItemClickListener,
                                item
                        )
                )
            }
        }

        /**
         * Both view types use the same row layout; the type only controls the icon and whether the
         * row can be swiped.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val binding = DataBindingUtil.inflate<LinearItemBinding>(
                    inflater, R.layout.newpv_setup_history_item, parent, false)

            return HistoryViewHolder(binding)
        }
    }
}
