/*
 * Turns a left swipe on a list row into one call to onSwipe, passing the fixed profile, a contact
 * string and the id of the Person found at the row's adapter position; if onSwipe is null the
 * swipe does nothing.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.model.UserProfile

class ItemSwipeCallback(private val adapter: ManageProfileAdapter, val onSwipe: ((UserProfile, String, Long) -> Unit)?, private val profile: UserProfile) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Returning false rejects every move, so rows are never reordered by dragging.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {


        // Hands the swiped person's e-mail (or the parent's when it is empty) and id to onSwipe.
        val pos = viewHolder.adapterPosition
        var item = adapter.items.get(pos)
        val emailOrPhone = item.email?.takeIf { it.isNotEmpty() } ?: item.parentEmail ?: ""
        onSwipe?.invoke(profile, emailOrPhone, item.id)

    }
}
