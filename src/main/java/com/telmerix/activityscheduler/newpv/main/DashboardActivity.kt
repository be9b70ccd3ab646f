/*
 * Hosts the dashboard screen: a navigation drawer, toolbar, ad area and navigation host, themed
 * from the stored school design. On creation it registers for in-app update install events and
 * builds the view model and data binding. It then either builds the drawer straight from the
 * stored design or, once that design is ten or more minutes old, requests a new one and builds the
 * drawer in the callback. setupNavigation needs binding and viewModel already set, because it
 * themes the header, fills the drawer menu and ties drawer and action bar to the navigation
 * controller. A downloaded update is offered through an indefinite snackbar on creation and on
 * every resume.
 */
package com.telmerix.activityscheduler.newpv.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.ads.AdExclusionChecker
import app.ads.UnifiedAdLoader
import app.dispatch.TypedCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.tasks.TaskExecutors
import com.telmerix.activityscheduler.BuildConfig
import com.telmerix.activityscheduler.R
import app.databinding.HomeDrawerBinding as NewpvDashboardActivityBinding
import app.databinding.SettingsItemBinding as NewpvNavHeaderBinding
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryActivity
import app.dao.SchoolTheme
import app.observers.ClickHandler
import app.screening.DestinationListener
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.Minutes
import app.base.InstallStateListener
import util.BannerTransformation
import avatar.letter.ViewModelFactoryProvider
import app.base2.BaseActivity
import app.dashboard.DashboardActivityViewModel

class DashboardActivity : BaseActivity(), AdViewProvider {
    private lateinit var appBarConfiguration :  AppBarConfiguration
    private lateinit var viewModel:  DashboardActivityViewModel
    lateinit var binding: NewpvDashboardActivityBinding
    private var schoolConfig: SchoolTheme? = null
    /**
     * Epoch millis of the last accepted up-navigation; starting at 0 means the first press always
     * passes the one-second check.
     */
    private var lastNavigationTime : Long = 0

    override fun onSupportNavigateUp(): Boolean {
        // Ignore repeated up-navigation within one second
        val interval = Interval(lastNavigationTime,  DateTime().millis)
        // A rejected press returns false, so the up action counts as unhandled; presses at t and
        // t+800 ms let only the first one navigate.
        return if(interval.toDurationMillis() > 1000) {
            lastNavigationTime =  DateTime().millis
            val navController = findNavController(R.id.newpv_nav_host_fragment)
            NavigationUI.navigateUp(navController, appBarConfiguration)
        } else
            false
    }

    fun showUpdateSnackbar() {
        val snackbar = Snackbar.make(
            this.findViewById(R.id.drawerLayout),
            getString(R.string.app_is_ready_to_update),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(getString(R.string.install), ClickHandler(this))

        // Relies on the snackbar view's first child being a SnackbarContentLayout, so the action
        // button can be tinted directly.
        with(this.resources) {
            ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(
                getColor(
                    R.color.asm_blue
                )
            )
        }
        snackbar.show()
    }

    @JvmField var mAppUpdateManager: AppUpdateManager? = null
    fun getMAppUpdateManager() = mAppUpdateManager

    /**
     * Registered with the update manager in onCreate and unregistered in onDestroy.
     */
    @JvmField var installStateListener: InstallStateUpdatedListener? = null
    /**
     * lastFetch is the Glide signature for the banner and logo, so cached images are reused until
     * the design's fetch time changes; each call adds another header view.
     */
    fun setupNavigation(lastFetch: Long) {
        val nvBinding = DataBindingUtil.inflate<NewpvNavHeaderBinding>(
            layoutInflater, R.layout.newpv_nav_header,
            binding.navigationView, false
        )
        val navigationView = binding.navigationView
        val navigationHeaderView = nvBinding.root
        navigationView.addHeaderView(navigationHeaderView)
        nvBinding.settings = viewModel
        // Opens setup history only outside coach mode; in coach mode a click does nothing.
        val showHistory = { view: View -> if (!viewModel.isCoachMode()) startActivity( Intent(this, SetupHistoryActivity::class.java)) }
        if (BuildConfig.FLAVOR.startsWith("non_standalone"))
            binding.adsLayout.setOnClickListener(showHistory)
        // The settings button shows only when the flavor does not start with "s_" and coach mode
        // is off.
        if (!BuildConfig.FLAVOR.startsWith("s_")) {
            if (!viewModel.isCoachMode()) {
                nvBinding.settingsButton.setOnClickListener(showHistory)
                nvBinding.settingsButton.visibility = View.VISIBLE
            } else
                nvBinding.settingsButton.visibility = View.GONE
        } else
            nvBinding.settingsButton.visibility = View.GONE

        schoolConfig?.let { schoolDesign ->

            binding.navigationView.setBackgroundColor(schoolDesign.color2Int)
            // A banner image replaces the coloured top bars and the school name, so they are
            // hidden.
            if (schoolDesign.bannerUrlOrEmpty.isNotEmpty()) {
                Glide.with(this)
                    .load(schoolDesign.bannerUrlOrEmpty)
                    .signature(ObjectKey(lastFetch))
                    .placeholder(R.drawable.flat_button)
                    .transform(BannerTransformation())
                    .into(binding.bannerImage)
                binding.topBarSmall.visibility = View.GONE
                binding.topBarBig.visibility = View.GONE
                binding.schoolName.visibility = View.GONE
            } else {
                binding.topBarSmall.setBackgroundColor(schoolDesign.color1Int)
                binding.topBarBig.setBackgroundColor(schoolDesign.color2Int)
                // Picks readable text over color2: white (luminance 1.0) is above 0.179 and gets
                // black text, while pure blue (about 0.072) gets white.
                binding.schoolName.setTextColor(
                    if (ColorUtils.calculateLuminance(schoolDesign.color2Int) > 0.179)
                        Color.BLACK
                    else
                        Color.WHITE
                )
                binding.topBarSmall.visibility = View.VISIBLE
                binding.topBarBig.visibility = View.VISIBLE
                binding.schoolName.visibility = View.VISIBLE
            }

            // Falls back to the second logo when the first URL is empty; the second may itself be
            // empty.
            val imageUrl = schoolDesign.logo1UrlHttps.takeIf { it.isNotEmpty() } ?: schoolDesign.logo2UrlHttps
            Glide.with(this)
                .load(imageUrl)
                .signature(ObjectKey(lastFetch))
                .placeholder(R.drawable.ic_as_hat)
                .dontAnimate()
                .into(binding.logoImage)
        }

        val navMenu = binding.navigationView.menu
        // The ids of these items match navigation destinations, so setupWithNavController
        // navigates when they are tapped.
        navMenu.add(2, R.id.mainFragment, Menu.NONE, "Main menu").setIcon(
            R.drawable.ic_star
        )
        if (viewModel.isCoachMode()) {
            // This item has no destination id, so its own click listener handles it instead of the
            // navigation controller.
            val logout = navMenu.add(2, Menu.NONE, Menu.NONE, "AD/Coach View")
            logout.setOnMenuItemClickListener(CoachViewClickListener(this))
            logout.setIcon(R.drawable.ic_dark_mode)
        } else
            navMenu.add(
                2,
                R.id.loginFragment,
                Menu.NONE,
                "Admin/Coach Login"
            ).setIcon(R.drawable.ic_dark_mode)
        navMenu.add(2, R.id.aboutFragment, Menu.NONE, "About")
            .setIcon(R.drawable.ic_info)

        // Exclusive checking keeps at most one item in group 2 marked as the current screen.
        navMenu.setGroupCheckable(2, true, true)
        val navController = findNavController(R.id.newpv_nav_host_fragment)

        // These three destinations are top level, so the toolbar shows the drawer icon on them
        // instead of an up arrow.
        appBarConfiguration =
            AppBarConfiguration.Builder(
                R.id.mainFragment,
                R.id.loginFragment,
                R.id.aboutFragment
            )
                .setDrawerLayout(binding.drawerLayout)
                .build()

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        NavigationUI.setupWithNavController(navigationView, navController)

        navController.addOnDestinationChangedListener(DestinationListener(this))
    }

    override fun getAdView() = binding.adsLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = AppUpdateManagerFactory.create(baseContext)
        mAppUpdateManager =appComponent
        installStateListener = InstallStateListener(this)
        mAppUpdateManager!!.registerListener(installStateListener!!)
        // Covers an update that finished downloading before this activity started.
        mAppUpdateManager!!.appUpdateInfo.addOnSuccessListener (TaskExecutors.MAIN_THREAD) { appUpdateInfo  ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar()
            }
        }
        val application = requireNotNull(this).application
        val viewModelFactory = ViewModelFactoryProvider.createMessageCenterViewModel(application)

        viewModel =
            ViewModelProvider(this, viewModelFactory).get(DashboardActivityViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.newpv_dashboard_activity)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.title = "Main Menu"
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        presenter = UnifiedAdLoader ( getString(R.string.ads_unit_id))

        // On success the design is reread from the repository. In either case the drawer is built,
        // but only while the activity is still alive, because the response may arrive after it
        // finishes.
        val callback = { success: Boolean, _: Int, _: String ->
            if (success)
                schoolConfig = viewModel.repository.getSchoolDesign()
            if (!isFinishing && !isDestroyed)
                setupNavigation(schoolConfig?.lastFetch ?: 0L)
        }
        val repository = viewModel.repository
        schoolConfig = repository.getSchoolDesign()
        // Needs a stored design whose lastFetch is epoch millis; minutesBetween truncates, so 9
        // min 59 s counts as 9 and the stored design is reused.
        val previous = DateTime(schoolConfig!!.lastFetch)
        val now = DateTime()
        val minutes = Minutes.minutesBetween(previous, now).minutes
        // The stored school design is reused for ten minutes before it is fetched again
        if (minutes < 10)
            setupNavigation(schoolConfig?.lastFetch ?: 0L)
        else
            repository.getASDesign(LoadASDesignCallback(callback))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both are set in onCreate; the check guards against an activity destroyed before they
        // were assigned.
        if (installStateListener != null && mAppUpdateManager != null) {
            mAppUpdateManager!!.unregisterListener(installStateListener!!)
        }
    }

    override fun onResume() {
        // Repeats the download check on every resume, so an update that completes in the
        // background still gets the snackbar.
        mAppUpdateManager?.let { magr->
            magr.appUpdateInfo?.addOnSuccessListener (TaskExecutors.MAIN_THREAD){ appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar()
                }
            }
        }
        super.onResume()
    }

    override fun onStart() {
        // Runs the ad exclusion check before the base class start logic on each start.
        AdExclusionChecker(this).check(TypedCallback(this, this))
        super.onStart()
    }

    companion object {
        const val defaultCode = 0
    }
}
