/*
 * Inflates the setup layout through data binding, with this activity as lifecycle owner. It then
 * gets the school search view model from a ViewModelProvider scoped to this activity. Because the
 * provider is scoped to the activity, later requests for the same class with this activity as
 * owner return the same instance across configuration changes.
 */
package com.telmerix.activityscheduler.newpv.setup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.TextImageBinding
import app.school.SchoolSearchViewModel as SetupActivityViewModel
import avatar.letter.ViewModelFactoryProvider
import com.telmerix.activityscheduler.R

class SetupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<TextImageBinding>(this,
            R.layout.newpv_setup_activity)
        binding.lifecycleOwner = this

        // create view model
        val factory = ViewModelFactoryProvider.createSettingsViewModelFactory(application)
        val viewModel = ViewModelProvider(this, factory)[SetupActivityViewModel::class.java]

    }

}
