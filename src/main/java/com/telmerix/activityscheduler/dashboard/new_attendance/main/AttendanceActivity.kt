/*
 * Hosts the attendance navigation graph inside a toolbar layout. The start screen is chosen from
 * the "report" intent extra, and the intent extras are passed on as that screen's arguments. The
 * toolbar is linked to the nav controller with both possible start screens treated as top level,
 * and a destination listener is registered on the same controller.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import app.attendance.InjectableActivity
import app.databinding.ToolbarBinding2
import app.screening.DestinationListener
import com.telmerix.activityscheduler.R
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

class AttendanceActivity : InjectableActivity() {

    private lateinit var binding: ToolbarBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.newatt_attendance_activity
        )

        binding.lifecycleOwner = this

        setSupportActionBar(binding.toolbar)

        findNavController(R.id.new_attendance_nav_host).also {

            navController ->

            navController.navInflater.inflate(
                R.navigation.newatt_main_navigation
            ).also {

                // When extras are null or "report" is false or missing, the result is not true and
                // the attendance screen becomes the start.
                it.setStartDestination(when (intent.extras?.getBoolean("report")) {

                    true -> R.id.attendanceReportFragment

                    else -> R.id.attendanceFragment

                })

            }.apply {

                // The start destination must be set before setGraph, because the graph starts
                // navigating as soon as it is set.
                navController.setGraph(this, intent.extras)

            }

            // Both start screens are listed as top level, so neither one shows an up button,
            // whichever one the intent selected.
            AppBarConfiguration.Builder(
                R.id.attendanceFragment,
                R.id.attendanceReportFragment
            ).build().also {

                appBarConfig ->

                // Keeps the toolbar title and up button in sync with navigation
                binding.toolbar.also {

                    toolbar ->

                    NavigationUI.setupWithNavController(
                        toolbar,
                        navController,
                        appBarConfig
                    )

                }

            }

            navController.addOnDestinationChangedListener(DestinationListener(this))

        }

    }

}
