/*
 * Binds the paging load-state row that LoadStateAdapter adds or removes. While loading it shows a
 * spinner. On error it shows a message and a button that calls the retry function given at
 * construction. For other states all three are hidden.
 */
package app.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.RetryBindingBase

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class CalendarLoadStateAdapter(
    val retry: () -> Unit
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        val loadStateHolder = holder as LoadStateViewHolder
        loadStateHolder.binding.run {
            retryButton.setOnClickListener { retry() }
            if (loadState is LoadState.Error) {
                // Keeps only the text before the first colon, so "Timeout: socket closed" gives
                // "Timeout". A null message sets null text. On other states the old text is left
                // in place but hidden below.
                messageText.text = loadState.error.localizedMessage?.split(":")?.first()
            }
            // Spinner only for LoadState.Loading; error text and retry button only for LoadState.Error.
            progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
            messageText.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
            retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        return LoadStateViewHolder(RetryBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
