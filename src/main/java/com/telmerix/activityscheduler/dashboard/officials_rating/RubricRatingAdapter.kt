/*
 * RecyclerView adapter that shows rubric questions and picks a click behaviour for each question
 * type. OTHER rows open a RubricItemClickListener, and COMMENT rows go through ClickDispatcher.
 * Every other type shows its score and opens SaveRatingClickListener, with bounds taken from the
 * item's weight and range. Edits come back through a per-row callback that writes the changed item
 * into items at that row and redraws the whole list. Entries are stored as ListItem and cast back
 * to RubricItemModel on bind.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import app.model.ListItem
import app.rating.RubricItemClickListener
import app.rating.SaveRatingClickListener
import com.telmerix.activityscheduler.R

class RubricRatingAdapter(@JvmField val context: Context) :
    RecyclerView.Adapter<RubricRatingAdapter.RatingViewHolder>() {

    /**
     * items is replaced as a whole by setItems and patched one slot at a time by syncDataCallback.
     */
    var items = emptyArray<ListItem>()
    /**
     * Each model is cast to ListItem, so RubricItemModel must be a ListItem. The array is rebuilt
     * and every row is refreshed.
     */
    fun setItems(models: Array<RubricItemModel>){
        val listItems = mutableListOf<ListItem>()
        for (model in models) {
            listItems.add(model as ListItem)
        }
        items = listItems.toTypedArray()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        // Every entry must be a RubricItemModel, or this cast throws.
        val item = items[position] as RubricItemModel

        // The callback captures position at bind time and overwrites that slot, so it assumes the
        // list has not shifted since the row was bound. Its argument must be a ListItem.
        val syncDataCallback: (Any?) -> Unit = {
            items[position] = it as ListItem
            notifyDataSetChanged()

        }
        // Views are looked up on every bind, because RatingViewHolder keeps no references.
        val score = holder.itemView.findViewById<TextView>(R.id.q_score)
        val icon = holder.itemView.findViewById<ImageView>(R.id.has_item_icon)
        val name = holder.itemView.findViewById<TextView>(R.id.q_name)
        val help = holder.itemView.findViewById<ImageView>(R.id.q_info)
        name.text = item.description
        when (item.type) {
            RubricItemModel.QuestionType.OTHER -> {
                score.visibility = View.GONE
                help.visibility = View.GONE
                icon.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(
                    RubricItemClickListener(
                        this,
                        item,
                        0
                    )
                )
            }
            RubricItemModel.QuestionType.COMMENT -> {
                score.visibility = View.GONE
                icon.visibility = View.GONE
                help.visibility = View.GONE
                holder.itemView.setOnClickListener(
                    ClickDispatcher(this, item, syncDataCallback)
                )
            }
            else -> {

                score.visibility = View.VISIBLE
                icon.visibility = View.GONE
                help.visibility = View.GONE
                score.text = item.prompt

                // A missing weight defaults to 1 and a missing range to (1, 1).
                val minWeight = item.weight ?: 1
                val range = item.range ?: Pair(1, 1)
                var minScore = minWeight
                var maxScore = range.second

                // Bounds are taken from the weight and the range's second value, swapped when the range is reversed
                if(range.first >= range.second){
                    // For weight 2 and range (5, 1), the bounds become 1..2. For range (1, 5)
                    // there is no swap, giving 2..5. Equal ends also swap, so the defaults give
                    // 1..1.
                    val tmp = maxScore
                    maxScore = minScore
                    minScore = tmp
                }
                // The help icon appears only when the prompt parses as a number whose integer part
                // is inside the bounds. For example, "3.7" becomes 3 and shows the icon for 2..5.
                // A non-numeric prompt keeps it hidden.
                val parsed = item.prompt.toDoubleOrNull()
                if(parsed != null && parsed.toInt() in minScore..maxScore){
                    help.setOnClickListener(RubricItemClickListener(this, item, 1))
                    help.visibility = View.VISIBLE
                }
                // The bounds computed above limit the score that SaveRatingClickListener accepts.
                holder.itemView.setOnClickListener(
                    SaveRatingClickListener(this, item, minScore, maxScore, syncDataCallback)
                )

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rubric_item, parent, false)
        // question_layout is forced visible on every newly created row.
        view.findViewById<LinearLayout>(R.id.question_layout).visibility = View.VISIBLE
        return RatingViewHolder(view)
    }


    inner class RatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
