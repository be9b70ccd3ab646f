/*
 * Holds any data binding's root view as a RecyclerView row, with BindingType separating item and
 * header rows.
 */
package com.telmerix.activityscheduler.newpv.rosters

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class StaffViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    // ViewHolder types
    enum class BindingType { ITEM, HEADER }
}
