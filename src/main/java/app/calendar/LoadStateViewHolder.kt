/*
 * Keeps the retry binding so the load-state adapter can toggle its spinner, message and button.
 */
package app.calendar

import androidx.recyclerview.widget.RecyclerView

import app.databinding.RetryBindingBase

class LoadStateViewHolder(val binding: RetryBindingBase) : RecyclerView.ViewHolder(binding.root)
