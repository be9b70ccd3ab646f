/*
 * Preference-based screen that shows one health screening's answers, which are stored in the
 * 'prefDHSDetail' shared preferences. onCreateView builds a fragment-scoped view model and an
 * activity-scoped one, and wires the toolbar's Next action. onViewCreated loads settings, records
 * which screening and list index are shown, and attaches observers. submitScreening turns every
 * stored preference into an answer and calls the repository save. The change flags and the saving
 * flag are read by Next, and they are cleared after a save by Next's callback or by
 * SaveResultSnackbar.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.data.createRepository
import app.data.createViewModelFactory
import app.form.ReportFormViewModel
import app.form.FragmentTagObserver
import app.form.ScreeningDetailFragmentArgs
import app.form.ScreeningDetailObserver
import app.form.ScreeningDetailViewModel
import app.form.ScreeningViewModelFactory
import app.model.ScreeningAnswer
import app.model.ScreeningEntry
import app.observers.ConferenceIdFormatter
import app.observers.SchoolIdFormatter
import app.screening.StringObserver
import app.screening.TempPickerDialogFragment
import app.screening.TextObserver
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerPreference

class ScreeningDetailFragment : PreferenceFragmentCompat() {
    /**
     * Holds the screening id and its index in the list, both read in onViewCreated.
     */
    private val args: ScreeningDetailFragmentArgs by navArgs()
    lateinit var viewModel: ScreeningDetailViewModel
    lateinit var actViewModel: ReportFormViewModel
    @JvmField
    var formChanged:Boolean = false
    @JvmField
    var emailChanged:Boolean = false
    @JvmField
    var blockChanged:Boolean = false
    /**
     * Only the Next path sets this flag, and it blocks a second save from Next while one is in
     * flight.
     */
    var saving: Boolean = false

    /**
     * Saves every entry of this screen's shared preferences as answers, using the selected
     * record's ids. The callback gets the save's success flag, or false at once when no default
     * screening is loaded.
     */
    fun submitScreening(selected: ScreeningEntry, callback: (Boolean) -> Unit) {
        val pref = this.preferenceManager.sharedPreferences
        val answers = ArrayList<ScreeningAnswer>()
        var flag = 0
        // pref!! throws if the preference manager has no SharedPreferences, so this relies on
        // onCreatePreferences having run.
        val map = pref!!.all
        val entrySet = map.entries
        var force = ""
        // Two reserved keys are taken out. Every other key must be a numeric question id, because
        // k.toInt() throws NumberFormatException otherwise.
        for ((k, v) in entrySet) {
            if (k =="_flag"){
                // A true _flag gives 7 and false gives 3. When the key is absent the flag stays 0,
                // and a non-Boolean value makes the cast throw.
                flag = if ((v as Boolean)) 7 else 3
                continue
            }
            else if(k =="_comment")
            {
                // The _comment text is passed as the force argument.
                force = v as String
                continue
            }
            // Each value is tagged by its stored type: Float or Int is numeric, String is text and
            // Boolean is boolean. Anything else, such as a string set, is tagged unknown.
            val type = when (v) {
                is Float, is Int -> "numeric"
                is String -> "text"
                is Boolean -> "boolean"
                else -> {
                    "unknown"
                }
            }
            // Booleans are sent as '1' or '0' and other values through toString, so the Float 37.5
            // becomes '37.5'.
            answers.add(
                ScreeningAnswer(
                    k.toInt(),
                    type,
                    if (v is Boolean) (if (v) "1" else "0") else v.toString()
                )
            )
        }
        val studentId = selected.studentId?.toString() ?: ""
        val userId = selected.userId?.toString() ?: ""
        // The save needs the loaded default screening for its setting id.
        val detailPair = viewModel.defaultScreeningLive.value
        if (detailPair != null) {
            val act = actViewModel.currentActivity.value
            val conferenceId = act?.let { ConferenceIdFormatter.toConferenceIdString(it) }
            val schoolId = act?.let { SchoolIdFormatter.toSchoolIdString(it) }
            // The value is left empty for kind 5 entries. The repository reports back through the
            // lambda, which forwards only the success flag.
            viewModel.repository.saveDHSScreening(
                detailPair.settingId.toString(),
                flag.toString(),
                "",
                answers, force, "", { callback(it.success) },
                if (selected.kind != 5) selected.value.toString() else "",
                type = selected.type ?: "", givenUserId = userId, givenStudentId = studentId,
                recordId = selected.id, confId = conferenceId, schoolId = schoolId
            )
        } else {
            // Without a default screening nothing is sent, and the caller is told the save failed.
            callback(false)
        }
    }

    /**
     * TempPickerPreference gets its own dialog fragment, which receives the preference key and
     * targets this fragment. Every other preference uses the default dialog.
     */
    override fun onDisplayPreferenceDialog(pref: Preference) {
        if (pref is TempPickerPreference) {
            val dialogFragment = TempPickerDialogFragment()
            val args = Bundle()
            args.putString("key", pref.key)
            dialogFragment.arguments = args
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(parentFragmentManager, "TempPickerDialog")
        } else {
            super.onDisplayPreferenceDialog(pref)
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Adds a vertical divider between the preference rows.
        listView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // requireNotNull throws if the fragment is not attached to an activity.
        val application = requireNotNull(this.activity).application
        val repository = createRepository(application.applicationContext)
        val factory = ScreeningViewModelFactory(repository, 4)
        viewModel = ViewModelProvider(this, factory).get(ScreeningDetailViewModel::class.java)

        val activityFactory = createViewModelFactory(application)
        // Scoped to the activity, so the toolbar state and the current activity are shared beyond
        // this fragment.
        actViewModel = ViewModelProvider(
            requireActivity(),
            activityFactory
        ).get(ReportFormViewModel::class.java)
        actViewModel.toolbarTitle.value = "Screening Detail"
        actViewModel.actionText.value = "Next"
        actViewModel.actionVisible.value = true
        // "Next" saves pending changes first, then moves on to the following screening
        actViewModel.action.value = {
            val entry = viewModel.selectedScreeningLive.value
            if(formChanged||emailChanged||blockChanged){
                // While a save started here is pending, further taps do nothing.
                if(!saving){
                    Toast.makeText(requireContext(),"Saving...", Toast.LENGTH_LONG).show()
                    // With no selected entry, nothing is saved and the screen stays put, although
                    // the toast was already shown.
                    if (entry != null) {
                        saving = true
                        // The callback moves on to the next screening whether the save succeeded
                        // or not.
                        submitScreening(entry){
                                success ->
                            formChanged = false
                            emailChanged = false
                            blockChanged = false
                            saving = false
                            // On failure it shows the text after the first colon in the title, or
                            // 'Save failed'.
                            Snackbar.make(requireView(), if (success) "Save success" else viewModel.titleLive.value?.split(":")?.getOrNull(1) ?: "Save failed", Snackbar.LENGTH_SHORT)
                                .show()
                            showNextScreening(this)
                        }
                    }
                }
            }else{
                // With no pending changes, Next moves on at once.
                showNextScreening(this)
            }
        }
        actViewModel.filterVisible.value = false
        // The view itself comes from PreferenceFragmentCompat, which builds it from the preference
        // screen set in onCreatePreferences.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val defaultIndex = 0

        /**
         * Opens the item after selectedScreeningId in activitiesLive. Index 2 opens item 3,
         * passing that item's value as screeningId and 3 as screeningIndex. A null index gives -1
         * and an index past the end gives no item; both show 'No more data'.
         */
        fun showNextScreening(fragment: ScreeningDetailFragment){
            val currentIndex = fragment.viewModel.selectedScreeningId
            val nextIndex = currentIndex?.plus(1) ?: -1
            val next = fragment.viewModel.activitiesLive.value?.getOrNull(nextIndex)?.value
            if(next == null){
                Toast.makeText(fragment.requireContext(),"No more data", Toast.LENGTH_SHORT).show()
            }else{
                fragment.findNavController().navigate(
                    R.id.actionShowScreeningDetail,
                    Bundle().apply {
                        putInt("screeningId", next.toInt())
                        putInt("screeningIndex", nextIndex)
                    })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds top padding of one label_size above the first row.
        listView.setPaddingRelative(
            0,
            resources.getDimensionPixelSize(R.dimen.label_size),
            0,
            0
        )

        val act = actViewModel.currentActivity.value
        val conferenceId = act?.let { ConferenceIdFormatter.toConferenceIdString(it) }
        val schoolId = act?.let { SchoolIdFormatter.toSchoolIdString(it) }
        // Loads the screening settings for the current activity's conference and school, with an
        // empty completion callback. The ids are null when no activity is current.
        viewModel.repository.loadDHSScreeningSettings({}, confId = conferenceId, schoolId = schoolId)
        // The screening id feeds the view model's LiveData, while the index is the plain field
        // that showNextScreening reads.
        viewModel.screeningIdLive.value = args.screeningId
        viewModel.selectedScreeningId = args.screeningIndex
        viewModel.titleLive.observe(viewLifecycleOwner, FragmentTagObserver.SCREENING_DETAIL)
        viewModel.screeningsLive.observe(viewLifecycleOwner, TextObserver.SCREENING_DETAIL)
        viewModel.entryTypesLive.observe(viewLifecycleOwner, StringObserver.DETAIL)
        // The same observer class is registered on two LiveData, told apart by the 0 or 1
        // argument.
        viewModel.defaultScreeningLive.observe(viewLifecycleOwner, ScreeningDetailObserver(this, 0))
        viewModel.detailPairLive.observe(viewLifecycleOwner, ScreeningDetailObserver(this, 1))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name is set before the screen is created, so the preferences that
        // submitScreening reads come from 'prefDHSDetail'.
        preferenceManager.sharedPreferencesName = "prefDHSDetail"
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
    }
}
