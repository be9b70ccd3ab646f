/*
 * Builds the sign-in screen by inflating the login form, hiding the dashboard's button menu
 * through the activity-scoped dashboard view model, and binding a fragment-scoped auth view model
 * to the form. It writes a version string into that view model, built from package info and the
 * build flavor. It then tints the login image and attaches click listeners and field-error
 * observers that are given this fragment or the binding. The options menu is enabled only when a
 * feature flag is on, and a chosen menu item is routed to the navigation destination with the same
 * id.
 */
package com.telmerix.activityscheduler.newpv.login

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import androidx.core.content.ContextCompat
import avatar.letter.AppVersionUtils
import avatar.letter.ViewModelFactoryProvider
import flags.FeatureFlags
import app.dashboard.DashboardActivityViewModel
import app.databinding.LoginFormBinding
import app.login.ui.AuthViewModel as LoginViewModel
import app.login.ui.FieldErrorObserver
import app.login.ui.LoginClickListener
import androidx.navigation.ui.NavigationUI
import app.ui.listeners.DispatchingClickListener

import com.telmerix.activityscheduler.R

class LoginFragment : Fragment() {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val secondaryMenu = FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "non_standalone")

        // When the flag is off, onCreateOptionsMenu is never called, so the menu below never
        // appears.
        setHasOptionsMenu(secondaryMenu)
        val mContext = requireActivity()
        mContext.getSharedPreferences("prefPublicSetting", Context.MODE_PRIVATE).edit()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newpv_main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding: LoginFormBinding =
            LoginFormBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val application = requireNotNull(activity).application

        val activityFactory =
            ViewModelFactoryProvider.createMessageCenterViewModel(application)
        // Scoped to the activity, so the hidden button menu is set on the dashboard view model
        // that the host activity shares, not on a fragment-local copy.
        ViewModelProvider(
            requireActivity(),
            activityFactory
        ).get(DashboardActivityViewModel::class.java).showButtonMenu.setValue(false)

        val loginFactory = ViewModelFactoryProvider.createAttendanceViewModelFactory(application)
        // Scoped to this fragment, so the auth state lasts only as long as this fragment.
        viewModel = ViewModelProvider(
            this, loginFactory
        ).get(
            LoginViewModel::class.java
        )

        binding.viewModel = viewModel

        try {
            val pInfo =
                requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)

            // With versionName 2.1 and versionCode 42, a live build reads "2.1 Build 42 live",
            // flavor "beta" reads "Version beta(2.1) Build 42 live", and no flavor reads "Version
            // 2.1 Build 42 live".
            if (AppVersionUtils.isLiveBuild()) {
                viewModel.setVersion("${pInfo.versionName} Build ${pInfo.versionCode} live")
            } else {
                val suffix = AppVersionUtils.readFlavor(requireContext())
                if (suffix.isNotEmpty()) {
                    viewModel.setVersion("Version $suffix(${pInfo.versionName}) Build ${pInfo.versionCode} live")
                } else {
                    viewModel.setVersion("Version ${pInfo.versionName} Build ${pInfo.versionCode} live")
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Reached only when the package manager cannot find this app's own package.
            viewModel.setVersion("???")
        }

        binding.securedImg.visibility = View.VISIBLE

        binding.loginImg.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.banner_white_transparent),
            PorterDuff.Mode.SRC_ATOP
        )

        // The same listener class is built with 0 here and with 1 for the login button below, so
        // the two clicks differ only by that integer.
        binding.passwordLayout.setEndIconOnClickListener(LoginClickListener(this, 0))

        // Observed with viewLifecycleOwner, so the observers are removed when the view is
        // destroyed rather than when the fragment is; username uses 0 and password uses 1.
        viewModel.username.observe(viewLifecycleOwner, FieldErrorObserver(binding, 0))
        viewModel.password.observe(viewLifecycleOwner, FieldErrorObserver(binding, 1))

        binding.signupButton.setOnClickListener(DispatchingClickListener(this, binding))
        binding.loginButton.setOnClickListener(LoginClickListener(this, 1))

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Navigates when the item id matches a destination in the nav graph; otherwise it falls
        // back to the default handling.
        return NavigationUI.onNavDestinationSelected(item, findNavController())
                || super.onOptionsItemSelected(item)
    }
}
