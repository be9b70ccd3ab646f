/*
 * Builds the create-account form and wires it to two view models: a LoginViewModel scoped to this
 * fragment, which backs the data binding, and the FormActivityViewModel shared with the hosting
 * activity. The shared one is built from a repository over the API service, the local database and
 * three settings stores. The fragment writes a label into its pendingConfId, which the activity
 * observes. It also fills a category dropdown from a string array and gives the inputs, the submit
 * button and the required fields helpers that are told which field they serve by an index.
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
import app.databinding.CategoryFormBindingBase
import app.ui.listeners.DispatchingClickListener
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.form.DropDownAdapter
import app.viewmodel.DashboardViewModelFactory
import app.screening.AddAccountFragmentArgs
import app.screening.FocusChangeHandler
import app.screening.LoginViewModel
import app.screening.RequiredFieldObserver
import app.attendance.background.ItemClickListener
import app.data.PrefsStore
import app.prefs.SetupSettings
import app.prefs.UserSettings

class AddAccountFragment : Fragment()
{
    companion object
    {
        // Used as index 0 for the field helpers below.
        const val NONE = 0
    }
    private val navArgs : AddAccountFragmentArgs by navArgs()
    /**
     * Scoped to this fragment and bound to the layout as formModel.
     */
    lateinit var viewModel : LoginViewModel
    /**
     * Scoped to the activity, so it is the instance FormActivity observes;
     * AddAccountResultObserver reads its statusMessage through this field.
     */
    lateinit var actViewModel: FormActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val signInBinding = DataBindingUtil.inflate<CategoryFormBindingBase>(
            inflater,
            R.layout.health_screening_fragment_add_account,
            container,
            false
        ).also {
            // Assigned inside also, before the binding is used below, so later lines can read it.
            viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
            val application = requireNotNull(this.activity).application

            // setting up view model factory
            val applicationContext = application.applicationContext
            val apiService = APIService.getInstance(applicationContext.applicationContext)
            val database = DHSDatabase.getInstance(applicationContext.applicationContext)
            val preference = SetupSettings(applicationContext.applicationContext)
            val userSettings = UserSettings(applicationContext.applicationContext)
            val prefsStore = PrefsStore(applicationContext.applicationContext)
            val repository = DHSRepository(
                apiService,
                database,
                preference,
                userSettings,
                prefsStore)
            val viewModelFactory = DashboardViewModelFactory(repository, application)

            // With requireActivity() as owner, an existing view model from FormActivity is
            // returned, and the factory is used only if none exists yet.
            actViewModel =
                ViewModelProvider(
                    requireActivity(),
                    viewModelFactory
                )[FormActivityViewModel::class.java]
            // FormActivity observes pendingConfId with FormActivityObserver index 0, so this write
            // reaches the activity.
            actViewModel.pendingConfId.value = "Create account"
        }

        // The view lifecycle makes the bound LiveData stop updating when the view is destroyed,
        // even while the fragment lives on.
        signInBinding.lifecycleOwner = viewLifecycleOwner
        signInBinding.formModel = viewModel

                //list of drop down items taken the xml string array
        val dropDownAdapter = DropDownAdapter<String>(requireContext(), false)
        signInBinding.categoryDropdown.run {
            // Keeps the keyboard closed so the field works as a picker, not a text box.
            showSoftInputOnFocus = false
            setAdapter(dropDownAdapter)
            onItemClickListener = ItemClickListener(this@AddAccountFragment, dropDownAdapter)
        }

        // Only the entries at indexes 0 and 2 are offered; a four-entry array, for example, yields
        // its first and third items.
        val accountType = resources.getStringArray(R.array.health_sign_in_member_type).filterIndexed{ index, _ ->
            index == 0 || index == 2
        }

        dropDownAdapter.setFilteredItems(accountType.toMutableList())
        val dropDownFilter = DropDownAdapter.DropDownFilter(dropDownAdapter)
        // Runs once after the items are set, with a null constraint.
        dropDownFilter.filter(null)

        // Name field uses index 0 and email field index 1.
        signInBinding.nameInput.onFocusChangeListener = FocusChangeHandler(this, NONE)
        signInBinding.emailInput.onFocusChangeListener = FocusChangeHandler(this, 1)
        // The listener gets both the binding and the fragment.
        signInBinding.submitButton.setOnClickListener(DispatchingClickListener(signInBinding, this))
        // Email, password and pin each get the same observer type, told apart by indexes 0, 1 and
        // 2.
        viewModel.email.observe(viewLifecycleOwner, RequiredFieldObserver(signInBinding, NONE))
        viewModel.password.observe(viewLifecycleOwner, RequiredFieldObserver(signInBinding, 1))
        viewModel.pin.observe(viewLifecycleOwner, RequiredFieldObserver(signInBinding, 2))
        return signInBinding.root
    }
}
