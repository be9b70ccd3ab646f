package com.telmerix.activityscheduler.newpv.about

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.telmerix.activityscheduler.R

import app.databinding.ActionRowBinding as NewpvAboutFragmentBinding
import app.observers.ClickHandler

import app.dashboard.DashboardViewModel

import avatar.letter.AppVersionUtils
import avatar.letter.ViewModelFactoryProvider

import java.util.Calendar

class AboutFragment : Fragment() {

    companion object {
        /**
         * Passed as the mode argument to getSharedPreferences; 0 is the value of
         * Context.MODE_PRIVATE.
         */
        const val DEFAULT_VALUE = 0
    }
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        // requireActivity throws IllegalStateException if the fragment is not yet attached, so
        // this relies on onCreate running after attachment.
        val sharedPrefs = requireActivity().getSharedPreferences(
            "prefPublicSetting", DEFAULT_VALUE
        )
        sharedPrefs.edit()

    }


    override fun onCreateView(
        inflater : LayoutInflater, container : ViewGroup?,
        savedInstanceState : Bundle?
    ) : View? {
        val binding = NewpvAboutFragmentBinding.inflate(
            inflater, container, false
        )
        // Data-bound views follow the view's lifecycle rather than the fragment's, so they stop
        // observing once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // requireNotNull throws if the fragment has no activity, and the factory is given the
        // Application rather than the activity.
        val factory = ViewModelFactoryProvider.createMessageCenterViewModel(
            requireNotNull(activity)
                .application
        )
        // Keying the provider on the activity means every fragment of that activity that asks for
        // DashboardViewModel receives this same instance.
        val viewModel = ViewModelProvider(requireActivity(), factory)[DashboardViewModel::class.java]
        // The flavor is stored before the version text is built, so observers of the shared model
        // see it right away.
        viewModel.flavor.value = AppVersionUtils.getFlavor()
        try {
            // Flag 0 asks for no extra package details; only versionName and versionCode are read
            // from the result.
            val pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            // Live builds and the empty-flavor case produce identical text; for example,
            // versionName 2.1 and versionCode 40 give "Version 2.1 Build 40 live".
            if (AppVersionUtils.isLiveBuild()) {
                binding.detailText.text = "Version " + pInfo.versionName + " Build " + pInfo.versionCode + " live"
            } else {
                val flavorText = AppVersionUtils.readFlavor(requireContext())
                if (flavorText.isNotEmpty()) {
                    // A flavor text of beta with the same numbers gives "Version beta(2.1) Build
                    // 40 live", with no space before the parenthesis.
                    binding.detailText.text = "Version $flavorText(${pInfo.versionName}) Build " + pInfo.versionCode + " live"
                } else {
                    binding.detailText.text = "Version " + pInfo.versionName + " Build " + pInfo.versionCode + " live"
                }
            }
        } catch (e1 : PackageManager.NameNotFoundException) {

        }
        // The year is read from the device clock once per view creation, so the label only changes
        // when the view is recreated.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        binding.labelText.text = getString(R.string.copyright, year)

        binding.actionButton.setOnClickListener(ClickHandler(this))

        if ("non_standaloneLiveWith_ads".startsWith("s_")) {
            binding.leadingIcon.setImageDrawable(null)
            binding.leadingIcon.setBackgroundColor(Color.WHITE)
            binding.trailingIcon.setImageResource(R.drawable.logo)

            if (binding.trailingIcon.layoutParams is ConstraintLayout.LayoutParams) {
                val activity = requireActivity()
                val logoSize : Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    val insets = windowMetrics.windowInsets
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                    logoSize = windowMetrics.bounds.width() - insets.left - insets.right
                } else {
                    val metrics = android.util.DisplayMetrics()
                    @Suppress("DEPRECATION")
                    activity.windowManager.defaultDisplay.getMetrics(metrics)
                    logoSize = metrics.widthPixels
                }
                binding.trailingIcon.layoutParams = (binding.trailingIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = logoSize / 2
                    width = logoSize / 2
                }
            }

            binding.labelText.setTextColor(Color.BLACK)
            binding.detailText.setTextColor(Color.BLACK)
            binding.actionButton.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.primary)
            )
        }

        // The binding is only a local variable, so once this returns the views are reachable only
        // through the root and the listeners set above.
        return binding.root
    }
}
