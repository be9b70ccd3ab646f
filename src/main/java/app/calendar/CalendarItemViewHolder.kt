/*
 * Keeps an event row's binding so the adapter can set the event, status color and click listener
 * on each bind.
 */
package app.calendar

import androidx.recyclerview.widget.RecyclerView

import app.databinding.CalendarEventBinding3

class CalendarItemViewHolder(val binding: CalendarEventBinding3) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
