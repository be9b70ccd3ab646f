package app.history

import androidx.lifecycle.Observer
import app.setup2.HistoryItem
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryFragment

/**
 * Puts each new setup history into the history list.
 */
class HistoryObserver(private val adapter: SetupHistoryFragment.HistoryAdapter) : Observer<List<HistoryItem>> {
    override fun onChanged(value: List<HistoryItem>) {
        adapter.data.clear()
        adapter.data.addAll(value)
        adapter.notifyDataSetChanged()
    }
}
