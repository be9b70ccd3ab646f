/*
 * Shows a bottom sheet that lists the user's profiles, each holding a nested list of accounts, and
 * switches the active identity when an account is long-pressed. onCreateView must run first
 * because it assigns the binding and both view models, builds the repository, and wires a
 * ProfileAdapter whose callbacks call back into this fragment. Profile data flows from
 * FormActivityViewModel.multiProfiles through a DispatchingObserver into the adapter.
 * onViewCreated then starts the profile load and the account status check. saveEnabled and the
 * shimmer act as a shared busy flag: they are set while a load or switch runs and cleared in its
 * completion callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonParseException
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.viewmodel.DashboardViewModelFactory
import app.databinding.ActivitySheetBinding as HealthScreeningDialogFragmentManageProfileBinding
import app.databinding.ContactListBinding as HealthScreeningManageProfileItemBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import app.dashboard.listeners.DialogShowListener
import app.model.Person
import app.model.UserProfile
import app.observers.DispatchingObserver
import org.joda.time.LocalDate
import org.json.JSONObject
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.ManageProfileClickListener
import app.screening.ButtonStateViewModel as ManageProfileViewModel
import app.screening.ProfileDialogKeyListener
import app.screening.ValueObserver
import app.data.JwtClaims
import app.data.PrefsStore

class ManageProfileDialogFragment : BottomSheetDialogFragment() {

    class InnerViewHolder(val view: View, val isInteractive: Boolean, val scope: CoroutineScope) : RecyclerView.ViewHolder(view)

    /**
     * Adjusts the dialog built by the superclass before returning it. Taps outside are ignored,
     * the show listener receives this fragment, and key events go to one shared listener instance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Keep the sheet open when the user taps outside it
        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnShowListener(DialogShowListener(this))

        dialog.setOnKeyListener(ProfileDialogKeyListener.INSTANCE)

        return dialog
    }

    /**
     * binding and both view models are assigned in onCreateView, so reading them before that
     * throws UninitializedPropertyAccessException. bottomSheetBehavior must be set before any
     * account row is long-pressed.
     */
    lateinit var binding: HealthScreeningDialogFragmentManageProfileBinding
    lateinit var manageViewModel: ManageProfileViewModel
    lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    lateinit var viewModel: FormActivityViewModel

    /**
     * isInteractive and scope are fixed when the holder is created and are not refreshed on
     * rebind.
     */
    class ViewHolder(val binding: HealthScreeningManageProfileItemBinding, val isInteractive: Boolean, val scope: CoroutineScope) : RecyclerView.ViewHolder(binding.root)

    /**
     * The fragment assigns all callbacks. scope runs on the main thread under a SupervisorJob, so
     * one failed child does not cancel its siblings, and the fragment cancels it when the view is
     * destroyed.
     */
    class ProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onItemClick: ((Int) -> Unit)? = null
        var onItemLongClick: ((Int, Long) -> Unit)? = null
        var onCheckProfile: (suspend (Person, String, String) -> Int?)? = null
        var isEnabled: Boolean = false
        /**
         * 0 when no identity is selected, because onCreateView stores selectedIdentity or 0L.
         */
        var selectedId: Long = 0
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        var data = ArrayList<UserProfile>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // isEnabled is read once here, so changing it later only affects holders created
            // afterwards.
            val isInteractive = isEnabled
            val scope = scope
            val binding = DataBindingUtil.inflate<HealthScreeningManageProfileItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.health_screening_manage_profile_item,
                parent,
                false
            )

            val holder = ViewHolder(binding, isInteractive, scope)
            return holder
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Builds a fresh nested account adapter on each bind and hands it this row's profile, the
         * long-click and status-check callbacks, and the holder.
         */
        override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = rawHolder as ViewHolder

            val profile = data[position]
            val selectedId = selectedId
            val onLongClick = onItemLongClick
            val onCheckProfile = onCheckProfile
            holder.binding.setViewModel(profile)
            // The lambda captures the position this row was bound at, and onItemClick uses it to
            // index data.
            holder.binding.button.setOnClickListener { onItemClick?.invoke(position) }

            val recyclerView = holder.binding.recyclerView
            val accountAdapter =
                ManageProfileDialogAdapter(holder, onLongClick, onCheckProfile, profile)
            recyclerView.adapter = accountAdapter
            accountAdapter.items = profile.accountList
            accountAdapter.notifyDataSetChanged()
            accountAdapter.editable = holder.isInteractive
            accountAdapter.notifyDataSetChanged()
            accountAdapter.selectedId = selectedId
            accountAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Depends on the fields set in onCreateView. The busy flag is raised before loading, and the
     * getMultiProfiles callback clears it and stops the shimmer whether or not the load succeeded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.selectedIdentity.observe(
            viewLifecycleOwner,
            ValueObserver.PROFILE_DIALOG
        )

        binding.shimmerLayout.startShimmer()
        manageViewModel.saveEnabled.value = true
        manageViewModel.cancelEnabled.value = true

        // Shows the toast only while the fragment is still added, because requireContext throws
        // once it is detached.
        viewModel.getMultiProfiles { ok ->
            if (!ok && isAdded) {
                Toast.makeText(requireContext(), "Error getting profiles", Toast.LENGTH_SHORT)
                    .show()
            }
            manageViewModel.saveEnabled.value = false
            binding.shimmerLayout.stopShimmer()
        }

        viewModel.checkAccountStatus {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.health_screening_dialog_fragment_manage_profile,
            container,
            false
        )
        val activity = requireNotNull(this.activity)

        val application = activity.application
        val context = application.applicationContext
        // Every repository dependency gets the application context, so none of them holds a
        // reference to the activity.
        val repository = DHSRepository(
            APIService.getInstance(context.applicationContext),
            DHSDatabase.getInstance(context.applicationContext),
            SetupSettings(context.applicationContext),
            UserSettings(context.applicationContext),
            PrefsStore(context.applicationContext)
        )
        // Scoped to the activity, so this FormActivityViewModel instance is shared with the
        // activity's other fragments. Its profile list is then reset to empty before observation
        // starts.
        viewModel = ViewModelProvider(
            requireActivity(),
            DashboardViewModelFactory(repository, application)
        )[FormActivityViewModel::class.java]
        viewModel.multiProfiles.value = listOf()

        // Scoped to this fragment, so the save and cancel flags are discarded when the fragment is
        // discarded.
        manageViewModel = ViewModelProvider(this)[ManageProfileViewModel::class.java]
        binding.setActivity(manageViewModel)
        binding.setLifecycleOwner(viewLifecycleOwner)
        manageViewModel.saveEnabled.observe(viewLifecycleOwner, DispatchingObserver(this))

        val adapter = ProfileAdapter()
        // Cancels the adapter's coroutines when the view is destroyed, so pending status checks
        // stop before their rows are gone.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) adapter.scope.cancel()
        })
        adapter.isEnabled = false
        adapter.notifyDataSetChanged()
        val identity = viewModel.selectedIdentity.value
        adapter.selectedId = identity ?: 0L
        adapter.notifyDataSetChanged()

        // Navigates to the add-account destination only for home-school profiles and passes that
        // profile's confId and schoolId. Taps on other profiles do nothing.
        adapter.onItemClick = { position ->
            val feature = adapter.data[position]
            if (feature.isHomeSchool) {
                val confId = feature.confId
                val schoolId = feature.schoolId
                val navController = findNavController()
                navController.navigate(
                    R.id.actionAddAccount,
                    bundleOf("confId" to confId, "schoolId" to schoolId)
                )
            }
        }

        // Locks the sheet first: cancel is disabled, dragging is turned off, and the busy flag is
        // raised. It then looks up the pressed account by id in that profile. singleOrNull returns
        // null when there is no match or more than one, and in that case nothing further runs.
        adapter.onItemLongClick = { position, personId ->

            manageViewModel.cancelEnabled.value = false
            bottomSheetBehavior.isDraggable = false
            binding.shimmerLayout.startShimmer()
            manageViewModel.saveEnabled.value = true
            val feature = adapter.data[position]
            val selectedPerson = feature.accountList.singleOrNull { it.id == personId }
            if (selectedPerson != null) {
                // Prefers a non-empty own email, then parentEmail, then "". For example, email ""
                // with parentEmail "p@x" yields "p@x".
                val email =
                    selectedPerson.email?.takeIf { it.isNotEmpty() } ?: selectedPerson.parentEmail
                        ?: ""
                // Compare the selected email against the token's mob_email
                val mobEmail: String? = try {
                    // Reads mob_email from the usr claim of the profile's token. Any parse or
                    // lookup failure makes mobEmail null, which sends control to the else branch
                    // below.
                    val parsedToken = JwtClaims.parse(feature.jwtToken)
                    JSONObject(parsedToken.claims["usr"].toString()).getString("mob_email")
                } catch (e: JsonParseException) {
                    e.message
                    null
                } catch (e: Exception) {
                    e.message
                    null
                }
                when {
                    // The school context is cleared only for a home-school profile whose token
                    // email equals the chosen email. Every other case targets the profile's
                    // conference and school.
                    feature.isHomeSchool && mobEmail != null && mobEmail == email -> {
                        viewModel.repository.clearConferenceAndSchool()
                    }

                    else -> {
                        viewModel.setTargetSchool(
                            feature.confId,
                            feature.confName,
                            feature.schoolId,
                            feature.schoolName
                        )
                    }
                }

                // Registers the chosen person, clears cached data, and re-checks account status.
                // Only when that check completes does it clear the busy flag and relaunch
                // FormActivity.
                viewModel.registerProfile(
                    email, selectedPerson.firstName,
                    selectedPerson.lastName, selectedPerson.type, selectedPerson.id
                )
                viewModel.clearCached()
                viewModel.checkAccountStatus {
                    manageViewModel.saveEnabled.value = false
                    binding.shimmerLayout.stopShimmer()
                    if (isAdded) {
                        val intent =
                            Intent(
                                requireActivity(),
                                FormActivity::class.java
                            )

                        // With FLAG_ACTIVITY_CLEAR_TOP, if FormActivity is already in the task,
                        // the activities above it are finished instead of a second copy being
                        // stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }

        // Looks up today's screening flag; students go by student id, everyone else by staff id
        adapter.onCheckProfile = { person: Person, confId: String, schoolId: String ->
            val studentId: String
            val staffId: String
            if (person.type == "student") {
                // A student with id 42 gives studentId "42" and staffId "". The date passed along
                // is today in the device's default zone, formatted as yyyy-MM-dd.
                studentId = person.id.toString()
                staffId = ""
            } else {
                staffId = person.id.toString()
                studentId = ""
            }
            viewModel.repository.getSingleScreeningFlag(
                person.type,
                LocalDate().toString("yyyy-MM-dd"),
                studentId,
                staffId,
                confId,
                schoolId
            )
        }

        // The adapter is attached before the observer is registered, so the first emitted list
        // lands in an attached adapter.
        binding.recyclerView.adapter = adapter
        viewModel.multiProfiles.observe(viewLifecycleOwner, DispatchingObserver(adapter))

        // Both buttons use the same listener class, told apart by index: 0 for the left button and
        // 1 for the right.
        binding.leftButton.setOnClickListener(
            ManageProfileClickListener(this, 0)
        )

        binding.rightButton.setOnClickListener(
            ManageProfileClickListener(this, 1)
        )

        return binding.root
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
