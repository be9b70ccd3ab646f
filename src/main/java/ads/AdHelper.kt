package ads

import androidx.fragment.app.Fragment
import app.base2.BaseActivity
import com.telmerix.activityscheduler.BuildConfig
import com.telmerix.activityscheduler.newpv.main.AdViewProvider
import flags.FeatureFlags

object AdHelper {

    // In builds with ads, loads a fresh ad into the ad area of the dashboard hosting the fragment.
    @JvmStatic
    fun maybeShowDashAd(fragment: Fragment) {
        if (!FeatureFlags.isEnabled(BuildConfig.FLAVOR, "with_ads", true)) return
        val activity = fragment.activity
        if (activity is AdViewProvider && activity is BaseActivity) {
            activity.presenter.loadInto(activity.getAdView())
        }
    }
}
