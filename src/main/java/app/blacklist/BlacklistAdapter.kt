package app.blacklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.BlacklistEntry

/**
 * The blocked e-mail addresses of the blacklist screen, one row each. data is edited in place by
 * the swipe-to-delete and undo handlers.
 */
class BlacklistAdapter : RecyclerView.Adapter<BlacklistAdapter.ViewHolder>() {

    @JvmField
    var data = ArrayList<BlacklistEntry>()

    fun setItems(items: List<BlacklistEntry>) {
        data = ArrayList(items)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.emailText.text = data[position].email
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val emailText: TextView = view.findViewById(android.R.id.text1)
    }
}
