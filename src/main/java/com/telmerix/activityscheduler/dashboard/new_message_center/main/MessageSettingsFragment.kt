/*
 * Shows a message-settings preference screen with two switches, push notification and direct
 * contact, and a list of topic checkboxes built at runtime. When the view is created it syncs the
 * user's subscriptions and fetches the available topics through SubscriptionViewModel. It uses
 * these to set the switches and checkboxes, and keeps the switch values in the "prefNewMCSettings"
 * shared preferences file. The Save and Logout menu items each set the saving flag and redraw the
 * menu, then do their work in a coroutine and navigate to viewResult. The two paths send bundles
 * that differ only in selectedAgl and isLogout.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import app.message.navigation.HiltMessageSettingsFragment
import app.message.navigation.MessageSettingsFragmentArgs
import app.message.navigation.MessageSettingsPreferenceListener
import app.messaging.Subscription
import app.messaging.SubscriptionActivity
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RetryPreference
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel
import kotlinx.coroutines.launch

class MessageSettingsFragment : HiltMessageSettingsFragment() {

    /**
     * Read only by onCreateOptionsMenu to enable Save. No code in this class sets it to true, so
     * Save stays disabled until something else does.
     */
    var changed = false
    /**
     * True while a save or logout coroutine runs. It disables both menu items and changes the Save
     * title.
     */
    var saving = false

    val viewModel: SubscriptionViewModel by viewModels()
    private val navArgs: MessageSettingsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // used, and neither Save nor Logout appears.
        setHasOptionsMenu(true)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before inflating, so the switches persist into the same file
        // that the menu handlers and onViewCreated read and rewrite.
        preferenceManager.sharedPreferencesName = "prefNewMCSettings"
        setPreferencesFromResource(R.xml.newmc_settings_main_preferences, rootKey)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newpv_select_team_menu, menu)
        val save = menu.findItem(R.id.save)
        val logout = menu.findItem(R.id.logout)
        // Logout is hidden entirely in admin mode, while saving only disables it.
        logout.isVisible = !navArgs.adminMode
        // For example, changed true and saving false enables Save; once saving turns true it is
        // disabled and titled "Saving".
        save.isEnabled = changed && !saving
        logout.isEnabled = !saving
        save.title = if (saving) "Saving" else "Save"
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                saving = true
                // Invalidating makes the system call onCreateOptionsMenu again, so the new saving
                // state reaches the menu before the coroutine starts.
                activity?.invalidateOptionsMenu()
                lifecycleScope.launch {
                    val toggles = viewModel.subscriptionToggles
                    // Each toggle entry becomes one SubscriptionActivity with the entry key and a
                    // status string, so a true value is sent as "subscribed" and a false one as
                    // "unsubscribed".
                    val activities = toggles.map {
                        SubscriptionActivity(it.key, "", "", "", if (it.value) "subscribed" else "unsubscribed")
                    }
                    // A key missing from the file reads as false.
                    val pushNotification = preferenceManager.sharedPreferences!!.getBoolean("push_notification", false)
                    val directContact = preferenceManager.sharedPreferences!!.getBoolean("direct_contact", false)
                    // The switch settings are sent before the subscription list, with isLogout
                    // false.
                    viewModel.updateSettings(pushNotification, directContact, isLogout = false)
                    val saveResult = viewModel.saveSubscriptions(activities)
                    // The toast reports only the saveSubscriptions outcome. The sync and
                    // navigation below run whether or not the save succeeded.
                    val toastText = if (saveResult.success) "Changes saved" else "Failed to save changes"
                    Toast.makeText(requireContext(), toastText, Toast.LENGTH_SHORT).show()

                    val result = viewModel.syncSubscription()
                    // On a failed sync the list is empty and selectedAgl becomes "". Two
                    // subscriptions (5,1,2) and (7,2,1) give "5-1-2,7-2-1".
                    val subscriptions = if (result.success) result.data as List<Subscription> else emptyList()
                    val selectedAgl = subscriptions.joinToString(",") { "${it.activityId}-${it.genderId}-${it.levelId}" }
                    // Saving is cleared and the menu redrawn before leaving the screen.
                    saving = false
                    activity?.invalidateOptionsMenu()
                    findNavController().navigate(
                        R.id.viewResult,
                        bundleOf(
                            "adminMode" to navArgs.adminMode,
                            "selectedAgl" to selectedAgl,
                            "type" to "",
                            "id" to "",
                            "conference_id" to "",
                            "school_id" to "",
                            "isLogout" to false
                        )
                    )
                }
                true
            }
            R.id.logout -> {
                saving = true
                activity?.invalidateOptionsMenu()
                lifecycleScope.launch {
                    val pushNotification = preferenceManager.sharedPreferences!!.getBoolean("push_notification", false)
                    val directContact = preferenceManager.sharedPreferences!!.getBoolean("direct_contact", false)
                    // The server gets the current switch values with isLogout true while the
                    // session is still in place, because the next lines clear it.
                    viewModel.updateSettings(pushNotification, directContact, isLogout = true)
                    val repository = viewModel.repository
                    // The session is cleared first and the signed-out flag is set afterwards;
                    // navigation then passes isLogout true and an empty selectedAgl.
                    repository.prefs.clearSession()
                    repository.prefs.setSignedOut(true)
                    findNavController().navigate(
                        R.id.viewResult,
                        bundleOf(
                            "adminMode" to navArgs.adminMode,
                            "selectedAgl" to "",
                            "type" to "",
                            "id" to "",
                            "conference_id" to "",
                            "school_id" to "",
                            "isLogout" to true
                        )
                    )
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = preferenceScreen.findPreference<PreferenceCategory>("general_category")
        val pushPreference = category?.findPreference<SwitchPreferenceCompat>("push_notification")
        // The listener tells its preferences apart by the index: 0 for push, 1 for direct contact
        // and 2 for each topic checkbox.
        pushPreference?.onPreferenceChangeListener = MessageSettingsPreferenceListener(this, 0)
        val directPreference = category?.findPreference<SwitchPreferenceCompat>("direct_contact")
        directPreference?.onPreferenceChangeListener = MessageSettingsPreferenceListener(this, 1)

        val names = preferenceScreen.findPreference<PreferenceCategory>("topics")
        if (names != null) {
            // A placeholder row with retry hidden and an empty retry action shows "Loading" until
            // the topic list arrives.
            val loading = RetryPreference(requireContext()) {
            }
            loading.showRetry = false
            loading.notifyChanged()
            loading.message = "Loading"
            names.addPreference(loading)
        }

        // The coroutine is tied to the fragment's lifecycle, so leaving the screen cancels the
        // sync and fetch.
        lifecycleScope.launch {
            // Subscriptions are keyed as "activity-gender-level"
            fun getKey(it: Subscription) = "${it.activityId}-${it.genderId}-${it.levelId}"
            val result = viewModel.syncSubscription()
            val subscriptions = if (result.success) {
                // A successful sync wipes the whole "prefNewMCSettings" file first. The
                // push_notification and direct_contact values are written back from the switches
                // below. On failure the stored values are kept.
                preferenceManager.sharedPreferences!!.edit().clear().apply()
                result.data as List<Subscription>
            } else {
                emptyList()
            }
            // Both switches are set from the first subscription only, and a value of 1 means on.
            // With no subscriptions the switches keep their current state.
            val preference = subscriptions.firstOrNull()
            if (preference != null) {
                pushPreference?.setChecked(preference.enabledNotification == 1)
                directPreference?.setChecked(preference.enabledDirect == 1)
            }
            // Runs only after the file was cleared, so the switch states are written back into it.
            if (result.success) {
                val editor = preferenceManager.sharedPreferences!!.edit()
                pushPreference?.let { editor.putBoolean("push_notification", it.isChecked) }
                directPreference?.let { editor.putBoolean("direct_contact", it.isChecked) }
                editor.apply()
            }
            // For duplicate "activity-gender-level" keys, associateBy keeps the last subscription.
            val subscriptionMap = subscriptions.associateBy { getKey(it) }
            val result2 = viewModel.getSubscriptions()
            // Removes the loading placeholder before topic rows or an error row are added.
            names?.removeAll()
            if (result2.success) {
                val items = (result2.data as List<SubscriptionActivity>).map {
                    val p = CheckBoxPreference(requireContext())
                    p.setKey(it.agl)
                    // A topic is checked only when a synced subscription with the same key has
                    // status "subscribed"; a topic with no match stays unchecked.
                    p.setChecked(subscriptionMap[it.agl]?.status == "subscribed")
                    p.setTitle(it.activityName)
                    p.setSingleLineTitle(false)
                    p.onPreferenceChangeListener = MessageSettingsPreferenceListener(this@MessageSettingsFragment, 2)
                    p
                }
                items.forEach { names?.addPreference(it) }
            } else if (names != null) {
                // On a failed topic fetch a single row shows the returned message, again with
                // retry hidden.
                val error = RetryPreference(requireContext()) {
                }
                error.showRetry = false
                error.notifyChanged()
                error.message = result2.message
                names.addPreference(error)
            }
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }

}
