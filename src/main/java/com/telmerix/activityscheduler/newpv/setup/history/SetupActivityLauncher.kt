/*
 * Starts SetupActivity from the fragment's activity as the root of a fresh task, clearing the
 * existing task. Any exception is printed and swallowed, including the one requireActivity throws
 * when the fragment is not attached.
 */
package com.telmerix.activityscheduler.newpv.setup.history

import android.content.Intent
import com.telmerix.activityscheduler.newpv.setup.SetupActivity

class SetupActivityLauncher(private val fragment : SetupHistoryFragment) : () -> Unit {

    override fun invoke() {

        try {
            Intent(fragment.requireActivity(),
                    SetupActivity::class.java).apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                fragment.startActivity(this)
            }
        }
        catch (exception : Exception) {
            exception.printStackTrace()
        }
    }

}
