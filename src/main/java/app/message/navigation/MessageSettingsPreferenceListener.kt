/*
 * Reacts to a preference change on MessageSettingsFragment by setting its changed flag and
 * invalidating the activity's options menu, and accepts every new value by returning true.
 */
package app.message.navigation

import androidx.preference.Preference
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageSettingsFragment

class MessageSettingsPreferenceListener(
        private val fragment: MessageSettingsFragment,
        private val kind: Int
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when (kind) {
            0 -> {
                fragment.changed = true
                fragment.activity?.invalidateOptionsMenu()
                true
            }
            1 -> {
                fragment.changed = true
                fragment.activity?.invalidateOptionsMenu()
                true
            }
            else -> {
                // Any kind other than 0 or 1 also records the new value in subscriptionToggles
                // under the preference key; newValue must be a Boolean, or the cast throws.
                fragment.viewModel.subscriptionToggles[preference.key] = newValue as Boolean
                fragment.changed = true
                fragment.activity?.invalidateOptionsMenu()
                true
            }
        }
    }
}
