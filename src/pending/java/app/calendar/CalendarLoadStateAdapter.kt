package app.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.RetryBindingBase

import l1.i_2
import l1.k_2

class CalendarLoadStateAdapter(
    val retry: () -> Unit
) : k_2<RecyclerView.ViewHolder>() {

    override fun C(holder: RecyclerView.ViewHolder, loadState: i_2) {
        val loadStateHolder = holder as LoadStateViewHolder
        loadStateHolder.binding.run {
            // Set on each bind so the button always calls this adapter's retry.
            retryButton.setOnClickListener { retry() }
            if (loadState is i_2.a_2) {
                // Keeps only the text before the first colon, e.g. "Timeout: read failed" shows
                // "Timeout"; a null message leaves the text null.
                errorText.text = loadState.b.localizedMessage?.split(":")?.first()
            }
            // Spinner only for i_2.b_2; error text and retry button only for i_2.a_2.
            progressBar.visibility = if (loadState is i_2.b_2) View.VISIBLE else View.GONE
            errorText.visibility = if (loadState is i_2.a_2) View.VISIBLE else View.GONE
            retryButton.visibility = if (loadState is i_2.a_2) View.VISIBLE else View.GONE
        }
    }

    override fun D(parent: ViewGroup, loadState: i_2): RecyclerView.ViewHolder {
        return LoadStateViewHolder(RetryBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
