/*
 * Swipe delegate for the setup history list. Rows can only be swiped toward the start, and only
 * when they are not the current setup. Every swipe needs confirmation in a dialog that cannot be
 * cancelled. On a confirmed dismiss, each row's stored history is deleted from the repository's
 * file store and the row is removed from the adapter.
 */
package com.telmerix.activityscheduler.newpv.setup.history

import androidx.recyclerview.widget.RecyclerView
import app.dialog.Action
import app.dialog.SwipeToDismissTouchListener
import app.messages.DialogActionListener
import app.roster3.DualActionClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R

class HistorySelectionCallback(private val adapter: SetupHistoryFragment.HistoryAdapter,
                               private val fragment: SetupHistoryFragment) : SwipeToDismissTouchListener.SwipeDelegate {

    override fun canSwipeEnd(position: Int): Boolean {
        return false
    }

    override fun canSwipeStart(position: Int): Boolean {
        // View type 2 means the row's key hash differs from the current setup's, so the entry in
        // use can never be swiped away.
        return adapter.getItemViewType(position) == 2
    }

    override fun needsConfirmation(position: Int): Boolean {
        return true
    }

    override fun onDismissed(recyclerView: RecyclerView, positions: IntArray) {

        // For each position, the file store entry keyed by state, genie and school ids is deleted
        // first, then the row is dropped from the data and the adapter is told one item was
        // removed there.
        positions.forEach { position ->
            val historyItem = adapter.data[position]

            with(fragment.viewModel.repository) {
                fileStore.delete(historyItem.stateId, historyItem.genieId, historyItem.schoolId)
            }

            adapter.data.removeAt(position)

            adapter.notifyItemRangeRemoved(position, 1)
        }
    }

    override fun onSwipeBack(recyclerView: RecyclerView, positions: IntArray) {

    }

    override fun confirmSwipe(position: Int, firstAction: Action, secondAction: Action) {
        val context = fragment.requireContext()

        MaterialAlertDialogBuilder(context).apply {
            setTitle("Delete history")

            setMessage(fragment.getString(R.string.are_sure_delete))

            // Back presses and outside taps do not close the dialog, so the user has to answer Yes
            // or No.
            setCancelable(false)

            // Yes hands both swipe actions to DualActionClickListener, while No hands only the
            // second action to DialogActionListener.
            setPositiveButton("Yes",
                    DualActionClickListener(firstAction,
                            secondAction,
                            1))
            setNegativeButton("No",
                    DialogActionListener(secondAction, 2))

        }.create().show()
    }

}
