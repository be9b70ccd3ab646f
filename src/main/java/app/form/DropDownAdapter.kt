/*
 * Backs a filterable dropdown whose rows are checkable activity rows, school rows with an optional
 * star, separator rows or plain text rows. The caller hands the full list to setFilteredItems.
 * DropDownFilter narrows that list by the typed text and publishes the result into items, which is
 * what getCount, getItem and getView read. getItemViewType picks the row kind from the item's
 * class and fields, and getView uses it both to inflate a layout and to bind it. Checked states
 * live in one map keyed by an activity's agls string, and every bind of a checkable row reads from
 * it.
 */
package app.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.model.MobSchoolInfo as Activities
import app.model.School2
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.manage.DropDownType

/**
 * Within this class multiSelect is read only by DropDownFilter; when it is false, typed text never
 * narrows the list.
 */
class DropDownAdapter<T>(
    private val context: Context,
    @JvmField
    var multiSelect: Boolean
    ) : BaseAdapter(), Filterable {

        /**
         * The rows are drawn from this list; publishResults replaces it with the filter output, so
         * it can be shorter than filteredItems.
         */
        @JvmField
        var items: List<T> = emptyList()
        /**
         * The list the filter searches; it starts as the same empty list as items, and
         * setFilteredItems replaces it.
         */
        @JvmField
        var filteredItems: List<T> = items
        @JvmField
        val checkedStates = hashMapOf<String, Boolean>()
        /**
         * The same map object as checkedStates rather than a copy, so a write through either name
         * shows under both.
         */
        @JvmField
        val selectedIds = checkedStates
        // true while the user types in the activity field (set by ActivityTextWatcher, cleared on focus loss)
        @JvmField
        var filtering = false

    // an empty id clears every checked state, otherwise only the one of the id
    fun removeChecked(id: String) {
        if(id.isEmpty()){
            checkedStates.clear()
        }else{
            checkedStates.remove(id)
        }
    }

        /**
         * getCount and getView read items, which changes only when a filter run publishes, so the
         * new list is shown only after the next filter call.
         */
        fun setFilteredItems(value: List<T>) {
            filteredItems = value
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Each call builds a new filter that holds this adapter and writes its result back into
         * it.
         */
        override fun getFilter(): Filter {
            return DropDownFilter(this)
        }

        override fun getItem(position: Int): T {
            return items[position]
        }

        override fun getViewTypeCount(): Int {
            return 4
        }

        /**
         * Worked cases: an activity with agls "coach" is a plain single row and one with any other
         * agls is checkable; a School2 with schoolId -1 is a separator and one with schoolId 5 is
         * a starred single row.
         */
        override fun getItemViewType(position: Int): Int {
            return when(items[position]){
                is Activities->{
                    when((items[position] as Activities).agls){
                        "staff", "coach", "other", "student" -> {
                            DropDownType.TYPE_SINGLE.ordinal
                        }
                        else -> {
                            DropDownType.TYPE_MULTI.ordinal
                        }
                    }
                }
                is School2-> {
                    if((items[position] as School2).schoolId < 0L)
                        DropDownType.TYPE_SEPARATOR.ordinal
                    else
                        DropDownType.TYPE_SINGLE_STAR.ordinal
                }
                else -> DropDownType.TYPE_SINGLE.ordinal
            }
        }

        /**
         * ListView reuses convertView only for the same view type, so a recycled view already has
         * the layout that this position's type needs.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = LayoutInflater.from(context)
            var view = convertView
            when {
                view == null -> {
                    view = when (getItemViewType(position)) {
                        DropDownType.TYPE_SINGLE.ordinal, DropDownType.TYPE_SINGLE_STAR.ordinal -> {
                            inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
                        }
                        DropDownType.TYPE_SEPARATOR.ordinal -> {
                            inflater.inflate(R.layout.separator_item, parent, false)
                        }
                        else -> {
                            inflater.inflate(
                                android.R.layout.simple_list_item_multiple_choice,
                                parent,
                                false
                            )
                        }
                    }
                }
            }

            when {

                // A null tag means either a freshly inflated view or a separator view, which never
                // receives a holder, so separators land here on every reuse and get nothing bound.
                view.tag == null -> {
                    val isSingle = when (getItemViewType(position)) {
                        DropDownType.TYPE_SINGLE.ordinal, DropDownType.TYPE_SINGLE_STAR.ordinal -> {
                            true
                        }
                        DropDownType.TYPE_SEPARATOR.ordinal -> {
                            false
                        }
                        else -> {
                            false
                        }
                    }
                    when {
                        isSingle -> {
                            val holder = ViewHolder(
                                view.findViewById<TextView>(android.R.id.text1)
                            )
                            view.tag = holder
                            // The label shows the item's toString; for a School2 the star sits in
                            // the end slot when isSelected is true, and 0 removes any star left by
                            // an earlier row.
                            val dropdownItem = items[position]
                            holder.label.text = dropdownItem.toString()
                            when (dropdownItem) {
                                is School2 -> {
                                    holder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        0,
                                        0,
                                        when(dropdownItem.isSelected) {
                                            false -> 0
                                            else -> R.drawable.ic_star
                                        }
                                        ,
                                        0
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        getItemViewType(position) == DropDownType.TYPE_SEPARATOR.ordinal -> {
                        }
                        else -> {
                            // Only an Activities item yields the multi type in getItemViewType, so
                            // the cast below holds for this branch.
                            val holder = ViewHolderMulti(
                                view.findViewById<CheckedTextView>(android.R.id.text1)
                            )
                            view.tag = holder
                            val activity = items[position] as Activities
                            holder.checkedLabel
                                .text = activity.toString()
                            // An agls key missing from the map shows the row as unchecked.
                            holder.checkedLabel.isChecked = checkedStates[activity.agls] ?: false
                        }
                    }
                }
                else -> {
                    // A recycled view of a single or multi type already carries the matching
                    // holder from the branch above, so the casts of view.tag fit the type.
                    val isSingle = when (getItemViewType(position)) {
                        DropDownType.TYPE_SINGLE.ordinal, DropDownType.TYPE_SINGLE_STAR.ordinal -> {
                            true
                        }
                        DropDownType.TYPE_SEPARATOR.ordinal -> {
                            false
                        }
                        else -> {
                            false
                        }
                    }
                    when {
                        isSingle -> {
                            val holder = view.tag as ViewHolder
                            val dropdownItem = items[position]
                            holder.label.text = dropdownItem.toString()
                            when(dropdownItem){
                                is School2 ->{
                                    holder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        0,
                                        0,
                                        when(dropdownItem.isSelected) {
                                            false -> 0
                                            else -> R.drawable.ic_star
                                        }
                                        ,
                                        0
                                    )
                                }
                                else ->{

                                }
                            }
                        }
                        getItemViewType(position) == DropDownType.TYPE_SEPARATOR.ordinal -> {
                        }
                        else -> {
                            val holder = view.tag as ViewHolderMulti
                            val activity = items[position] as Activities
                            holder.checkedLabel
                                .text = activity.toString()
                            holder.checkedLabel.isChecked = checkedStates[activity.agls] ?: false
                        }
                    }
                }
            }

            return view
        }

        /**
         * The id is just the position, so the same item gets a different id once a filter run
         * reorders or shortens items.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        class ViewHolder(val label: TextView)
        class ViewHolderMulti(val checkedLabel: CheckedTextView)

        class DropDownFilter<T>(private val adapter: DropDownAdapter<T>) : Filter() {
            /**
             * Android runs this off the main thread, and it reads adapter.filteredItems as it
             * stands at that moment.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                // A null or empty constraint, or a single-select adapter, passes the whole
                // filteredItems list through unchanged.
                when(constraint == null || constraint.isEmpty() || ! adapter.multiSelect){
                    false -> {
                        // case-insensitive match
                        val filtered =
                            adapter.filteredItems.filter { it.toString().contains(constraint!!, ignoreCase = true) }
                        // Example: with multiSelect on and the constraint "ma", items whose text
                        // is "Math", "Drama" and "Art" filter down to "Math" and "Drama".
                        results.values = filtered
                        results.count = filtered.size
                    }
                    else -> {
                        results.values = adapter.filteredItems
                        results.count = adapter.filteredItems.size
                    }
                }
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                results?.also { result ->
                    adapter.apply {
                        // values is always the List<T> that performFiltering set, so this
                        // unchecked cast matches it.
                        items = result.values as List<T>
                        // results.count is the size of the filtered list
                        when{
                            // An empty result invalidates the list, which tells the widget the
                            // data is gone rather than only changed.
                            result.count > 0 -> {
                                notifyDataSetChanged()
                            }
                            else -> {
                                notifyDataSetInvalidated()
                            }
                        }
                    }
                }
            }
        }
}
