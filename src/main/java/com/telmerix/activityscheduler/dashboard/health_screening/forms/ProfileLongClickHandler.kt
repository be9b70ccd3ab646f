package com.telmerix.activityscheduler.dashboard.health_screening.forms

class ProfileLongClickHandler(
    private val onLongClick: ((Int, Long) -> Unit)?,
    private val holder: ManageProfileFragment.ProfileViewHolder
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // The position is read when the long click happens, not when the handler was made, so it
        // follows row moves.
        onLongClick?.invoke(holder.adapterPosition, id)
    }
}
