/*
 * Builds the forgot-password form and binds it to a ConfirmPasswordViewModel scoped to this
 * fragment. The new-password and confirm-password LiveData each feed one of two different
 * DispatchingObserver classes, imported under separate names; the confirm-password one also
 * receives the fragment. The save button's listener receives both the fragment and the binding.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.observers.DispatchingObserver as NewPasswordObserver
import app.databinding.InputFormBinding
import app.ui.listeners.DispatchingClickListener
import com.telmerix.activityscheduler.R
import app.dialog.DispatchingObserver as ConfirmPasswordObserver
import app.screening.ConfirmPasswordViewModel
import app.screening.ForgotPasswordFragmentArgs

class ForgotPasswordFragment : Fragment()
{
    companion object
    {
        const val NONE = 0
    }
    val navArgs : ForgotPasswordFragmentArgs by navArgs()
    lateinit var viewModel: ConfirmPasswordViewModel


    override fun onCreateView(
        inflater : LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View
    {
        val userInfoBinding =
            DataBindingUtil.inflate<InputFormBinding>(
                inflater,
                R.layout.health_screening_forgot_password_fragment,
                container,
                false
            ).apply {
                lifecycleOwner = viewLifecycleOwner
                // Inside apply this means the binding, so the fragment is named explicitly as the
                // owner and the view model lives as long as the fragment.
                viewModel =
                    ViewModelProvider(this@ForgotPasswordFragment).get(
                        ConfirmPasswordViewModel::class.java
                    )
                setModel(viewModel)
                // Bound to viewLifecycleOwner, so the observers are removed when the view is
                // destroyed and are not added twice when it is rebuilt.
                viewModel.newPassword.observe(viewLifecycleOwner, NewPasswordObserver(this))
                viewModel.confirmPassword.observe(viewLifecycleOwner, ConfirmPasswordObserver(
                    this, this@ForgotPasswordFragment))
                saveButton.setOnClickListener(DispatchingClickListener(this@ForgotPasswordFragment, this))
            }
        return userInfoBinding.root
    }
}
