package com.telmerix.activityscheduler.newpv.main

import android.content.Intent
import android.view.MenuItem

/**
 * "AD/Coach View" in the drawer: a signed-in AD or coach goes back to the admin dashboard, which
 * becomes the root of a fresh task.
 */
class CoachViewClickListener(private val activity: DashboardActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val intent = Intent(activity, com.telmerix.activityscheduler.DashboardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
        return true
    }
}
