/*
 * Shows the user's profiles, each with its nested accounts, and lets the user switch the active
 * account, add a profile or delete accounts. onCreateView builds the repository, takes the
 * activity-scoped FormActivityViewModel and a fragment-scoped ButtonStateViewModel, and wires the
 * adapter callbacks. onViewCreated then starts the profile load, and the adapter fills from the
 * multiProfiles observer. While a load runs, saveEnabled is true and cancelEnabled is false, so
 * the add menu item stays disabled until the callback invalidates the options menu. Long-pressing
 * an account switches to it and restarts FormActivity. Swiping an account asks for confirmation
 * through DeleteProfileListener, unless it is the active or main profile.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import com.google.gson.JsonParseException
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import com.telmerix.activityscheduler.setup.SetupActivity
import app.data.JwtClaims
import app.data.PrefsStore
import app.databinding.ContactListBinding
import app.databinding.ProgressListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.viewmodel.DashboardViewModelFactory
import app.model.UserProfile
import app.observers.DispatchingObserver
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.ButtonStateViewModel
import app.screening.CancelSelectionListener
import app.screening.DeleteProfileListener
import app.screening.ValueObserver
import app.ui.listeners.DispatchingClickListener
import androidx.navigation.fragment.NavHostFragment
import org.json.JSONObject
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel.MultiProfilesCallback as MultiProfilesRequest

class ManageProfileFragment : Fragment() {

    /**
     * Scoped to the host activity, so the selected identity, current participant and profile list
     * are shared with it rather than rebuilt per fragment.
     */
    lateinit var viewModel: FormActivityViewModel

    /**
     * Public lateinit because the delete result callbacks read it, along with binding; it must be
     * set in onCreateView before onCreateOptionsMenu reads it.
     */
    lateinit var manageViewModel: ButtonStateViewModel
    lateinit var binding: ProgressListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Item id 1 is the one handled in onOptionsItemSelected.
        val add = menu.add(
            Menu.NONE,
            1,
            1,
            getString(R.string.add_profile)
        )
        add.setShowAsAction(6)
        // The item is enabled only when cancelEnabled is exactly true; a null value, before
        // anything sets it, leaves it disabled. The load callbacks call invalidateOptionsMenu so
        // this runs again once loading ends.
        add.isEnabled = manageViewModel.cancelEnabled.value == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.health_screening_fragment_manage_profile,
            container,
            false
        )

        // requireNotNull throws IllegalStateException if the fragment is not attached to an
        // activity.
        val application = requireNotNull(activity).application
        val context = application.applicationContext
        val service = APIService.getInstance(context.applicationContext)
        val dao = DHSDatabase.getInstance(context.applicationContext)
        val setupSettings = SetupSettings(context.applicationContext)
        val userSettings = UserSettings(context.applicationContext)
        val prefsStore = PrefsStore(context.applicationContext)
        // A new repository and factory are built on every view creation, but ViewModelProvider
        // only uses the factory when the activity has no FormActivityViewModel yet.
        val repository = DHSRepository(service, dao, setupSettings, userSettings, prefsStore)
        val viewModelFactory = DashboardViewModelFactory(
            repository, application
        )

        viewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(FormActivityViewModel::class.java)

        val manageViewModel = ViewModelProvider(this).get(
            ButtonStateViewModel::class.java
        )

        this.manageViewModel = manageViewModel

        binding.model = manageViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        manageViewModel.saveEnabled.observe(
            viewLifecycleOwner,
            DispatchingObserver(this)
        )

        // A fresh adapter is made per view; its profiles list is empty until the multiProfiles
        // observer delivers data.
        val profileAdapter = ProfileAdapter()

        profileAdapter.editMode = false
        profileAdapter.notifyDataSetChanged()
        // Falls back to 0 when there is no current participant.
        profileAdapter.selectedProfileId = viewModel.currentParticipant.value?.id ?: 0
        profileAdapter.notifyDataSetChanged()
        // Only home-school profiles react to the header button; clicks on others do nothing.
        profileAdapter.onProfileClick = { pos ->
            val profile = profileAdapter.profiles[pos]
            if (profile.isHomeSchool) {
                val toAddAccount = bundleOf("confId" to profile.confId, "schoolId" to profile.schoolId)
                NavHostFragment.findNavController(this).navigate(R.id.actionAddAccount, toAddAccount, null, null)
            }
        }

        // Receives the profile row position and the long-pressed account id, then shows loading
        // state while the switch runs.
        profileAdapter.onProfileLongClick = { pos, id ->
            binding.shimmer.startShimmer()
            manageViewModel.saveEnabled.value = true
            val profile = profileAdapter.profiles[pos]
            val child = profile.accountList.singleOrNull { it.id == id }
            if (child != null) {
                // Uses the account's own email, then the parent email, then an empty string. For
                // example, email "" with parentEmail "p@x" gives "p@x".
                val email = child.email?.takeIf { it.isNotEmpty() } ?: child.parentEmail ?: ""

                // Reads mob_email from the JSON in the token's usr claim. Any failure yields null,
                // which never equals the non-null email, so the profile is then treated as not the
                // home profile.
                val isHomeUser = try {
                    val token = JwtClaims.parse(profile.jwtToken)
                    val user = JSONObject(token.claims["usr"].toString())
                    user.getString("mob_email")
                } catch (e: JsonParseException) {
                    e.message
                    null
                } catch (e: Exception) {
                    e.message
                    null
                }

                val isHomeProfile = profile.isHomeSchool && isHomeUser == email

                // The home profile clears the conference and school target; any other profile sets
                // its own conference and school before the account is registered.
                if (isHomeProfile) {
                    viewModel.repository.clearConferenceAndSchool()
                } else {
                    viewModel.setTargetSchool(
                        profile.confId,
                        profile.confName,
                        profile.schoolId,
                        profile.schoolName
                    )
                }

                viewModel.registerProfile(
                    email,
                    child.firstName,
                    child.lastName,
                    child.type,
                    child.id
                )
                viewModel.clearCached()
                // Runs after the cached data is cleared. The isAdded check keeps requireActivity
                // from throwing if the fragment was detached while the check ran.
                viewModel.checkAccountStatus {
                    manageViewModel.saveEnabled.value = false
                    binding.shimmer.stopShimmer()
                    if (isAdded) {
                        val intent = Intent(requireActivity(), FormActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }
        // Called by the row's swipe handler with the profile, the swiped account's email and its
        // id. When no identity is selected, nothing happens.
        profileAdapter.onProfileDelete = { profile, email, id ->
            val selectedId = viewModel.selectedIdentity.value

            if (selectedId != null) {
                // This is null when the active account lives in another profile; the email checks
                // below then compare against null and pass.
                val child = profile.accountList.singleOrNull { it.id == selectedId }
                // The active profile and accounts sharing its email cannot be deleted
                if (
                    id != selectedId &&
                    email != child?.email && email != child?.parentEmail
                ) {
                    // Same token parse as the long-click path; a failure gives null, so the
                    // main-profile check below cannot match.
                    val userEmail = try {
                        val token = JwtClaims.parse(profile.jwtToken)
                        val user = JSONObject(token.claims["usr"].toString())
                        user.getString("mob_email")
                    } catch (e: JsonParseException) {
                        e.message
                        null
                    } catch (e: Exception) {
                        e.message
                        null
                    }

                    // Rebinding all rows after the toast redraws the swiped row.
                    if (email == userEmail && profile.isHomeSchool) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.cant_remove_main_profile),
                            Toast.LENGTH_SHORT
                        ).show()

                        profileAdapter.notifyDataSetChanged()
                    } else {
                        // Counts the accounts whose own or parent email is the swiped email. For
                        // example, a parent plus two children listing that parent email gives 3,
                        // which selects the plural dialog with mode 0; one match uses mode 1.
                        val selectedAccounts = profile.accountList.filter {
                            it.email == email || it.parentEmail == email
                        }
                        if (selectedAccounts.size > 1) {
                            val builder = MaterialAlertDialogBuilder(requireContext())
                            builder.also {
                                it.setTitle("Delete profiles")
                                it.setMessage(getString(R.string.delete_profile_under_same_email, email))
                                // With this set, the dialog closes only through Proceed or Cancel,
                                // so one of the two listeners always runs.
                                it.setCancelable(false)
                                it.setPositiveButton("Proceed", DeleteProfileListener(this, profile, email, 0))
                                it.setNegativeButton("Cancel", CancelSelectionListener(profileAdapter, 0))
                            }
                            val dialog = builder.create()
                            dialog.show()
                        } else {
                            val builder = MaterialAlertDialogBuilder(requireContext())
                            builder.also {
                                it.setTitle("Delete profile")
                                it.setMessage(getString(R.string.delete_profile_under_same_email, email))
                                it.setCancelable(false)
                                it.setPositiveButton("Proceed", DeleteProfileListener(this, profile, email, 1))
                                it.setNegativeButton("Cancel", CancelSelectionListener(profileAdapter, 1))
                            }
                            val dialog = builder.create()
                            dialog.show()
                        }
                    }
                } else {
                    // Reached when the swiped account is the selected one or shares its email.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.cant_delete_active_profile),
                        Toast.LENGTH_LONG
                    ).show()

                    profileAdapter.notifyDataSetChanged()
                }
            }
        }

        binding.list.adapter = profileAdapter
        // The observer pushes each loaded profile list into the adapter.
        viewModel.multiProfiles.observe(
            viewLifecycleOwner,
            DispatchingObserver(profileAdapter)
        )

        return binding.root
    }

    /**
     * editMode is fixed at creation. itemTouchHelper is kept so a recycled holder can detach its
     * old helper before a new one is attached.
     */
    class ProfileViewHolder(
        val binding: ContactListBinding,
        val editMode: Boolean
    ) : RecyclerView.ViewHolder(binding.root) {
        var itemTouchHelper: ItemTouchHelper? = null
    }

    class ProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The profiles list is replaced from outside. Positions passed to the callbacks index into
         * it.
         */
        var profiles: List<UserProfile> = emptyList()
        var editMode = false
        var selectedProfileId = 0L
        /**
         * The header button is visible only for home-school profiles while this is false.
         */
        var hideMainMarker = true

        /**
         * The fragment assigns these. onBindViewHolder reads them at bind time, so a change
         * reaches existing rows only when they are rebound.
         */
        internal var onProfileClick: ((Int) -> Unit)? = null
        internal var onProfileLongClick: ((Int, Long) -> Unit)? = null
        internal var onProfileDelete: ((UserProfile, String, Long) -> Unit)? = null

        override fun getItemCount(): Int = profiles.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates ProfileViewHolder.
            val profileHolder = holder as ProfileViewHolder
            val profile = profiles[position]

            val selectedId = selectedProfileId
            val hideNonSelectable = hideMainMarker

            val onProfileClick = onProfileClick
            val onProfileLongClick = onProfileLongClick
            val onProfileDelete = onProfileDelete

            profileHolder.binding.viewModel = profile

            profileHolder.binding.button.setOnClickListener(
                DispatchingClickListener(onProfileClick, profileHolder)
            )

            profileHolder.binding.button.visibility =
                if (profile.isHomeSchool && !hideNonSelectable) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // The nested adapter gets the long-click callback together with this holder so it can
            // report the row's current position.
            val accountAdapter = ManageProfileAdapter(onProfileLongClick, profileHolder)

            // Detaching the previous helper first keeps a recycled row from having two swipe
            // helpers on its nested list.
            profileHolder.itemTouchHelper?.attachToRecyclerView(null)
            profileHolder.itemTouchHelper = ItemTouchHelper(
                ItemSwipeCallback(accountAdapter, onProfileDelete, profile)
            )

            profileHolder.binding.recyclerView.adapter = accountAdapter
            profileHolder.itemTouchHelper?.attachToRecyclerView(profileHolder.binding.recyclerView)
            // Items, editability and selected id are each followed by a full refresh of the nested
            // list.
            accountAdapter.items = profile.accountList
            accountAdapter.notifyDataSetChanged()
            accountAdapter.editable = profileHolder.editMode
            accountAdapter.notifyDataSetChanged()
            accountAdapter.selectedId = selectedId
            accountAdapter.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The value is captured per holder, so changing editMode later only affects holders
            // created afterwards.
            val editable = editMode
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<ContactListBinding>(
                inflater,
                R.layout.health_screening_manage_profile_item,
                parent,
                false
            )
            return ProfileViewHolder(
                binding,
                editable
            )
        }

    }

    class SimpleViewHolder(
        val view: View,
        val editMode: Boolean
    ) : RecyclerView.ViewHolder(view)

    /**
     * Item 1 opens SetupActivity with the bundleDhsChooser extra set to true; other items go to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                val bundleDhsChooser = Intent(activity, SetupActivity::class.java).also {
                    it.putExtra("bundleDhsChooser", true)
                }
                startActivity(bundleDhsChooser)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedIdentity.observe(
            viewLifecycleOwner,
            ValueObserver.PROFILE_DIALOG
        )

        // Loading state: the add item stays disabled and the shimmer runs until the callback below
        // reverses both.
        manageViewModel.saveEnabled.value = true
        manageViewModel.cancelEnabled.value = false
        binding.shimmer.startShimmer()
        // The callback mirrors the delete refresh callbacks. isAdded guards the toast and the menu
        // refresh because the reply can arrive after detach.
        viewModel.repository.getMultiAccount(
            MultiProfilesRequest(viewModel) {
                if (!it && isAdded) {
                    Toast.makeText(
                        requireContext(),
                        "Error getting profiles",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                manageViewModel.cancelEnabled.value = true
                manageViewModel.saveEnabled.value = false
                binding.shimmer.stopShimmer()
                if (isAdded) {
                    requireActivity().invalidateOptionsMenu()
                }
            }
        )
        // Triggers an account status check with an empty completion block.
        viewModel.checkAccountStatus {

        }
    }

}
