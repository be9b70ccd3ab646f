/*
 * Hosts a two-tab message center (broadcast messages and direct messages in a ViewPager2) and, on
 * first display, sets up the session before any messages load. onViewCreated takes one of two
 * paths: with a stored non-empty API JWT it makes sure the device is registered, syncs
 * subscriptions into a comma-joined filter and loads both message kinds; without one it starts
 * FirebaseUI sign-in, and the token comes back through onIdToken, which repeats the device and
 * subscription steps. The view model's currentFilter, its two load states and errorMessage are the
 * shared state written here, and refresh reuses currentFilter. firstLoad stops the startup
 * sequence from running again when the view is recreated.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.main

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.onNavDestinationSelected
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.Task
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.transition.MaterialContainerTransform
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment
import app.messaging.Device
import app.messaging.Subscription
import app.databinding.TabbedRefreshBinding as NewmcMainFragmentBinding
import com.telmerix.activityscheduler.newpv.common.DataLoadState

import app.clicks.ClickDispatcher
import app.attendance.background.DialogClickListener
import app.observers.ClickHandler
import app.dashboard.listeners.DialogActionListener
import app.message.navigation.HiltMessageCenterMainFragment
import app.message.navigation.MessageCenterMainFragmentArgs
import app.message.navigation.MessageNavDirections
import app.message.navigation.MessageCenterMainListener
import app.message.navigation.MessageCenterMainObserver
import app.ui.listeners.TokenListener

import kotlin.math.abs

import kotlinx.coroutines.launch

class MessageCenterMainFragment : HiltMessageCenterMainFragment() {
    /**
     * Assigned in onCreateView, so it is only usable from then on; loadMessages and refresh read
     * it after their network calls finish.
     */
    private lateinit var binding: NewmcMainFragmentBinding
    val viewModel by viewModels<MessageCenterViewModel>()
    val args by navArgs<MessageCenterMainFragmentArgs>()
    /**
     * Handle to the second tab, kept so that a "direct" notification can switch the pager to it
     * before navigating.
     */
    var directTab: TabLayout.Tab? = null
    /**
     * A fragment-instance field, so it outlives view recreation; once it is set to false,
     * returning to this screen skips the device, subscription and startup-load sequence in
     * onViewCreated.
     */
    var firstLoad = true

    /**
     * Fixed two-page adapter: position 0 builds the broadcast list and every other position builds
     * the direct list, each getting its own bundle built from the same navigation arguments.
     */
    class MessageCenterPagerAdapter(fragment: Fragment, private val args: MessageCenterMainFragmentArgs) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                MessageListFragment().apply {
                    arguments = args.toBundle()
                }
            } else {
                DirectMessageListFragment().apply {
                    arguments = args.toBundle()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment.
        this.setHasOptionsMenu(true)
        // Container-transform entry animation lasting 350 ms, drawn over the nav host view with a
        // transparent scrim; the container colour is the theme's colorSurface, falling back to
        // white if the attribute is missing.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.newpv_nav_host_fragment
            duration = 350L
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.colorSurface,
                    Color.WHITE
                )
            )
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newmc_public_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewmcMainFragmentBinding.inflate(inflater, container, false).apply {
            // Lets LiveData-backed binding expressions in the layout update for as long as the
            // view, not the fragment, is alive.
            lifecycleOwner = viewLifecycleOwner

            viewPager.adapter = MessageCenterPagerAdapter(this@MessageCenterMainFragment, args)

            // attach() creates the tabs from the pager's item count, so the getTabAt(1) lookup
            // below has to come after it or it would return null.
            TabLayoutMediator(tabLayout, viewPager, MessageCenterMainListener(this@MessageCenterMainFragment, 1)).attach()


            directTab = tabLayout.getTabAt(1)
            // The action button is shown only in admin mode.
            actionButton.isVisible = args.adminMode
            actionButton.setOnClickListener(ClickHandler(this@MessageCenterMainFragment))

            with(refreshLayout) {
                setColorSchemeResources(
                    R.color.health_primary,
                    R.color.health_secondary,
                    R.color.health_accent
                )
                setOnRefreshListener(MessageCenterMainListener(this@MessageCenterMainFragment, 0))
            }
        }
        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and added again on the next onCreateView.
        viewModel.currentFilter.observe(viewLifecycleOwner, MessageCenterMainObserver(this, 0))

        viewModel.unreadCount.observe(viewLifecycleOwner, MessageCenterMainObserver(this, 1))
        return binding.root
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.reports ->{
                findNavController().navigate(R.id.openReports, Bundle().apply {
                    putString("callerFragment", "broadcast")
                })
            }
            R.id.filterSubscription -> {
                val adminMode = args.adminMode
                // The subscription screen receives the live filter if one has been set, otherwise
                // the filter passed in the navigation arguments.
                val selectedAgls = viewModel.currentFilter.value ?: args.selectedAgl
                findNavController().navigate(R.id.openSubs, Bundle().apply {
                    putString("callerFragment", "messageFilter")
                    putBoolean("adminMode", adminMode)
                    putString("selectedIds", selectedAgls)
                })
            }
            R.id.messageSettings ->{
                val adminMode = args.adminMode
                findNavController().navigate(R.id.openSettings, Bundle().apply {
                    putBoolean("adminMode", adminMode)
                })
            }
            else -> {
                // Unknown items are first tried as navigation destinations and then passed to the
                // default handling; false is returned only when neither one handles the item.
                if (!item.onNavDestinationSelected(requireView().findNavController()) && !super.onOptionsItemSelected(item)) {
                    return false
                }
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val messageMenu = menu.findItem(R.id.filterSubscription)

        run {
            if(!"non_standaloneLiveWith_ads".startsWith("s_"))return@run
            messageMenu.icon?.let { icon ->
                icon.mutate()
                val wrapped = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(requireContext(), android.R.color.white))
                messageMenu.icon = wrapped
            }
        }

        val settingsMenu = menu.findItem(R.id.messageSettings)

        run {
            if(!"non_standaloneLiveWith_ads".startsWith("s_")) return@run
            settingsMenu.icon?.let { icon ->
                icon.mutate()
                val wrapped = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(requireContext(), android.R.color.white))
                settingsMenu.icon = wrapped
            }
        }

        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null token and an empty token both lead to the sign-in branch: for an empty token the
        // let block returns null, and the elvis operator falls through to run. A launched Job is
        // never null, so the token path and the sign-in path never both run.
        val token = viewModel.repository.prefs.getApiJwt()

        token?.let {
            if (it.isNotEmpty()) lifecycleScope.launch {
                // Startup path when no subscription filter was passed in: it handles a pending
                // notification target, then registers the device and derives the filter from the
                // synced subscriptions.
                if (args.selectedAgl.isEmpty() && firstLoad) {
                    // Opened from a notification for this conference and school
                    if (args.conferenceId == abs(viewModel.repository.prefSetup.genieId.toInt()).toString() &&
                        args.schoolId == viewModel.repository.prefSetup.schoolId &&
                        firstLoad
                    ) {
                        // "broadcast" loads a single message through the view model; "direct"
                        // clears firstLoad, selects the direct tab and opens that conversation.
                        // Any other type does nothing here, and the device and subscription steps
                        // below still run.
                        when (args.type) {
                            "broadcast" -> {
                                viewModel.subscriptionLoadState.value = DataLoadState.Loading
                                viewModel.getMessageDetail(args.id)
                            }
                            "direct" -> {
                                firstLoad = false
                                directTab?.select()
                                findNavController().navigate(
                                    MessageNavDirections.create(args.id.toLong())
                                )
                            }
                        }
                    }

                    viewModel.subscriptionLoadState.value = DataLoadState.Loading
                    viewModel.deviceLoadState.value = DataLoadState.Loading

                    // Register this device if it is not known yet
                    val deviceResult = viewModel.getDevice()
                    // getDevice succeeding is taken to mean the device is already known, and the
                    // first returned id is saved. first() throws on an empty list, so a success is
                    // expected to carry at least one device.
                    if (deviceResult.success) {
                        val devices = deviceResult.data as List<Device>
                        viewModel.saveDeviceId(devices.first().id)
                    } else {
                        // Registers the device under a "BRAND MODEL" name with a "tablet" or
                        // "phone" type chosen by the isTablet resource. If registration fails, no
                        // id is saved and loading goes on anyway.
                        val registerResult = viewModel.addDevice(
                            "${Build.BRAND} ${Build.MODEL}",
                            if (resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"
                        )
                        if (registerResult.success) {
                            val devices = registerResult.data as List<Device>
                            viewModel.saveDeviceId(devices.first().id)
                        }
                    }

                    val subscriptionResult = viewModel.syncSubscription()
                    if (subscriptionResult.success) {
                        val subscriptions = subscriptionResult.data as List<Subscription>
                        // Only subscribed entries count; each becomes "activity-gender-level",
                        // duplicates are dropped and the rest are comma-joined. For example,
                        // (3,1,2,subscribed) twice and (4,2,1,pending) give "3-1-2". An empty
                        // list, or a list with nothing subscribed, gives "".
                        val filter = subscriptions
                            .filter { subscription -> subscription.status == "subscribed" }
                            .map { subscription -> "${subscription.activityId}-${subscription.genderId}-${subscription.levelId}" }
                            .distinct()
                            .joinToString(",")
                        viewModel.currentFilter.value = filter
                        firstLoad = false
                        if (subscriptions.isNotEmpty()) {
                            loadMessages(filter)
                        } else {
                            loadMessages("")
                        }
                    } else {
                        // Both load states are set to Error so that the two tabs show the failure,
                        // and errorMessage carries the server's message.
                        viewModel.errorMessage.value = subscriptionResult.message
                        viewModel.subscriptionLoadState.value = DataLoadState.Error
                        viewModel.deviceLoadState.value = DataLoadState.Error
                        val code = subscriptionResult.code
                        // 401 or 403 opens a non-cancelable session-expired dialog offering log
                        // out or close. 404 sets the filter to "" so that a later refresh can
                        // still load. For any other code currentFilter keeps its earlier value,
                        // which may be null, in which case refresh only stops the spinner.
                        if (code == 401 || code == 403) {
                            activity?.let { activity ->
                                MaterialAlertDialogBuilder(requireContext())
                                    .setTitle("Error")
                                    .setMessage(getString(R.string.session_expired))
                                    .setCancelable(false)
                                    .setPositiveButton("Log out", DialogActionListener(this@MessageCenterMainFragment, activity))
                                    .setNegativeButton("Close", DialogClickListener(activity))
                                    .create()
                                    .show()
                            }
                        } else if (code == 404) {
                            viewModel.currentFilter.value = ""
                        }
                        firstLoad = false
                    }
                }
                // A filter passed in the navigation arguments skips device registration and
                // subscription sync and is used as it is for the first load.
                if (args.selectedAgl.isNotEmpty() && firstLoad) {
                    viewModel.subscriptionLoadState.value = DataLoadState.Loading
                    viewModel.deviceLoadState.value = DataLoadState.Loading
                    viewModel.currentFilter.value = args.selectedAgl
                    firstLoad = false
                    loadMessages(viewModel.currentFilter.value ?: "")
                }
            } else null
        } ?: run {
            val idps = arrayListOf(
                AuthUI.IdpConfig.GoogleBuilder().build(),
                AuthUI.IdpConfig.EmailBuilder().build(),
                AuthUI.IdpConfig.MicrosoftBuilder().build()
            )
            // Registered here, before the fragment reaches STARTED, as the Activity Result API
            // requires; the launcher is used both for the immediate sign-in and for the snackbar's
            // sign-in action.
            val newSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val response = IdpResponse.fromResultIntent(result.data)
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val user = Firebase.auth.currentUser
                        // Splitting the display name on spaces always gives at least one part.
                        // "Ann Lee" gives first "Ann" and last "Lee"; "Ann" alone gives "Ann" for
                        // both.
                        val names = user?.displayName?.split(" ")
                        user?.getIdToken(true)?.addOnCompleteListener(TokenListener(this@MessageCenterMainFragment, names))
                    }
                    else -> {
                        // The elvis operator binds to the else branch only: a null response (the
                        // flow was dismissed) gives "User cancelled", and a response without an
                        // error message gives "Unknown error".
                        val errorMessage =
                            if (response == null) "User cancelled" else response.error?.message
                                ?: "Unknown error"
                        viewModel.errorMessage.value = errorMessage
                        viewModel.subscriptionLoadState.value = DataLoadState.Error
                        viewModel.deviceLoadState.value = DataLoadState.Error
                    }
                }
            }
            // Sign-in starts automatically unless this screen was reached through logout. In that
            // case both tabs show the "Not logged in" error and a snackbar offers sign-in instead.
            if (!args.isLogout) {
                viewModel.subscriptionLoadState.value = DataLoadState.Loading
                viewModel.deviceLoadState.value = DataLoadState.Loading

                newSignInLauncher.launch(
                    AuthUI.getInstance().createSignInIntentBuilder()
                        .setTheme(R.style.ModernTheme_FirebaseUI)
                        .setAvailableProviders(idps)
                        .build()
                )
            } else {
                viewModel.errorMessage.value = "Not logged in"
                viewModel.subscriptionLoadState.value = DataLoadState.Error
                viewModel.deviceLoadState.value = DataLoadState.Error

                val snackbar = Snackbar.make(binding.root, "You have signed out", Snackbar.LENGTH_SHORT)
                snackbar.setAction(
                    "Sign-in",
                    ClickDispatcher(this@MessageCenterMainFragment, newSignInLauncher, idps)
                )
                snackbar.show()
            }
        }
    }

    // Pull-to-refresh, through MessageCenterMainListener.onRefresh.
    fun refresh() =
                    lifecycleScope.launch {
                        val filter = viewModel.currentFilter.value
                        // A null currentFilter means the startup sequence has not produced a
                        // filter, so nothing loads and only the refresh spinner is cleared; an
                        // empty string still counts as a filter and loads.
                        if (filter != null) {
                            viewModel.subscriptionLoadState.value = DataLoadState.Loading
                            viewModel.deviceLoadState.value = DataLoadState.Loading
                            loadMessages(filter)
                        } else {
                            binding.refreshLayout.isRefreshing = false
                        }
                    }

    // FirebaseUI sign-in succeeded (TokenListener): the ID token is exchanged, then the device and the
    // subscriptions load as on the token path.
    fun onIdToken(names: List<String>?, task: Task<GetTokenResult>) =
                            lifecycleScope.launch {
                                // Name parts default to "" when the user has no display name;
                                // task.result throws if the token task failed, so a completed,
                                // successful task is expected here.
                                val firstName = names?.first() ?: ""
                                val lastName = names?.last() ?: ""
                                val jwtToken = task.result.token ?: ""
                                // The backend JWT must be exchanged before the device and
                                // subscription calls, which are expected to authenticate with it.
                                viewModel.repository.exchangeFirebaseJwt(firstName, lastName, jwtToken)

                                // Register this device if it is not known yet
                                val deviceResult = viewModel.getDevice()
                                if (deviceResult.success) {
                                    val devices = deviceResult.data as List<Device>
                                    viewModel.saveDeviceId(devices.first().id)
                                } else {
                                    val registerResult = viewModel.addDevice(
                                        "${Build.BRAND} ${Build.MODEL}",
                                        if (resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"
                                    )
                                    if (registerResult.success) {
                                        val devices = registerResult.data as List<Device>
                                        viewModel.saveDeviceId(devices.first().id)
                                    }
                                }

                                val subscriptionResult = viewModel.syncSubscription()
                                if (subscriptionResult.success) {
                                    val subscriptions = subscriptionResult.data as List<Subscription>
                                    val filter = subscriptions
                                        .filter { subscription -> subscription.status == "subscribed" }
                                        .map { subscription -> "${subscription.activityId}-${subscription.genderId}-${subscription.levelId}" }
                                        .distinct()
                                        .joinToString(",")
                                    viewModel.currentFilter.value = filter
                                    firstLoad = false
                                    if (subscriptions.isNotEmpty()) {
                                        loadMessages(filter)
                                    } else {
                                        loadMessages("")
                                    }
                                } else {
                                    // Unlike the token path, every failure code resets the filter
                                    // to "", so refresh stays possible, and no session dialog is
                                    // shown.
                                    viewModel.currentFilter.value = ""
                                    viewModel.errorMessage.value = subscriptionResult.message
                                    viewModel.subscriptionLoadState.value = DataLoadState.Error
                                    viewModel.deviceLoadState.value = DataLoadState.Error
                                    firstLoad = false
                                }
                            }

    /**
     * Loads direct messages and then broadcast messages one after the other, mapping each result
     * onto its own load state: success gives Normal, 404 gives Empty and anything else gives
     * Error. deviceLoadState follows the direct-message result and subscriptionLoadState follows
     * the broadcast result. When both calls fail, errorMessage ends up holding the broadcast
     * message because it is written second.
     */
    private suspend fun loadMessages(filter: String) {
        val deviceError = DataLoadState.Error
        val subscriptionError = DataLoadState.Error
        val success = DataLoadState.Normal
        val noData = DataLoadState.Empty

        viewModel.getDirectMessages(filter, "normal", "").let {
            when {
                it.success -> {
                    viewModel.deviceLoadState.value = success
                }
                it.code == 404 -> {
                    viewModel.errorMessage.value = it.message
                    viewModel.deviceLoadState.value = noData
                }
                else -> {
                    viewModel.errorMessage.value = it.message
                    viewModel.deviceLoadState.value = deviceError
                }
            }
        }

        viewModel.getBroadcastMessages(filter, "", "normal").let {
            when {
                it.success -> {
                    viewModel.subscriptionLoadState.value = success
                }
                it.code == 404 -> {
                    viewModel.errorMessage.value = it.message
                    viewModel.subscriptionLoadState.value = noData
                }
                else -> {
                    viewModel.errorMessage.value = it.message
                    viewModel.subscriptionLoadState.value = subscriptionError
                }
            }
        }

        // Runs after both calls have finished, so the refresh spinner stays visible until both
        // tabs have their state.
        binding.refreshLayout.isRefreshing = false
    }
}
