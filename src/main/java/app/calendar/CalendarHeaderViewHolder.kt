/*
 * Holds the header binding so the adapter can set a section's date text on each bind.
 */
package app.calendar

import androidx.recyclerview.widget.RecyclerView

import app.databinding.HeaderBinding

class CalendarHeaderViewHolder(val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root)
