/*
 * Shows a searchable list of states and moves on to the school screen for the one tapped. Typed
 * text goes to stateQuery of the activity-scoped view model, whose filteredStates list feeds
 * StateAdapter. A tap saves the state's code and name into setup preferences, commits them, and
 * navigates to chooseSchool with stateName and stateCode, the arguments ChooseSchoolFragment reads
 * through navArgs.
 */
package com.telmerix.activityscheduler.newpv.setup

import app.myteams.ui.ItemClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.setup.StateCatalog
import com.telmerix.activityscheduler.R
import app.databinding.SearchListBinding4
import app.databinding.SelectableCardBinding2
import app.broadcast.ContinuationHelper
import avatar.letter.ViewModelFactoryProvider
import app.dialog.DispatchingObserver
import app.school.SchoolSearchViewModel as SetupActivityViewModel

class ChooseStateFragment : Fragment() {
    companion object {
        const val index = 0
    }

    /**
     * Shared through the activity's ViewModelProvider, so ChooseSchoolFragment in the same
     * activity sees the same queries, lists and repository.
     */
    lateinit var actViewModel: SetupActivityViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: SearchListBinding4 = SearchListBinding4.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        val application = requireNotNull(activity).application
        actViewModel = ViewModelProvider(requireActivity(), ViewModelFactoryProvider.createSettingsViewModelFactory(application))
            .get(SetupActivityViewModel::class.java)

        // Init list
        val stateAdapter = StateAdapter()
        // The state is committed to prefSetup before navigating, because the school screen later
        // reads prefSetup.stateId and stateName when it records the account.
        stateAdapter.onStateClick = { item: StateCatalog.SlotItem ->
            val repository = actViewModel.repository
            repository.prefSetup.stateId = item.code
            repository.prefSetup.stateName = item.name
            repository.prefSetup.commit2()
            val stateName = item.name
            val stateCode = item.code
            ContinuationHelper.beforeLeaving(this)
            findNavController()
                .navigate(R.id.chooseSchool, bundleOf("stateName" to stateName, "stateCode" to stateCode), null, null)
        }
        binding.recyclerView.adapter = stateAdapter
        actViewModel.filteredStates.observe(viewLifecycleOwner, DispatchingObserver(stateAdapter, binding));
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                actViewModel.stateQuery.setValue(newText)
                return true
            }
        })
        // Run after the listener is set, this resets stateQuery to an empty string on every view
        // creation, replacing text left in the shared view model from an earlier visit.
        actViewModel.stateQuery.setValue("")

        return binding.root;
    }

    class StateViewHolder(val binding: SelectableCardBinding2) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class StateAdapter : RecyclerView.Adapter<StateViewHolder>() {
        var items: List<StateCatalog.SlotItem> = emptyList()
        var onStateClick : ((StateCatalog.SlotItem) -> Unit)? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding: SelectableCardBinding2 = SelectableCardBinding2.inflate(layoutInflater, parent, false)
            return StateViewHolder(binding)
        }

        override fun onBindViewHolder(holder: StateViewHolder, position: Int) {
            val stateItem = items[position]
            // Local copy so the listener keeps the callback as it was when this row was bound.
            val onStateClick = onStateClick
            // setSlot hands the item to the layout's data-binding variable. The click listener is
            // replaced on every bind, so a reused card always reports the item now at its
            // position.
            holder.binding.setSlot(stateItem);
            holder.binding.card.setOnClickListener(ItemClickListener(onStateClick, stateItem))
        }
    }
}
