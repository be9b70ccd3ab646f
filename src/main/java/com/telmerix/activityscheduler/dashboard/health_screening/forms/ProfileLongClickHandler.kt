/*
 * Turns an account long click into the profile callback by adding the holder's current position,
 * and skips holders with no position.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import androidx.recyclerview.widget.RecyclerView

class ProfileLongClickHandler(
    private val onLongClick: ((Int, Long) -> Unit)?,
    private val holder: ManageProfileFragment.ProfileViewHolder
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) onLongClick?.invoke(position, id)
    }
}
