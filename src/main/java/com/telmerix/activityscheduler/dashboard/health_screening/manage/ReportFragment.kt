/*
 * Shows a health-screening report as a list of report items, each holding its own nested list of
 * entries, and builds the send-report email dialog. onCreateView creates a fragment-scoped
 * ReportViewModel and an activity-scoped ReportFormViewModel, fills the shared header fields,
 * clears stored repository state in a coroutine, and binds the rows LiveData to a ReportAdapter.
 * The dialog is not shown here: a lambda stored in the shared view model builds it on demand and
 * hands the same adapter to the positive-button listener. onViewCreated then requests screening
 * settings for the selected school and attaches observers to the view model's LiveData, all tied
 * to the view lifecycle. The helper observers receive the fragment itself, and the public fields
 * dataLoaded, selectedCount and currentFilter can be read and set by any code holding it.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.attendance2.DialogClickListener
import com.telmerix.activityscheduler.R
import app.databinding.PairTitleBinding
import app.databinding.RecyclerBinding
import app.databinding.RecyclerRetryBinding
import app.data.createRepository
import app.data.createViewModelFactory
import kotlinx.coroutines.launch
import app.dialog.DispatchingObserver
import app.observers.ClickHandler
import app.form.toConferenceIdString
import app.form.toSchoolIdString
import app.model.ReportData
import app.form.DisablePositiveOnShowListener
import app.form.DismissDialogClickListener
import app.form.EmailValidationWatcher
import app.form.FragmentTagObserver
import app.form.ReportFormViewModel
import app.form.ReportFragmentArgs
import app.form.ReportFragmentObserver
import app.form.ReportViewModel
import app.form.ScreeningViewModelFactory
import app.screening.TextObserver

class ReportFragment : Fragment() {
    /**
     * Lazily read from the fragment arguments; the first access (navArgs.date below) throws
     * IllegalStateException if the fragment has no arguments.
     */
    val navArgs by navArgs<ReportFragmentArgs>()
    /**
     * Both view models are assigned in onCreateView, so they must not be read before it runs; an
     * earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ReportViewModel
    lateinit var actViewModel: ReportFormViewModel
    lateinit var binding: RecyclerRetryBinding
    private var isSending = false
    /** Set once the report request went out (ReportFragmentObserver), so it is sent once per fragment. */
    @JvmField
    var dataLoaded = false
    @JvmField
    var selectedCount = DEFAULT_COUNT
    fun setSelectedCount(value: Int) { selectedCount = value }
    @JvmField
    var currentFilter = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.health_screening_report_fragment, container, false
        )
        // Throws IllegalArgumentException if the fragment is not attached to an activity.
        val application = requireNotNull(activity).application
        // Scoped to this fragment, so the model is recreated with a new fragment instance but
        // survives configuration changes.
        viewModel = ViewModelProvider(
            this, ScreeningViewModelFactory(
                createRepository(application.applicationContext),
                2
            )
        )[ReportViewModel::class.java]
        // Scoped to the activity, so the header fields set below are shared with the activity and
        // its other fragments.
        actViewModel = ViewModelProvider(
            requireActivity(), createViewModelFactory(application)
        )[ReportFormViewModel::class.java]
        actViewModel.title.value = "Report"
        actViewModel.date.value = navArgs.date
        actViewModel.sendLabel.value = "Send"
        actViewModel.sendEnabled.value = true
        // The two clears run one after the other in a single coroutine, which is cancelled when
        // the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.repository.clearSetting()
            viewModel.repository.clearCached()
        }

        // This single adapter is both bound to the recycler and captured by the dialog's send
        // listener, so both work on the same rows.
        val adapter = ReportAdapter()
        // Each call of the stored lambda inflates a new dialog view, so the email field starts
        // empty every time.
        actViewModel.showSendDialog.value = {
            val view = layoutInflater.inflate(R.layout.send_email_dialog, null)
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setTitle("Send Report")
            builder.setMessage("A link to view this report in secure AS web page will be sent to the following email")
            builder.setView(view)
            val emailTV = view.findViewById<EditText>(R.id.email_edit)
            builder.setPositiveButton(
                getString(
                    R.string.send
                ), DialogClickListener(emailTV, this@ReportFragment, adapter)
            )
            builder.setNegativeButton(
                getString(R.string.cancel),
                DismissDialogClickListener.DISMISS
            )
            val dialog = builder.create()
            emailTV.addTextChangedListener(EmailValidationWatcher(dialog))
            dialog.setOnShowListener(DisablePositiveOnShowListener(dialog, 0))
            dialog.show()
        }
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner stops row updates once the view is destroyed, while
        // the fragment may live on.
        viewModel.rows.observe(viewLifecycleOwner, DispatchingObserver(adapter, this))
        binding.retryLayout.closeButton.setOnClickListener(ClickHandler(this))

        // Lets binding expressions in the layout observe LiveData and refresh with the view
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty callback ignores the result; confId and schoolId are null when no school is
        // selected.
        viewModel.repository.loadDHSScreeningSettings(
            callback = {},
            confId = actViewModel.selectedSchool.value?.toConferenceIdString(),
            schoolId = actViewModel.selectedSchool.value?.toSchoolIdString()
        )
        viewModel.fragmentTag.observe(viewLifecycleOwner, FragmentTagObserver.REPORT)
        viewModel.textUpdate.observe(viewLifecycleOwner, TextObserver.REPORT)
        // Each LiveData gets its own ReportFragmentObserver instance, told apart only by the index
        // passed with the fragment.
        viewModel.reportTrigger.observe(viewLifecycleOwner, ReportFragmentObserver(this, 0))
        viewModel.errorState.observe(viewLifecycleOwner, ReportFragmentObserver(this, 1))
        viewModel.dataLoading.observe(viewLifecycleOwner, ReportFragmentObserver(this, 2))
        viewModel.sendState.observe(viewLifecycleOwner, ReportFragmentObserver(this, 3))
        viewModel.exportState.observe(viewLifecycleOwner, ReportFragmentObserver(this, 4))
    }

    class ReportItemViewHolder(val binding: RecyclerBinding) : RecyclerView.ViewHolder(binding.root)
    class ReportAdapter : RecyclerView.Adapter<ReportItemViewHolder>() {
        var items: List<ReportData> = emptyList()

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ReportItemViewHolder, position: Int) {
            val item = items[position]
            holder.binding.viewModel = item
            // A new nested adapter is made on each bind, so a recycled holder always shows the
            // entries of the item now bound.
            val screeningReportAdapter = ScreeningReportAdapter()
            holder.binding.recyclerView.adapter = screeningReportAdapter
            screeningReportAdapter.items = item.entries
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportItemViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val binding = DataBindingUtil.inflate<RecyclerBinding>(
                LayoutInflater.from(parent.context),
                R.layout.screening_report_item,
                parent,
                false
            )
            return ReportItemViewHolder(binding)
        }
    }

    class ReportRowViewHolder(val binding: PairTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * Starting value of selectedCount.
         */
        const val DEFAULT_COUNT = 0
    }
}
