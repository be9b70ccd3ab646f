package app.rosters.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The staff list of a roster: school headers, each followed by one row per role and person. The
 * owner fills items and notifies.
 */
class LoadingAdapter : RecyclerView.Adapter<LoadingAdapter.RowHolder>() {

    @JvmField val items = ArrayList<RosterListRow>()

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is RosterListRow.RosterHeader) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = if (viewType == HEADER) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_2
        return RowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val title = holder.itemView.findViewById<TextView>(android.R.id.text1)
        when (val row = items[position]) {
            is RosterListRow.RosterHeader -> {
                title.text = row.name
                title.setTypeface(null, Typeface.BOLD)
            }
            is RosterListRow.RosterItem -> {
                title.text = row.title
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = row.subtitle
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
