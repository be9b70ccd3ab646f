/*
 * Shows health-screening questions in a RecyclerView in one of two modes. It builds a
 * HealthScreeningViewModel from a repository wired to the API service, the database and three
 * preference stores. Users can drag rows to reorder them in either mode; in CTM mode they can also
 * swipe to delete, tap to edit and add items from a menu entry. When a drag ends, the symptom and
 * custom groups are merged and sent to the repository as an index-based sort. A swiped row is
 * removed at once, and the repository delete runs only when the undo snackbar is dismissed by
 * something other than its action.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.data.PrefsStore
import app.databinding.RecyclerListBinding
import androidx.fragment.app.FragmentTransaction
import app.form.FragmentTagObserver
import app.form.ScreeningViewModelFactory
import app.observers.DispatchingObserver as CovidSettingObserver
import app.model.SortQuestion
import app.dialog.DispatchingObserver
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.ui.ClickHandler
import app.screening.ui.HealthScreeningViewModel
import app.screening.ui.QuestionAdapter
import java.util.Collections

class CustomQuestionsFragment : Fragment() {
    lateinit var viewModel: HealthScreeningViewModel
    companion object {
        /**
         * Insert position for SYM-coded questions when CTM mode rebuilds the full order, so they
         * come before the custom ones.
         */
        const val DEFAULT_INDEX = 0
        /**
         * Passed in the "mode" argument as an ordinal, so 0 is SYM and 1 is CTM.
         */
        enum class Mode{SYM,CTM}
    }
    lateinit var mode: Mode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no arguments the mode is CTM. If there is a bundle without "mode", Bundle.getInt
        // returns 0, which gives SYM. A value of 2 or more throws ArrayIndexOutOfBoundsException.
        mode = arguments?.getInt("mode")?.let {Mode.values()[it]}?:Mode.CTM
        val binding: RecyclerListBinding = RecyclerListBinding.inflate(inflater, container, false)
        val application = requireNotNull(activity).application
        val context = application.applicationContext
        val apiService = APIService.getInstance(
            context.applicationContext
        )
        val database = DHSDatabase.getInstance(
            context.applicationContext
        )
        val prefSetup = SetupSettings(context.applicationContext)
        val prefUser = UserSettings(context.applicationContext)
        val prefs = PrefsStore(context.applicationContext)
        val repository = DHSRepository(
            apiService,
            database,
            prefSetup,
            prefUser,
            prefs
        )
        val viewModelFactory = ScreeningViewModelFactory(
            repository,
            5
        )
        // The view model is scoped to this fragment, and the factory supplies the repository built
        // above.
        viewModel = ViewModelProvider(this, viewModelFactory).get(HealthScreeningViewModel::class.java)

        binding.item = viewModel
        val adapter = QuestionAdapter()

        // Only CTM rows are tappable. SYM mode leaves the listener unset.
        if (mode==Mode.CTM)adapter.onItemClickListener = {index->
            val item = adapter.items[index]
            if(item.type == "message") {
                // Message items open the message editor and all other items open the question
                // editor. Both get the same slide animations, and question_id is added only when
                // the item has one, so a null id gives an empty bundle.
                parentFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
                ).apply {
                    replace(
                        R.id.settings,
                        ScreeningSettingsActivity.AddEditMessageFragment().apply {
                            arguments = Bundle().apply {
                                item.questionId?.let { putInt("question_id", it.toInt()) }
                            }
                        },
                        null
                    )
                    // Kept on the back stack so Back returns here with the reverse slide
                    // animations.
                    addToBackStack(null)
                    commit()
                }
            } else {
                parentFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
                ).apply {
                    replace(
                        R.id.settings,
                        ScreeningSettingsActivity.AddEditQuestionsFragment().apply {
                            arguments = Bundle().apply {
                                item.questionId?.let { putInt("question_id", it.toInt()) }
                            }
                        },
                        null
                    )
                    addToBackStack(null)
                    commit()
                }
            }
        }

        binding.recyclerView.adapter = adapter
        // Dragging up and down works in both modes. Left swipe is declared here but enabled only
        // for CTM by isItemViewSwipeEnabled.
        val touchHelper = object: ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {
            // Records whether a drag actually changed position, so the order is saved once per
            // gesture and not for every step.
            private var moved = false
            override fun isItemViewSwipeEnabled(): Boolean = mode==Mode.CTM
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                val fromItem = adapter.items[from]
                val toItem = adapter.items[to]
                // The dragged item and the target item trade order values. For example, orders 7
                // and 9 become 9 and 7.
                val oldOrder = fromItem.order
                fromItem.order = toItem.order
                toItem.order = oldOrder
                // Swap the items
                if (from < to) {
                    // Adjacent swaps bubble the item to its new slot and shift the rows in between
                    // by one. Moving from 1 to 3 swaps (1,2) and then (2,3).
                    for (i in from until to) {
                        Collections.swap(adapter.items, i, i + 1)
                    }
                } else {
                    for (i in from downTo to + 1) {
                        Collections.swap(adapter.items, i, i - 1)
                    }
                }
                // Returning true lets ItemTouchHelper go on to call onMoved.
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onMoved(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                fromPos: Int,
                target: RecyclerView.ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {
                // A drag that ends where it started leaves moved false, so nothing is saved.
                moved = fromPos!=toPos
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The order is saved only when the gesture ends and the view holder returns to
                // idle.
                if(actionState==ItemTouchHelper.ACTION_STATE_IDLE && moved) {
                    // The list is copied so that adding the other group does not change the
                    // adapter's items.
                    val questions = ArrayList(adapter.items)
                    // The full order keeps symptom questions first and custom questions after them
                    when(mode){
                        // SYM mode appends CTM-coded questions after the visible rows, and CTM
                        // mode puts SYM-coded ones at index 0. If questions has no value yet, only
                        // the visible rows are sent.
                        Mode.SYM ->{
                            viewModel.questions.value?.filterTo(ArrayList(), {model->
                                model.code.contains("CTM")
                            })?.let { questions.addAll(it) }
                        }
                        Mode.CTM ->{
                            viewModel.questions.value?.filterTo(ArrayList(), {model->
                                model.code.contains("SYM")
                            })?.let { questions.addAll(DEFAULT_INDEX, it) }
                        }
                    }
                    // Each question's position in the merged list becomes its sort index. With 2
                    // SYM and 3 CTM questions, the CTM rows get 2, 3 and 4.
                    val sortings = questions.mapIndexed { index, item->
                        SortQuestion(item.questionId.toString(), index)
                    }
                    // If no setting is loaded, nothing is sent, but moved is still reset below.
                    viewModel.covidSetting.value?.let{
                        viewModel.repository.sortQuestions(it.settingId.toString(),sortings)
                    }
                    moved = false
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read before removal because the view holder's position is
                // invalid once the row is gone.
                val position = viewHolder.bindingAdapterPosition
                // Backup of removed item for undo purpose
                val deletedItem = adapter.getItem(position)
                // Remove the item from recycler view
                adapter.items.removeAt(position)
                adapter.notifyItemRangeRemoved(position, 1)
                // The snackbar is shown for 5000 ms unless dismissed sooner.
                val snackbar = Snackbar.make(
                    requireView(),
                    "Item deleted",
                    5000
                )
                // The Undo action hands the adapter, the original position and the removed item to
                // ClickHandler.
                snackbar.setAction(
                    "Undo",
                    ClickHandler(
                        adapter,
                        position,
                        deletedItem
                    )
                )
                snackbar.addCallback(object : Snackbar.Callback(){
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // DISMISS_EVENT_ACTION, raised when Undo is tapped, is not listed, so
                        // undoing skips the repository delete.
                        when(event) {
                            DISMISS_EVENT_TIMEOUT, DISMISS_EVENT_CONSECUTIVE,
                            DISMISS_EVENT_MANUAL, DISMISS_EVENT_SWIPE->{
                                // On a successful delete the questions are reloaded for the
                                // current setting so the list matches stored data.
                                val onDeleted: (Boolean) -> Unit = {
                                    if(it){
                                        viewModel.covidSetting.value?.let {
                                            viewModel.loadQuestions(it.settingId.toString())
                                        }
                                    }
                                }
                                viewModel.covidSetting.value?.let { setting ->
                                    viewModel.repository.deleteDHSQuestion(setting, deletedItem, onDeleted)
                                }
                            }
                        }
                    }
                })
                snackbar.show()
            }
        }
        // Attaching wires both drag and swipe handling to this RecyclerView.
        ItemTouchHelper(touchHelper).attachToRecyclerView(binding.recyclerView)
        // observe questions
        viewModel.questions.observe(viewLifecycleOwner, DispatchingObserver(this, adapter))
        // Binding expressions need a lifecycle owner to observe view-model LiveData.
        binding.lifecycleOwner = viewLifecycleOwner
        // Needed for onCreateOptionsMenu below to be called.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if(mode==Mode.CTM) {
            // Item id 1 is the id handled in onOptionsItemSelected. The entry exists only in CTM
            // mode.
            menu.add(0, 1, 1, "Add").let {
                it.setIcon(R.drawable.ic_add_box)
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // Opens the add-item screen with no animations, kept on the back stack.
            1->{
                parentFragmentManager.beginTransaction().apply {
                    replace(
                        R.id.settings,
                        ScreeningSettingsActivity.AddNewItemsFragment(),
                        null
                    )
                    addToBackStack(null)
                    commit()
                }
            }
        }
        // The superclass result is returned even after id 1 has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.settingsList
            .observe(viewLifecycleOwner, FragmentTagObserver.CUSTOM_QUESTIONS)
        viewModel.covidSetting.observe(viewLifecycleOwner,CovidSettingObserver(this))
    }
}
