package setupui

import androidx.lifecycle.Observer
import com.telmerix.activityscheduler.newpv.setup.ChooseSchoolFragment

/**
 * Shows the school list's progress bar while the list loads.
 */
class LoadingObserver(private val fragment: ChooseSchoolFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.binding.progressBar.show() else fragment.binding.progressBar.hide()
    }
}
