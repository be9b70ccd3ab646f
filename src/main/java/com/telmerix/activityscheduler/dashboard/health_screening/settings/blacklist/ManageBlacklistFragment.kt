/*
 * Shows the e-mail blacklist as a list, lets the user add entries through a dialog and remove them
 * by swiping left. onCreateView builds the repository and HealthScreeningViewModel, binds them
 * into the layout and feeds the view model's settingsList into a BlacklistAdapter. onViewCreated
 * then observes settingId, relying on viewModel having been set in onCreateView. A swipe removes
 * the row at once and shows a five-second snackbar, and the delete request reaches the view model
 * only when that snackbar closes for a reason other than its Undo action. The Add dialog's button
 * is enabled only while the typed text matches the platform e-mail pattern.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.attendance2.DismissDialogListener
import app.blacklist.BlacklistAdapter
import app.blacklist.BlacklistItemClickListener
import app.data.PrefsStore
import app.databinding.ShimmerListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.form.DisablePositiveOnShowListener
import app.form.ScreeningViewModelFactory
import app.blacklist.AddBlacklistClickListener
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.DeleteFailureToast as DismissedCallback
import app.model.BlacklistEntry
import app.observers.DispatchingObserver
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.ui.HealthScreeningViewModel
import androidx.appcompat.app.AppCompatActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService

/**
 * viewModel and shimmer are assigned in onCreateView, so any code that reads them must run after
 * the view is created, including the nested callbacks that reach back through fragment.viewModel.
 */
class ManageBlacklistFragment : Fragment() {
    lateinit var viewModel: HealthScreeningViewModel
    lateinit var shimmer: ShimmerFrameLayout
    var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework would not call onCreateOptionsMenu or route menu taps to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item id 1 must match the id checked in onOptionsItemSelected, or tapping Add opens
        // nothing.
        val createItem = menu.add(Menu.NONE, 1, 1, "Add")
        createItem.setIcon(R.drawable.ic_add_box)
        createItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        (activity as AppCompatActivity?)?.supportActionBar?.setTitle("Manage Blacklist")
        // attachToParent is false because the fragment manager attaches the returned root itself.
        val binding = DataBindingUtil.inflate<ShimmerListBinding>(
            inflater, R.layout.blacklist_fragment, container, false
        )

        // Init repository
        val application = requireNotNull(activity).application
        val context = application.applicationContext
        val apiService = APIService.getInstance(context.applicationContext)
        val appDatabase = DHSDatabase.getInstance(context.applicationContext)
        val setupSettings = SetupSettings(context.applicationContext)
        val userSettings = UserSettings(context.applicationContext)
        val prefsStore = PrefsStore(context.applicationContext)
        // Every dependency is given the application context, so none of them is handed this
        // fragment or its activity.
        val repository = DHSRepository(apiService, appDatabase, setupSettings, userSettings, prefsStore)

        // Init model
        val factory = ScreeningViewModelFactory(repository, 5)
        // The view model is scoped to this fragment and gets the repository through the factory.
        val provider = ViewModelProvider(this, factory)
        viewModel = provider.get(HealthScreeningViewModel::class.java)

        // Set view model
        binding.viewModel = viewModel

        // Set shimmer container
        shimmer = binding.shimmerLayout

        // Populate the recyclerview
        val adapter = BlacklistAdapter()
        binding.recyclerView.adapter = adapter

        // Init swipe to delete
        val swipeHandler = SwipeToDeleteCallback(adapter, this)
        // Only left swipes are enabled, and each one ends in SwipeToDeleteCallback.onSwiped.
        ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.recyclerView)

        val observer = DispatchingObserver(adapter)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // adapter is not fed after its RecyclerView is gone.
        viewModel.settingsList.observe(viewLifecycleOwner, observer)

        // Use the view lifecycle owner as the lifecycle owner of the binding
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    // Init swipe to delete
    class SwipeToDeleteCallback(
        private val adapter: BlacklistAdapter,
        private val fragment: ManageBlacklistFragment
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        /**
         * Decides, when the undo snackbar goes away, whether the swiped entry is really deleted.
         */
        class UndoDismissCallback(
            private val fragment: ManageBlacklistFragment,
            private val item: BlacklistEntry
        ) : Snackbar.Callback() {
            /**
             * Pressing Undo dismisses with DISMISS_EVENT_ACTION, which is not in the list, so no
             * delete is requested. A timeout, replacement by a newer snackbar, a programmatic
             * dismiss or swiping the snackbar away all commit it.
             */
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                // Delete on the server unless the user pressed Undo
                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE
                    || event == DISMISS_EVENT_MANUAL || event == DISMISS_EVENT_SWIPE) {
                    fragment.viewModel.deleteBlacklistEntry(
                        item.blacklistId.toString(),
                        DismissedCallback(fragment)
                    )
                }
            }
        }

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean {
            // Drag moves are rejected; the callback is also built with no drag directions.
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The position is read before removal and passed, with the removed item, to the Undo
            // listener.
            val position = viewHolder.adapterPosition
            val item = adapter.data[position]
            // Removing the row from the adapter first and notifying it takes the swiped view off
            // screen while the delete waits on the snackbar.
            adapter.data.removeAt(position)
            adapter.notifyItemRemoved(position)

            // Delete the item
            val settingsList = fragment.viewModel.settingsList
            // The observed list is filtered too. For example, ids [3, 7, 9] with 7 swiped become
            // [3, 9], and a null value stays null.
            settingsList.value = settingsList.value
                ?.filter { it.blacklistId != item.blacklistId }

            val snackbarMessage = "Item deleted"
            // The duration is in milliseconds, giving five seconds to press Undo before the
            // timeout triggers the delete.
            val snackbar = Snackbar.make(fragment.requireView(), snackbarMessage, 5000)
            val undoClickListener = BlacklistItemClickListener(adapter, position, item, fragment)
            snackbar.setAction("Undo", undoClickListener)
            // The callback is added before show so that every dismissal passes through it.
            snackbar.addCallback(UndoDismissCallback(fragment, item))
            snackbar.show()
        }
    }

    // Add item to blacklist
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            // The parent is null because the dialog supplies its own container through setView.
            val dialogView = layoutInflater.inflate(R.layout.send_email_dialog, null)
            val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
            dialogBuilder.setTitle("Add new blacklist")
            dialogBuilder.setMessage("Add blacklisted e-mail below")
            dialogBuilder.setView(dialogView)

            val emailText = dialogView.findViewById<EditText>(R.id.email_edit)
            dialogBuilder.setPositiveButton(
                "Add", AddBlacklistClickListener(this, emailText)
            )
            dialogBuilder.setNegativeButton(
                getString(R.string.cancel), DismissDialogListener.ACTION_2
            )

            val dialog = dialogBuilder.create()
            // The watcher runs only on edits, which happen after the dialog is shown, so getButton
            // finds a real button.
            emailText.addTextChangedListener(EmailTextWatcher(dialog))
            dialog.setOnShowListener(DisablePositiveOnShowListener(dialog, 2))
            dialog.show()
        }
        return super.onOptionsItemSelected(item)
    }

    class EmailTextWatcher(private val dialog: AlertDialog) : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null && editable.toString().isNotEmpty()) {
                val isValid = Patterns.EMAIL_ADDRESS.matcher(editable.toString()).matches()
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = isValid
            } else {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so viewModel is already assigned. settingId is observed
        // for the view's lifetime, with this fragment handed to the dispatching observer.
        val observer = DispatchingObserver(this)
        viewModel.settingId.observe(viewLifecycleOwner, observer)
    }
}
