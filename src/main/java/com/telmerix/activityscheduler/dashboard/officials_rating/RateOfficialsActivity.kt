/*
 * Hosts RateOfficialsFragment in fragment_container and passes activity results and back presses
 * to it. The fragment gets the launching intent's extras as its arguments. Back first leaves the
 * coach view if one is open, and only otherwise finishes with RESULT_OK.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import app.base2.DashboardBaseActivity
import com.telmerix.activityscheduler.R

class RateOfficialsActivity : DashboardBaseActivity() {

    /**
     * After re-creation, onCreate replaces this with the restored fragment, so later calls reach
     * the fragment that is on screen.
     */
    var rateOfficialsFragment = RateOfficialsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!resources.getBoolean(R.bool.isTablet)) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_rate_officials)

        // Adding the fragment only on a fresh start keeps the fragment the system restores from
        // being added a second time.
        if (savedInstanceState == null) {

            rateOfficialsFragment.arguments = intent.extras

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, rateOfficialsFragment)
                .commit()
        } else {
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as? RateOfficialsFragment)
                ?.let { rateOfficialsFragment = it }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the fragment, whatever its requestCode.
        rateOfficialsFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        var moveOnBack = true
        // With a coach selected, back clears the flag and shows chooseCoachFragment in
        // fragment_content under the tag "COACH". The screen stays open, and a later back press
        // can finish it.
        if (rateOfficialsFragment.coachSelected) {
            rateOfficialsFragment.coachSelected = false
            rateOfficialsFragment.requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, rateOfficialsFragment.chooseCoachFragment, "COACH")
                .commit()
            moveOnBack = false
        }
        if (moveOnBack) {
            val intent = Intent()
            setResult(RESULT_OK, intent)
            super.onBackPressed()
        }
    }
}
