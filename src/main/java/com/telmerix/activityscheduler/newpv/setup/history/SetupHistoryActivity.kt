/*
 * Hosts SetupHistoryFragment in the layout's container view. The action bar is titled "Setup
 * History" and shows an up arrow.
 */
package com.telmerix.activityscheduler.newpv.setup.history

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.FrameContainerBinding
import com.telmerix.activityscheduler.R

class SetupHistoryActivity : AppCompatActivity() {

    /**
     * Up navigation just finishes this activity instead of opening a parent. Returning true marks
     * the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<FrameContainerBinding>(this,
                R.layout.newpv_setup_history_activity)
        binding.lifecycleOwner = this

        val actionBar = supportActionBar

        actionBar?.apply {
            setTitle("Setup History")
            setDisplayHomeAsUpEnabled(true)
        }

        // The fragment is added to containerView by id with no tag, and the transaction is
        // committed.
        supportFragmentManager.beginTransaction()
                .add(binding.containerView.id, SetupHistoryFragment(), null)
                .commit()
    }
}
