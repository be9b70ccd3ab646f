package app.myteams.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ListScreenBinding

class ScheduleTabClickListener(
    private val binding: ListScreenBinding,
    private val action: Int,
) : View.OnClickListener {

    /**
     * Action 0 passes one less than findFirstVisibleItemPosition() to smoothScrollToPosition when it is above zero; at 0 the right button
     * is hidden and the left one shown. Action 1 picks tab 0 and any other value picks tab 2.
     */
    override fun onClick(v: View) {
        when(action) {
            0 -> {
                val lm = binding.primaryList.layoutManager as LinearLayoutManager
                val firstVisible = lm.findFirstVisibleItemPosition()
                if (firstVisible > 0) {
                    binding.primaryList.smoothScrollToPosition(firstVisible - 1)
                    if (firstVisible - 1 == 0) {
                        binding.rightButton.visibility = View.INVISIBLE
                        binding.leftButton.visibility = View.VISIBLE
                    }
                }
            }
            1 -> binding.tabs.getTabAt(0)?.select()
            else -> binding.tabs.getTabAt(2)?.select()
        }
    }
}
