/*
 * Shows a settings screen with a single "Change school" entry and can wipe the user's stored state
 * and restart setup. onCreateView fetches the activity-scoped DashboardActivityViewModel before
 * the preference list becomes a view. resetPreferences clears caches and preferences through that
 * view model, then opens SetupActivity and finishes the host activity.
 */
package com.telmerix.activityscheduler.newpv.main

import app.contacts.Presenter as FragmentActionListener
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.setup.SetupActivity
import avatar.letter.ViewModelFactoryProvider
import app.dashboard.DashboardActivityViewModel

class ToolsFragment : PreferenceFragmentCompat() {

    lateinit var actViewModel: DashboardActivityViewModel
    companion object { const val defaultIndex = 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val application = requireNotNull(this.activity).application
        val savedStateHandle = requireActivity().viewModelStore

        // Uses the host activity's ViewModelStore, so if another fragment already created a
        // DashboardActivityViewModel there, that instance is returned and this factory is not
        // used.
        savedStateHandle.apply {
            val factory = ViewModelFactoryProvider.createMessageCenterViewModel(application)
            actViewModel = ViewModelProvider(this, factory).get(DashboardActivityViewModel::class.java)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        // The screen is built in code rather than from XML; its single entry hands clicks to the
        // listener created with this fragment.
        val screen = preferenceManager.createPreferenceScreen(context)

        Preference(context).apply {
            title = "Change school"
            setIcon(R.drawable.sync)
            onPreferenceClickListener = FragmentActionListener(this@ToolsFragment)
            screen.addPreference(this)
        }
        preferenceScreen = screen
    }

    fun resetPreferences() {
        // The repository cache and general prefs are cleared first, then each settings store, and
        // the session is marked signed out. SetupActivity starts only from the clearCached
        // callback, and finish removes this activity from the back stack.
        actViewModel.run {
            repository.clearLocalCache()
            prefs.edit().clear().apply()
        }
        actViewModel.run {
            repository.prefSetup.clear()
            repository.prefUser.clear()
            repository.prefScheduleCache.clearPrivate()
            repository.prefDashboard.clearSession()
            repository.prefDashboard.setSignedOut(true)
        }
        actViewModel.clearCached {
            val i = Intent(activity, SetupActivity::class.java)
            startActivity(i)
            activity?.finish()
        }
    }
}
