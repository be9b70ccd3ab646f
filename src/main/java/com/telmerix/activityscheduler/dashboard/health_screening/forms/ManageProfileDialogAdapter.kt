/*
 * Binds Person records to one-line rows in the dialog, tinting the row whose id equals selectedId
 * and adding the type in parentheses when the holder is interactive. On each bind, the text gets
 * an ItemClickListener built from an ItemLongClickListener around onItemClick and the dialog's
 * holder, with the value 0. Each bind also launches a coroutine in the holder's scope so
 * bindStatusIcon can update the row through onSaveJob.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Person
import app.model.UserProfile
import app.screening.ItemClickListener
import com.telmerix.activityscheduler.R
import kotlinx.coroutines.launch
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ItemLongClickListener as DialogItemClickCallback

class ManageProfileDialogAdapter(private val listener: ManageProfileDialogFragment.ViewHolder, private val onItemClick: ((Int, Long) -> Unit)?, private val onSave: (suspend (Person, String, String) -> Int?)?, private val owner: UserProfile) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var editable = false
    var items : List<Person> = emptyList()
    var selectedId = 0L


    override fun getItemCount() = items.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ManageProfileDialogFragment.InnerViewHolder
        val item = items[position]


        val selected = selectedId

        val textView = viewHolder.itemView.findViewById<TextView>(android.R.id.text1)

        val onItemClickJob = DialogItemClickCallback(onItemClick, listener)

        // onSaveJob fixes onSave and owner, so bindStatusIcon only has to supply the Person that
        // checkProfileStatus receives.
        val onSaveJob: suspend (Person) -> Int? = { checkProfileStatus(onSave, owner, it) }

        textView.apply {
            text = if (viewHolder.isInteractive) String.format("%s %s (%s)", item.firstName, item.lastName, item.type) else String.format("%s %s", item.firstName, item.lastName)
            setBackgroundResource(R.drawable.button_flat_bg)
            if (item.id == selected) {
                // Either branch replaces the flat background set above: the selected row gets this
                // fixed tint and every other row gets no background.
                setBackgroundColor(Color.parseColor("#AA7F9AB1"))
            } else {
                background = null
            }
        }

        viewHolder.scope.launch(block = { bindStatusIcon(onSaveJob, item, textView) }
        )

        textView.setOnClickListener(ItemClickListener(onItemClickJob, item, 0))

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        // The holder shares the dialog holder's scope, so the coroutines launched in bind run in
        // that scope and are cancelled along with it.
        val innerViewHolder = ManageProfileDialogFragment.InnerViewHolder(view, editable, listener.scope)

        return innerViewHolder
    }


}
