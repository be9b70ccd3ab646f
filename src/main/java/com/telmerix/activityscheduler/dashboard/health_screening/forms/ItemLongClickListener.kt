package com.telmerix.activityscheduler.dashboard.health_screening.forms

import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards a long click on an account row together with the position of the
 * profile row that holds it.
 */
class ItemLongClickListener(
    private val onLongClick: ((Int, Long) -> Unit)?,
    private val holder: ManageProfileDialogFragment.ViewHolder
) : (Long) -> Unit {

    override fun invoke(id: Long) {
        // Read at click time rather than bind time, so the row's current position is sent even
        // after items shift.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) onLongClick?.invoke(position, id)
    }
}
