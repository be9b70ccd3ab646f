/*
 * Shows saved preset schedules in a bottom sheet. Tapping a card applies that preset to
 * activity-wide dashboard state and navigates up, the card's button opens a rename dialog, and a
 * left swipe removes the preset. onCreateView wires the adapter's two click callbacks before
 * attaching the adapter, and registers the observer on the list view model. onViewCreated then
 * loads the saved schedules into that model, so the first list reaches the adapter. A swipe
 * changes only the adapter's items in memory; the repository is written with the remaining items
 * once the undo snackbar is dismissed other than through its own action.
 */
package com.telmerix.activityscheduler.newpv.calendar

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import app.dashboard.DashboardViewModel
import app.databinding.CardButtonBinding
import app.databinding.ListBindingBase
import app.attendance2.DialogClickListener
import app.attendance2.DismissListener
import app.screening.ui.ClickHandler
import avatar.letter.ViewModelFactoryProvider
import app.dashboard.listeners.DialogShowListener
import androidx.navigation.fragment.NavHostFragment
import app.observers.DispatchingObserver
import app.dao.PresetSchedule
import app.rating.DialogShowListener as NameDialogShowListener
import app.calendar.ListViewModel
import app.calendar.PositiveButtonEnabler
import app.calendar.ViewModelFactory

class PresetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so the preset choice written to it outlives
     * this sheet and is visible to other fragments of the same activity.
     */
    lateinit var dashboardViewModel: DashboardViewModel
    /**
     * Scoped to this fragment; its repository is also used by the swipe callback to persist the
     * list after a deletion, so it must be initialized before any swipe can happen.
     */
    lateinit var viewModel: ListViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener is set before the dialog is returned, so it is in place for the first show.
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ListBindingBase.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        val application = requireNotNull(activity).application
        dashboardViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryProvider.createMessageCenterViewModel(application)
        )[DashboardViewModel::class.java]

        // Initialize the view model using ViewModelProvider
        val repository = ViewModelFactoryProvider.createRepository(application.applicationContext)
        val viewModelFactory = ViewModelFactory(repository, 2)
        viewModel = ViewModelProvider(this, viewModelFactory)[ListViewModel::class.java]

        // Both callbacks are assigned below before the adapter is attached, because
        // onBindViewHolder copies them at bind time and rows bound earlier would keep null
        // handlers.
        val rvAdapter = PresetAdapter()

        // Apply the selected preset to the dashboard and leave this screen
        rvAdapter.onEditClick = { savedSchedule ->
            dashboardViewModel.selectedPresetName.setValue(savedSchedule.presetName)
            dashboardViewModel.presetItems.setValue(savedSchedule.schedules.map { it.scheduleAgl })
            NavHostFragment.findNavController(this).navigateUp()
        }

        // Open a dialog to rename the preset
        rvAdapter.onDeleteClick = {
            val dialogView = inflater.inflate(R.layout.preset_name_dialog, null)

            // Prefill the name field with the current preset name
            val newName = dialogView.findViewById<EditText>(R.id.name_edit)
            newName.hint = "New preset name" // Set hint for the EditText
            newName.append(it.presetName)

            val builder = AlertDialog.Builder(requireContext())
            builder.setView(dialogView) // Set the custom dialog layout

            // Set positive button and its behavior
            val dialog = builder
                .setPositiveButton("Save", DialogClickListener(this, it, newName))
                .setNegativeButton("Cancel", DismissListener.DISMISS_1)
                .create()

            // Update the dialog as the name is edited
            newName.addTextChangedListener(PositiveButtonEnabler(dialog))
            // Configure the dialog once it is shown
            dialog.setOnShowListener(NameDialogShowListener(dialog, newName, this))

            // Show only while the fragment is attached
            if (isAdded) {
                dialog.show()
            }

        }

        binding.listView.adapter = rvAdapter
        // Registered with the view lifecycle before onViewCreated sets the value, so the initial
        // load is delivered, and observation stops when the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner, DispatchingObserver(rvAdapter))

        // The callback keeps the adapter, the fragment and the binding, and reads the adapter's
        // items and the fragment's view model only when a swipe or a snackbar dismissal happens.
        val swipeToDeleteCallback = SwipeToDeleteCallback(rvAdapter, this, binding)
        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(binding.listView)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs synchronously on the main thread, as setValue requires, and repeats each time the
        // view is recreated.
        viewModel.items.setValue(viewModel.repository.getSavedSchedules())
    }


    /**
     * Drag directions are zero and only LEFT is a swipe direction, so rows can be swiped away but
     * never dragged.
     */
    class SwipeToDeleteCallback(
        val adapter: PresetAdapter,
        val fragment: PresetDialogFragment,
        val binding: ListBindingBase
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Handle item swipe (delete)
            val position = viewHolder.adapterPosition
            // The item is read before removal so that it and its former position can be handed to
            // the undo action.
            val item = adapter.items[position]

            // Remove the item from the list
            adapter.items.removeAt(position)
            // Called after the list changes so the RecyclerView stays in step; removing position 2
            // of five items shifts the old positions 3 and 4 down to 2 and 3.
            adapter.notifyItemRemoved(position)

            // Show the Snackbar with an undo option
            val snackbar = Snackbar.make(
                fragment.requireView(), // View where the Snackbar will be attached
                "Item deleted", // Message to display
                5000 // Duration of the Snackbar
            )
            // Pressing this action dismisses the snackbar with DISMISS_EVENT_ACTION, which the
            // callback below has no branch for, so nothing is saved in that case.
            snackbar.setAction("Undo", ClickHandler(adapter, position, item))
            snackbar.addCallback(UndoSnackbarCallback(fragment, adapter))
            // Anchoring to the sheet's root makes the snackbar appear above the sheet content
            // instead of at the bottom of the screen.
            snackbar.setAnchorView(binding.root)
            snackbar.show() // Show the Snackbar
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moving items is not supported
            return false
        }

        // Saves the remaining presets unless the snackbar was dismissed through its action
        class UndoSnackbarCallback(val fragmentRef : PresetDialogFragment, val adapterRef: PresetAdapter) :
            Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                // Each of the four handled events saves the same adapter list. A second swipe
                // while a snackbar is showing dismisses the first with DISMISS_EVENT_CONSECUTIVE,
                // so the list saved at that moment already lacks both removed rows.
                when (event) {
                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE -> {
                        val list = adapterRef.items
                        fragmentRef.viewModel.repository.saveSavedSchedules(list)
                    }

                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT -> {
                        val list = adapterRef.items
                        fragmentRef.viewModel.repository.saveSavedSchedules(list)
                    }

                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_MANUAL -> {
                        val list = adapterRef.items
                        fragmentRef.viewModel.repository.saveSavedSchedules(list)
                    }

                    BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE -> {
                        val list = adapterRef.items
                        fragmentRef.viewModel.repository.saveSavedSchedules(list)
                    }
                }
            }
        }
    }

    class PresetAdapter : RecyclerView.Adapter<PresetAdapter.PresetViewHolder>() {

        var onEditClick: ((PresetSchedule) -> Unit)? = null
        var onDeleteClick: ((PresetSchedule) -> Unit)? = null

        /**
         * Mutable list shared with the swipe callback, which removes from it directly and later
         * passes it whole to saveSavedSchedules.
         */
        var items: ArrayList<PresetSchedule> = ArrayList()

        class PresetViewHolder(val binding: CardButtonBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
            val bindingX = CardButtonBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return PresetViewHolder(bindingX)
        }

        override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
            val preset = items[position]
            // Copied into locals so each row's click listeners use the callbacks present when that
            // row was bound.
            val edit = onEditClick
            val delete = onDeleteClick
            holder.binding.setCard(preset)
            holder.binding.cardView.setOnClickListener { edit?.invoke(preset) }
            holder.binding.button.setOnClickListener { delete?.invoke(preset) }
        }

        override fun getItemCount(): Int {
            // Reflects the list size directly, so every change to items must be followed by a
            // notify call for the view to match.
            return items.size
        }

    }

}
