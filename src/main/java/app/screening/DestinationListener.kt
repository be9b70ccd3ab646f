/*
 * Reacts to navigation changes in one of four host activities by adjusting that host's app bar,
 * content visibility or keyboard for the new destination. Each public constructor accepts one
 * activity type; the private constructor stores it as Any, and onDestinationChanged dispatches on
 * its runtime type. The form host collapses and locks its app bar on the sign-in and
 * profile-management screens and reopens it on the form and profile screens. The other hosts hide
 * the soft keyboard on every change, and the dashboard also toggles its coordinator layout around
 * the direct-message detail.
 */
package app.screening

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.broadcast.ContinuationHelper
import app.ui.util.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity
import com.telmerix.activityscheduler.newpv.main.DashboardActivity

/**
 * Keeping this constructor private means only the four typed constructors can create a listener,
 * so host always matches one branch of the when below.
 */
class DestinationListener private constructor(val host: Any) : NavController.OnDestinationChangedListener {
    constructor(activity: FormActivity) : this(host = activity)
    constructor(activity: AttendanceActivity) : this(host = activity)
    constructor(activity: MessageCenterActivity) : this(host = activity)
    constructor(activity: DashboardActivity) : this(host = activity)

    override fun onDestinationChanged(controller: NavController,
                                      destination: NavDestination,
                                      bundle: Bundle?) {
        when(host) {
            is FormActivity -> host.apply {
                when(destination.id) {
                    R.id.signInFragment,
                    R.id.manageProfileFragment -> {
                        // Collapse the app bar and keep the user from dragging it open
                        binding.appBar.setExpanded(false, true)
                        ViewUtils.setVisible(binding.scrollView, false)
                        val layoutParams =
                            binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
                        // The drag callback belongs to a Behavior instance, so a new Behavior
                        // carrying it is installed in the app bar's layout params.
                        layoutParams.behavior = AppBarLayout.Behavior().apply {
                            setDragCallback(AppBarDragDisabler())
                        }
                    }
                    R.id.screeningFormFragment,
                    R.id.profileFragment -> {
                        // The app bar is made visible directly, while the scroll view hidden by
                        // the branch above is shown again through ViewUtils.
                        binding.appBar.visibility = View.VISIBLE
                        ViewUtils.setVisible(binding.scrollView, true)
                        binding.appBar.setExpanded(true)
                        binding.shimmerLayout.startShimmer()
                    }
                    else -> { }
                }
            }

            is AttendanceActivity -> host.apply {
                // The focused view, if there is one, is used to hide the keyboard; with nothing
                // focused the call is skipped.
                currentFocus?.let { ContinuationHelper.hideKeyboard(it) }
            }

            is MessageCenterActivity -> host.apply {
                currentFocus?.let { ContinuationHelper.hideKeyboard(it) }
            }

            is DashboardActivity -> host.apply {
                currentFocus?.let { ContinuationHelper.hideKeyboard(it) }

                when (destination.id) {
                    // Only the direct message detail collapses the app bar and hides the
                    // coordinator layout; other destinations restore them if they were hidden.
                    R.id.messageDirectDetailFragment -> {
                        binding.appBarLayout.setExpanded(false, true)
                        ViewUtils.setVisible(binding.coordinatorLayout, false)
                    }

                    else -> {
                        // Restoring only when the layout is hidden keeps the app bar from being
                        // re-expanded on every move between ordinary destinations.
                        if (binding.coordinatorLayout.visibility != View.VISIBLE) {
                            ViewUtils.setVisible(binding.coordinatorLayout, true)
                            binding.appBarLayout.setExpanded(true, true)
                        }
                    }
                }
            }
        }
    }
}
