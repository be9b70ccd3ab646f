/*
 * Lists the schools of one state in a searchable list and acts on the school the user taps. The
 * state comes from navigation arguments: stateCode drives the load in onViewCreated, and stateName
 * fills the search binding. Typed text goes to schoolQuery of the activity-scoped view model, and
 * its filteredSchools list is pushed into SchoolAdapter, which draws rows without a school id as
 * conference headers. A tap either returns the school to the calling activity as a result, or
 * saves it into setup preferences, asks for the admin login URL, records the account and restarts
 * into DashboardActivity.
 */
package com.telmerix.activityscheduler.newpv.setup

import app.myteams.ui.ItemClickListener
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmerix.activityscheduler.newpv.main.DashboardActivity
import com.telmerix.activityscheduler.newpv.model.School
import app.databinding.CardTextBinding
import app.databinding.SearchBarBinding
import app.broadcast.ContinuationHelper
import avatar.letter.ViewModelFactoryProvider
import app.observers.ClickHandler
import app.dialog.DispatchingObserver
import app.school.ChooseSchoolFragmentArgs
import app.school.SchoolSearchViewModel as SetupActivityViewModel
import setupui.LoadingObserver

class ChooseSchoolFragment : Fragment() {
    companion object {
        const val index = 0
    }

    /**
     * Set in onCreateView and read later by the click and load callbacks, so those callbacks
     * depend on it already being assigned.
     */
    lateinit var binding: SearchBarBinding
    /**
     * Taken from the activity's ViewModelProvider, so any other fragment of the same activity that
     * asks for this class gets the same instance and its state.
     */
    lateinit var actViewModel: SetupActivityViewModel
    private val args: ChooseSchoolFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SearchBarBinding.inflate(
            inflater,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner

        // Seeds the layout's query variable with the state name passed from the state screen.
        binding.query = args.stateName
        binding.clearButton.setOnClickListener(ClickHandler(this))

        // Init viewModel
        val application = requireNotNull(activity).application
        actViewModel = ViewModelProvider(requireActivity(), ViewModelFactoryProvider.createSettingsViewModelFactory(application))
            .get(SetupActivityViewModel::class.java)

        // Init list
        val schoolAdapter = SchoolAdapter()
        schoolAdapter.onSchoolClick = { school: School ->
            ContinuationHelper.beforeLeaving(this)
            val standalone = arguments?.getBoolean("standalone") ?: false
            if (standalone) {
                // Standalone mode hands the tapped school back under the "school" extra with
                // RESULT_OK and closes the activity without touching preferences.
                val intent = Intent()
                intent.putExtra("school", school)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else {
                // The progress bar stays visible until the admin URL callback runs.
                binding.progressBar.show()
                // Store the chosen school, then request the admin login URL for it
                val repository = actViewModel.repository
                // The choice is committed to prefSetup before the request because the callback
                // below reads every account field back from prefSetup, not from school.
                repository.prefSetup.genieId = school.conferenceId
                repository.prefSetup.confName = school.conferenceName
                repository.prefSetup.schoolId = school.schoolId
                repository.prefSetup.schoolName = school.schoolName
                // Only the exact string "1" enables a flag: scoreStatus "1" gives true, while "0",
                // "true" or null give false.
                repository.prefSetup.showScore = school.scoreStatus == "1"
                repository.prefSetup.showRoster = school.rosterStatus == "1"
                repository.prefSetup.commit2()
                repository.getUrlLoginAdmin {
                    binding.progressBar.hide()
                    val currentRepository = actViewModel.repository
                    // The account key is the triple stateId, genieId, schoolId, so picking a
                    // school that is already stored skips the insert and goes straight to the
                    // dashboard. stateId and stateName are not set in this fragment, so they are
                    // whatever prefSetup already holds.
                    if (!currentRepository.schoolAccounts.contains(
                            currentRepository.prefSetup.stateId,
                            currentRepository.prefSetup.genieId,
                            currentRepository.prefSetup.schoolId
                        )
                    ) {
                        currentRepository.schoolAccounts.insert(
                            currentRepository.prefSetup.stateId,
                            currentRepository.prefSetup.stateName,
                            currentRepository.prefSetup.genieId,
                            currentRepository.prefSetup.confName,
                            currentRepository.prefSetup.schoolId,
                            currentRepository.prefSetup.schoolName,
                            currentRepository.prefSetup.showScore,
                            currentRepository.prefSetup.showRoster,
                            currentRepository.prefSetup.adminUrl
                        )
                    }
                    // If the fragment has been detached when the response arrives, the account is
                    // still saved but no navigation happens.
                    val hostActivity = activity ?: return@getUrlLoginAdmin
                    val intent = Intent(hostActivity, DashboardActivity::class.java)
                    // NEW_TASK with CLEAR_TASK starts the dashboard as the root of a fresh task,
                    // so Back cannot return to these setup screens.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    activity?.finish()
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = schoolAdapter
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next onCreateView.
        actViewModel.filteredSchools.observe(viewLifecycleOwner, DispatchingObserver(schoolAdapter, this))
        actViewModel.isLoading.observe(viewLifecycleOwner, LoadingObserver(this))

        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke, including clearing the box, writes the text to schoolQuery;
                // submit is consumed with no extra action.
                actViewModel.schoolQuery.setValue(newText)
                return true
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load list
        actViewModel.schools.value = emptyList()
        actViewModel.getSchoolList(args.stateCode) { response ->
            actViewModel.schoolQuery.setValue("")
            // On failure only the text after the last colon is shown: "Error: No schools" displays
            // " No schools", and a message without a colon is shown whole.
            if (!response.success) {
                binding.emptyLayout.showMessage(
                    response.message.split(":").last()
                )
            }
        }
    }

    /**
     * viewType is kept so onBindViewHolder can pick the header or the school layout for this
     * holder.
     */
    class SchoolViewHolder(val binding: CardTextBinding, val viewType: Int) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class SchoolAdapter : RecyclerView.Adapter<SchoolViewHolder>() {
        private val TYPE_FEATURE = 0
        private val TYPE_EN = 1
        var items: List<School> = emptyList()
        var onSchoolClick : ((School) -> Unit)? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchoolViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return SchoolViewHolder(
                CardTextBinding.inflate(layoutInflater, parent, false)
                , viewType
            )
        }

        // Rows without a school id are shown as headers
        override fun getItemViewType(position: Int): Int {
            // Example: a row with schoolId null gets TYPE_EN (1), and one with any id gets
            // TYPE_FEATURE (0).
            return if (items[position].schoolId == null) TYPE_EN else TYPE_FEATURE
        }

        override fun onBindViewHolder(holder: SchoolViewHolder, position: Int) {
            val school = items[position]
            // Copied to a local val so the listener built below holds the callback as it was at
            // bind time.
            val onSchoolClick = onSchoolClick

            when(holder.viewType){
                TYPE_EN -> {
                    // Header rows get a grey card and show conferenceName, with no click listener.
                    // Holders are reused only within one view type, so a header never keeps a
                    // school row's listener.
                    holder.binding.cardView.setCardBackgroundColor(Color.parseColor("#DBD9DD"))
                    holder.binding.headerText.setText(school.conferenceName)
                    holder.binding.nameText.setVisibility(View.GONE);
                    holder.binding.headerText.setVisibility(View.VISIBLE);
                }
                TYPE_FEATURE -> {
                    // Each school card passes its own School to onSchoolClick, and the visibility
                    // pair makes the card show only the name.
                    holder.binding.cardView.setOnClickListener(ItemClickListener(onSchoolClick, school))
                    holder.binding.nameText.setText(school.schoolName)
                    holder.binding.headerText.setVisibility(View.GONE);
                    holder.binding.nameText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
