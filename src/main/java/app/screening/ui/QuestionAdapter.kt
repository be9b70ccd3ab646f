/*
 * Shows ScreeningQuestion rows in a RecyclerView using two layouts: view type 0 for questions
 * whose booleanFlagCondition is "iftrue" or "iffalse", and type 1 for all others.
 * onCreateViewHolder builds a QuestionViewHolder with the matching binding and onBindViewHolder
 * fills that same binding, so both must agree on the type numbers. A row tap reports its current
 * adapter position to onItemClickListener. setItems only swaps the list reference, so refreshing
 * the view is up to the caller.
 */
package app.screening.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SwitchBinding
import app.databinding.SwitchSettingsBinding
import app.model.ScreeningQuestion
import com.telmerix.activityscheduler.R

class QuestionAdapter : RecyclerView.Adapter<QuestionViewHolder>() {
  @JvmField
  var items = ArrayList<ScreeningQuestion>()
  fun setItems(value: ArrayList<ScreeningQuestion>) { items = value }
  var onItemClickListener: ((Int) -> Unit)? = null

  fun getItem(position: Int): ScreeningQuestion {
    return items[position]
  }

  override fun getItemViewType(position: Int): Int {
    val type = items[position].booleanFlagCondition
    // "iftrue" or "iffalse" gives 0; any other value, including an empty one, gives 1.
    return if ("iftrue" == type || "iffalse" == type) {
      0
    } else {
      1
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
    val viewType = getItemViewType(position)
    val item = items[position]
    // The listener is read at bind time, so a listener set later reaches a row only after that row
    // is bound again.
    val localClickListener = onItemClickListener
    when (viewType) {
      0 -> {
        holder.redBinding.setViewModel(item)
        // Boolean questions show the title or the status text according to the switch; other types
        // hide both texts.
        if (item.type == "boolean") {
          holder.updateRedVisibility()
        } else {
          holder.redBinding.titleText.visibility = View.GONE
          holder.redBinding.statusText.visibility = View.GONE
        }
        // The switch only shows the state; taps are handled by the row
        holder.redBinding.enableSwitch.isEnabled = false
        holder.redBinding.enableSwitch.setOnCheckedChangeListener { _, _ ->
          holder.updateRedVisibility()
        }
        holder.redBinding.root.setOnClickListener {
          // Read at click time, so a moved row reports its current index; NO_POSITION during a
          // removal is ignored.
          val clicked = holder.adapterPosition
          if (clicked != RecyclerView.NO_POSITION) localClickListener?.invoke(clicked)
        }
      }
      1 -> {
        holder.greenBinding.setViewModel(item)
        if (item.type == "boolean") {
          holder.updateGreenVisibility()
        } else {
          holder.greenBinding.titleText.visibility = View.GONE
          holder.greenBinding.valueText.visibility = View.GONE
        }
        // Disabled for the same reason as the red switch, so only the row click reacts to taps.
        holder.greenBinding.switchButton.isEnabled = false
        holder.greenBinding.switchButton.setOnCheckedChangeListener { _, _ ->
          holder.updateGreenVisibility()
        }
        holder.greenBinding.root.setOnClickListener {
          val clicked = holder.adapterPosition
          if (clicked != RecyclerView.NO_POSITION) localClickListener?.invoke(clicked)
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Type 0 inflates custom_question_item into a SwitchBinding; any other type inflates the green
    // layout.
    return if (viewType == 0) {
      val binding: SwitchBinding =
          DataBindingUtil.inflate(inflater, R.layout.custom_question_item, parent, false)
      QuestionViewHolder(binding)
    } else {
      val greenBinding: SwitchSettingsBinding =
          DataBindingUtil.inflate(inflater, R.layout.custom_question_item_green, parent, false)
      QuestionViewHolder(greenBinding)
    }
  }
}
