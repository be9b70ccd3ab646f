/*
 * Builds the password-reset form. It shows or hides the dashboard button menu according to a
 * feature flag, binds a fragment-scoped auth view model, and attaches click listeners plus an
 * observer on the reset email. When another flag is on, the card view is clickable; otherwise it
 * is made unclickable and the error text loses its drawables. A school picked in another activity
 * returns through onActivityResult under request code 724 and is copied into the view model's
 * selected school and school name.
 */
package com.telmerix.activityscheduler.newpv.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import avatar.letter.ViewModelFactoryProvider
import flags.FeatureFlags
import app.dashboard.DashboardActivityViewModel
import app.databinding.FormInputBinding
import app.login.ui.AuthViewModel as LoginViewModel
import app.login.ui.ResetPasswordClickListener
import app.observers.DispatchingObserver

import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.model.School

class ResetPasswordFragment : Fragment() {

    companion object {
        const val defaultValue = 0
    }

    lateinit var viewModel: LoginViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            724 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Requires the result intent to carry a School under "school", because this
                    // cast does not accept null.
                    val select = data.getSerializableExtra("school") as School
                    viewModel.selectedSchool.setValue(select)
                    viewModel.schoolName.setValue(select.schoolName)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FormInputBinding =
            FormInputBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val application = requireNotNull(activity).application

        val activityFactory =
            ViewModelFactoryProvider.createMessageCenterViewModel(application)
        ViewModelProvider(
            requireActivity(),
            activityFactory
        ).get(DashboardActivityViewModel::class.java).showButtonMenu.setValue(
            FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "with_ads", true)
        )

        val loginFactory = ViewModelFactoryProvider.createAttendanceViewModelFactory(application)
        // onActivityResult writes to this view model, so it must be assigned before any result is
        // delivered.
        viewModel = ViewModelProvider(
            this, loginFactory
        ).get(
            LoginViewModel::class.java
        )

        binding.formModel = viewModel

        if (FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "non_standalone")) {
            binding.cardView.setOnClickListener(ResetPasswordClickListener(this, 0))
        } else {
            binding.cardView.isClickable = false
            binding.errorText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // The same listener class is used for the card view, this button and the end icon, built
        // with 0, 1 and 2 respectively.
        binding.submitButton.setOnClickListener(ResetPasswordClickListener(this, 1))
        binding.inputLayout.setEndIconOnClickListener(ResetPasswordClickListener(this, 2))

        viewModel.resetEmail.observe(viewLifecycleOwner, DispatchingObserver(binding))

        return binding.root
    }
}
