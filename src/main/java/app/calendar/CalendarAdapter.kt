/*
 * Shows a paged RecyclerView list that mixes date headers and calendar events. getItemViewType
 * turns each item's subtype into a layout id, and onCreateViewHolder inflates the matching binding
 * for that id. onBindViewHolder then fills the holder, casting it to the type that the same item
 * subtype produced. Event rows get a status color, a strike-through title and a click listener;
 * header rows get only their date text. DIFF_CALLBACK lets paging match events by dateId and
 * headers by date when new pages arrive.
 */
package app.calendar

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.databinding.CalendarEventBinding3
import app.databinding.HeaderBinding
import app.ui.listeners.DispatchingClickListener

import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

class CalendarAdapter : PagingDataAdapter<CalendarListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read at bind time and captured per row, so setting it later reaches already bound rows only
     * after they are bound again.
     */
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view type is a layout id from getItemViewType; every id other than the event layout,
        // the header layout included, yields a header holder.
        return if (viewType == R.layout.newpv_calendar_item)
            CalendarItemViewHolder(
                CalendarEventBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        else
            CalendarHeaderViewHolder(
                HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            // Paging gives null for a position whose data is not loaded yet; such a row is left as
            // it is.
            null -> {}
            is CalendarListItem.EventItem -> {
                // The cast holds because event items get the event layout, which
                // onCreateViewHolder turns into a CalendarItemViewHolder.
                val eventHolder = holder as CalendarItemViewHolder
                val schedule: CalendarEvent = item.event
                // Captured once so the listener attached below keeps the callback that was current
                // at this bind.
                val onClickListener = onItemClickListener
                eventHolder.binding.run {
                    event = schedule
                    // The status text sits between parentheses; its wording picks the label color
                    val statusString = schedule.status.trim('(', ')')
                    val context = root.context
                    // trim drops only leading and trailing parentheses, so "(Time Changed)"
                    // becomes "Time Changed". Branch order matters: "Postponed" is checked first
                    // and wins. The three exact names are green. Any other text containing
                    // "Changed" or "Rescheduled" is orange, so "Date & Time Changed" is orange.
                    // Anything else is red.
                    statusView.setTextColor(
                        when {
                            "Postponed" in statusString -> {
                                ContextCompat.getColor(
                                    context,
                                    R.color.schedule_status_yellow
                                )
                            }
                            // Exact set membership, not a substring test, so "Date, Time &
                            // Location Changed" misses here and falls through to orange.
                            statusString in setOf("Time Changed", "Location Changed", "Time & Location Changed") -> {
                                ContextCompat.getColor(
                                    context,
                                    R.color.schedule_status_green
                                )
                            }
                            "Rescheduled" in statusString ||
                            "Date Changed" in statusString ||
                            "Date & Time Changed" in statusString ||
                            "Date, Time & Location Changed" in statusString ||
                            "Date, Time and Location Changed" in statusString ||
                            "Changed" in statusString -> {
                                ContextCompat.getColor(
                                    context,
                                    R.color.schedule_status_orange
                                )
                            }
                            else ->  Color.RED
                        }
                    )
                    // Only the exact string "1" sets the flag. Any other value clears it, which a
                    // recycled view needs because it may still carry the flag from an earlier
                    // event.
                    titleView.paintFlags = if (schedule.statusStrikeOut == "1") {
                        titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                    // A new listener is made on each bind from the captured callback and this
                    // holder.
                    root.setOnClickListener(DispatchingClickListener(onClickListener, eventHolder))
                }
            }
            is CalendarListItem.SectionItem -> {
                // The cast holds because section items map to the header layout, which
                // onCreateViewHolder turns into a header holder.
                val headerHolder = holder as CalendarHeaderViewHolder
                headerHolder.binding.headerText.text = item.date
            }
        }
    }

    /**
     * A null placeholder item has no type here and throws UnsupportedOperationException.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CalendarListItem.EventItem -> R.layout.newpv_calendar_item
            is CalendarListItem.SectionItem -> R.layout.newpv_calendar_item_header
            else -> throw UnsupportedOperationException("Unknown view")
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<CalendarListItem> = object : DiffUtil.ItemCallback<CalendarListItem>() {
            // Uses the data-class equals of EventItem and SectionItem, which compares the wrapped
            // event or date string.
            override fun areContentsTheSame(oldItem: CalendarListItem, newItem: CalendarListItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: CalendarListItem,
                newItem: CalendarListItem
            ): Boolean {
                // Events match when their dateId is equal, and headers when their date strings are
                // equal. An event and a header never match, even if the event's dateId equals the
                // header's date.
                return (oldItem is CalendarListItem.EventItem
                        && newItem is CalendarListItem.EventItem
                        && oldItem.event.dateId == newItem.event.dateId)
                    || (oldItem is CalendarListItem.SectionItem
                        && newItem is CalendarListItem.SectionItem
                        && oldItem.date == newItem.date)
            }
        }
    }
}
