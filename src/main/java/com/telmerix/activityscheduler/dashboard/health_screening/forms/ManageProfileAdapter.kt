/*
 * Binds Person records to one-line text rows. Each row shows the name, adds the type in
 * parentheses when the holder is in edit mode, and shows a trailing check icon when its id equals
 * selectedId. On each bind, onItemClick and the fragment's holder are wrapped in a
 * ProfileLongClickHandler, which goes to an ItemClickListener on the text along with the row's
 * Person and the value 1. items and selectedId are plain fields, so after changing them the caller
 * must notify the adapter before rows redraw.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Person
import app.screening.ItemClickListener
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileLongClickHandler as FragmentItemClickCallback

class ManageProfileAdapter(private val onItemClick: ((Int, Long) -> Unit)?, private val listener: ManageProfileFragment.ProfileViewHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var editable = false
        var items : List<Person> = emptyList()
        /**
         * With the default of 0, a Person whose id is 0 shows the check icon.
         */
        var selectedId = 0L


        override fun getItemCount() = items.size


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ManageProfileFragment.SimpleViewHolder
            val item = items[position]


            val selected = selectedId

            val textView = viewHolder.itemView.findViewById<TextView>(android.R.id.text1)

            val onItemClickJob = FragmentItemClickCallback(onItemClick, listener)
            textView.apply {
                text = if (viewHolder.editMode) String.format("%s %s (%s)", item.firstName, item.lastName, item.type) else String.format("%s %s", item.firstName, item.lastName)
                setBackgroundResource(R.drawable.button_flat_bg)
                if (item.id == selected) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_baseline_check_24,0)
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                }
            }

            textView.setOnClickListener(ItemClickListener(onItemClickJob, item, 1))

        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            // editable is read only when a holder is made, so holders that already exist keep
            // their edit mode.
            val innerViewHolder = ManageProfileFragment.SimpleViewHolder(view, editable)

            return innerViewHolder
        }


    }
