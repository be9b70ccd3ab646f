package app.form

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.databinding.AvatarItemBinding
import app.model.ScreeningEntry
import com.telmerix.activityscheduler.R

/**
 * The paged screening list of the admin screen: one row per entry with the participant, the time
 * sent and the status icon. A tap hands the row's position and entry to onItemClick.
 */
class ScreeningDataAdapter : PagingDataAdapter<ScreeningEntry, BindingViewHolder>(ENTRY_DIFF) {

    var onItemClick: (Int, ScreeningEntry?) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(
            DataBindingUtil.inflate<AvatarItemBinding>(
                LayoutInflater.from(parent.context), R.layout.screening_data_item, parent, false
            )
        )

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val entry = getItem(position)
        holder.dataBinding.setAvatarModel(entry)
        holder.dataBinding.executePendingBindings()
        holder.dataBinding.root.setOnClickListener { onItemClick(holder.bindingAdapterPosition, entry) }
    }

    private companion object {
        val ENTRY_DIFF = object : DiffUtil.ItemCallback<ScreeningEntry>() {
            override fun areItemsTheSame(oldItem: ScreeningEntry, newItem: ScreeningEntry) =
                oldItem.screeningId == newItem.screeningId

            override fun areContentsTheSame(oldItem: ScreeningEntry, newItem: ScreeningEntry) =
                oldItem == newItem
        }
    }
}
