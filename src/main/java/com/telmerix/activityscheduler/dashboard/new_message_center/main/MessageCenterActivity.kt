/*
 * Hosts the message center: it inflates a data-bound layout, makes its toolbar the action bar and
 * sets its title. It then loads the navigation graph into the nav host, passing the launching
 * intent's extras as the start destination's arguments. The toolbar is wired to the nav controller
 * with the main message screen as the only top-level destination. A DestinationListener built from
 * this activity is registered for destination changes.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.telmerix.activityscheduler.R
import app.databinding.AppBarBinding
import app.message.navigation.HiltComponentActivity
import app.screening.DestinationListener

class MessageCenterActivity : HiltComponentActivity() {

    lateinit var binding: AppBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.newmc_main_activity)
        // Lets LiveData-backed expressions in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this

        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.title = "Message Center"

        val navController = findNavController(R.id.new_message_center_nav_host)

        // May be null, in which case the graph starts with no arguments.
        val direction = intent.extras

        navController.setGraph(R.navigation.new_message_center_navigation, direction)

        // The message main screen is the only top-level destination
        val appBarConfig = AppBarConfiguration.Builder(R.id.messageMainFragment).build()

        // Called after setGraph so the toolbar sees the loaded graph, and it shows no up arrow on
        // messageMainFragment.
        toolbar.setupWithNavController(navController, appBarConfig)
        navController.addOnDestinationChangedListener(DestinationListener(this))
    }
}
