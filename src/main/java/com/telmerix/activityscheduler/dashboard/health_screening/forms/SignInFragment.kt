/*
 * Builds the sign-in form, wires its inputs to shared listener and observer classes, and decides
 * which account check runs. onCreateView must run first because it sets both lateinit view models:
 * a form view model scoped to this fragment, and a FormActivityViewModel scoped to the activity
 * that the handler classes read back through actViewModel. onViewCreated then checks the account
 * straight away. startSignIn launches the sign-in activity, whose result returns through
 * onActivityResult to a second account check.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.attendance.background.ItemClickListener
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.data.PrefsStore
import app.databinding.EditFormBinding as HealthScreeningSignInFragmentBinding
import app.dialog.DispatchingObserver
import app.viewmodel.DashboardViewModelFactory
import app.form.DropDownAdapter
import app.ui.listeners.DispatchingClickListener
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.FieldErrorObserver
import app.screening.MemberAdapterObserver
import app.screening.SignInClickListener
import app.screening.SignInFocusListener
import app.screening.SignInFragmentArgs
import app.screening.SignInStateObserver
import app.screening.ScreeningFormViewModel as SignInViewModel
import app.screening.StringObserver
import app.screening.TextObserver

class SignInFragment: Fragment() {

    companion object {
        /**
         * Selector value passed alongside the literals 1 and 2 to tell apart registrations of the
         * same listener or observer class.
         */
        const val ZERO = 0
    }

    lateinit var viewModel: SignInViewModel
    lateinit var actViewModel: FormActivityViewModel

    /**
     * Read in onViewCreated, where multiProfile chooses between adding another account and
     * checking the current one.
     */
    val navArgs by navArgs<SignInFragmentArgs>()

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // 999 matches the request code used in startSignIn; a result other than RESULT_OK does
        // nothing.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
               // the signed-in user's id token is exchanged for the app's token; an unknown account offers sign-up
               actViewModel.checkAccountStatus(SignInFailureHandler(requireView(), this, DataBindingUtil.findBinding(requireView())!!))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<HealthScreeningSignInFragmentBinding>(inflater, R.layout.health_screening_sign_in_fragment, container, false)

        viewModel =  ViewModelProvider(this).get(SignInViewModel::class.java)
        val application = requireNotNull(this.activity).application
        val applicationContext = application.applicationContext
        val service = APIService.getInstance(applicationContext.applicationContext)
        val database = DHSDatabase.getInstance(applicationContext.applicationContext)
        val settings = SetupSettings(applicationContext.applicationContext)
        val prefs = UserSettings(applicationContext.applicationContext)
        val store = PrefsStore(applicationContext.applicationContext)
        val dataSource = DHSRepository(service, database, settings, prefs, store)

        val viewModelFactory = DashboardViewModelFactory(dataSource, application)
        // Because it is scoped to the activity, fragments of the same activity obtain the same
        // instance, so statusMessage and progress are shared with the handlers.
        actViewModel =  ViewModelProvider(requireActivity(), viewModelFactory).get(FormActivityViewModel::class.java)
        // Runs on every view creation, so returning to this screen resets pendingConfId to the
        // sign-in label.
        actViewModel.pendingConfId.setValue("Sign-in")

        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.setViewModel(viewModel)

        // The keyboard is suppressed on focus, so input on this field comes through the click
        // listeners.
        binding.nameInput.showSoftInputOnFocus = false
        binding.nameInput.setOnClickListener(SignInClickListener(this, ZERO))
        // The field and its end icon both use SignInClickListener; only the integer argument
        // differs.
        binding.nameLayout.setEndIconOnClickListener(SignInClickListener(this, 1))

        binding.cancelButton.setOnClickListener(DispatchingClickListener(binding, this))

        val nameAdapter = DropDownAdapter<String>(requireContext(), false)
        binding.typeDropdown.showSoftInputOnFocus = false
        binding.typeDropdown.setAdapter(nameAdapter)
        binding.typeDropdown.onItemClickListener = ItemClickListener(this, nameAdapter)

        // One observer class serves two sources, the activity's covidForm and the form's
        // canSubmit, and the selector tells them apart.
        actViewModel.covidForm.observe(viewLifecycleOwner, MemberAdapterObserver(nameAdapter, this, ZERO))
        viewModel.canSubmit.observe(viewLifecycleOwner, MemberAdapterObserver(nameAdapter, this, 1))

        binding.descriptionInput.onFocusChangeListener = SignInFocusListener(this, ZERO)
        binding.noteInput.onFocusChangeListener = SignInFocusListener(this, 1)

        binding.saveButton.setOnClickListener(SignInClickListener(this, 2))

        // Each field observer gets the whole binding and a selector: firstName takes 2, while
        // typeA and typeB take 0 and 1.
        viewModel.firstName.observe(viewLifecycleOwner, FieldErrorObserver(binding, 2))
        viewModel.typeA.observe(viewLifecycleOwner, FieldErrorObserver(binding, ZERO))
        viewModel.typeB.observe(viewLifecycleOwner, FieldErrorObserver(binding, 1))
        viewModel.role.observe(viewLifecycleOwner, DispatchingObserver(binding, this))

        actViewModel.statusMessage.observe(viewLifecycleOwner, TextObserver.SIGN_IN)
        // Sign-in state is observed from two sources, the user and the authentication state,
        // through one observer class.
        actViewModel.firebaseUser.observe(viewLifecycleOwner, SignInStateObserver(this, ZERO))
        actViewModel.authenticationState.observe(viewLifecycleOwner, SignInStateObserver(this, 1))

        actViewModel.sessionKey.observe(viewLifecycleOwner, StringObserver.SIGN_IN)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With multiProfile, the signed-in user's email is added as another account (an empty
        // string when no user is signed in), and AccountStatusHandler takes the result. Otherwise
        // the current account is checked and SignInResultHandler takes the result.
        if (navArgs.multiProfile) actViewModel.repository.addMultiAccount(FirebaseAuth.getInstance().currentUser?.email.orEmpty(), AccountStatusHandler(this, view)) else
        actViewModel.checkAccountStatus(SignInResultHandler(view, this))
    }

    /**
     * Offers email, Google and one generic OAuth provider in the sign-in activity.
     */
    fun startSignIn() {
        val providers = arrayListOf(
            AuthUI.IdpConfig.EmailBuilder().build(),
            AuthUI.IdpConfig.GoogleBuilder().build()
        )

        val bundle = Bundle()

        val providerId = "microsoft.com"
        val providerName = "Microsoft"
        // Throws IllegalArgumentException before any activity starts when the provider id is in
        // neither of the library's supported lists.
        if (!(AuthUI.SUPPORTED_PROVIDERS.contains(providerId) || AuthUI.SUPPORTED_OAUTH_PROVIDERS.contains(providerId))) {
            throw IllegalArgumentException("Unknown provider: $providerId")
        }
        bundle.putString("generic_oauth_provider_id", providerId)
        bundle.putString("generic_oauth_provider_name", providerName)
        bundle.putInt("generic_oauth_button_id", R.layout.fui_idp_button_microsoft)
        val buttonConfig = AuthUI.IdpConfig.GenericOAuthProviderBuilder(providerId, providerName, R.layout.fui_idp_button_microsoft).build()

        providers.add(buttonConfig)

        val signInIntent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setTheme(R.style.ModernTheme_FirebaseUI)
            .setAvailableProviders(
                providers
            )
            .build()

        startActivityForResult(signInIntent, 999)
    }

}
