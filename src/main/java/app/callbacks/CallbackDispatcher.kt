/*
 * Packs several unrelated callbacks into one object: each public constructor fixes an integer kind
 * and fills three untyped slots, and each callback method casts those slots back to the types its
 * constructor stored. If a method runs on an object built by a different constructor, its casts
 * throw ClassCastException. Only onPreferenceChange looks at kind, and it separates 8 from
 * everything else. None of the fields change after construction, so all visible effects land on
 * the fragments, views, maps and listeners passed in.
 */
package app.callbacks

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import app.dialog.Action
import progress.ProgressListener
import ui.UiTask
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ThresholdPreference
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import app.schedule3.SchedulesFragment
import app.model.ScreeningAnswer
import app.model.ScreeningEntry
import app.model.ScreeningQuestion
import app.rosters.ui.RosterTabsFragment

/**
 * One callback object shared by several call sites. [kind] tells which call site created it
 * and so what [first], [second] and [third] hold.
 */
class CallbackDispatcher private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Action,
    OnSuccessListener<Any?>,
    Preference.OnPreferenceChangeListener,
    TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Slots hold the activity, the screening type label and the auth instance that onSuccess
     * reads.
     */
    constructor(g: FormActivity, h: String, i: FirebaseAuth) :
            this(7, g, h, i)

    /**
     * Kind 8 feeds the first branch of onPreferenceChange with the fragment, the entry and the
     * entered answer.
     */
    constructor(g: ScreeningDetailFragment, h: ScreeningEntry, i: ScreeningAnswer) :
            this(8, g, h, i)

    /**
     * Kind 9 feeds the else branch of onPreferenceChange; the category may be null, and then
     * nothing is added or removed.
     */
    constructor(g: ScreeningSettingsActivity.AddEditQuestionsFragment, h: ScreeningQuestion, i: PreferenceCategory?) :
            this(9, g, h, i)

    /**
     * Slots hold the event, the fragment and the school id list that onConfigureTab reads.
     */
    constructor(g: CalendarEvent, h: RosterTabsFragment, i: List<*>) :
            this(11, g, h, i)

    /**
     * Slots hold the condition map, the activity and the progress listener that execute reads.
     */
    constructor(g: HashMap<Int, Boolean>, h: Activity, i: ProgressListener<*>) :
            this(6, g, h, i)

    /**
     * Slots hold the fragment and the two views handed to UiTask by updateOnUiThread.
     */
    constructor(g: SchedulesFragment, h: TextView, i: ImageView) :
            this(10, g, h, i)

    /**
     * Any kind other than 8 falls to the else branch, which assumes the kind-9 slot types.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            8 -> {
                val formData = first as ScreeningDetailFragment
                val entry = second as ScreeningEntry
                val enteredAnswer = third as ScreeningAnswer
                // The entry is only compared when it is the one currently selected in the
                // fragment's view model; otherwise the change is accepted with no side effect.
                val selectedId = formData.viewModel.selectedIdLive.value
                if (selectedId != null && selectedId == entry.sid) {
                    val answer = enteredAnswer.text
                    // changed stays null when the stored answer text is empty, so blockChanged
                    // becomes true; otherwise it is the result of comparing the parsed float with
                    // newValue, and non-numeric text makes toFloat throw NumberFormatException.
                    var changed: Boolean? = null
                    if (answer.isNotEmpty()) {
                        changed = answer.toFloat() != newValue
                    }
                    formData.blockChanged = changed ?: true
                }
                // Returning true lets the preference store newValue.
                return true
            }

            else -> {
                val fragment = first as ScreeningSettingsActivity.AddEditQuestionsFragment
                val item = second as ScreeningQuestion
                val previewCategory = third as PreferenceCategory?
                fragment.preferenceManager.sharedPreferences!!.edit().remove("boolean_flag_condition").apply()
                fragment.preferenceManager.sharedPreferences!!.edit().remove("numeric_flag_condition").apply()
                fragment.preferenceManager.sharedPreferences!!.edit().remove("threshold").apply()
                // newValue must be a String; "boolean" adds one list, "numeric" adds a threshold
                // and a list, and any other string only removes all three.
                val type = newValue as String
                if (type == "boolean") {
                    val booleanFlagOption = ListPreference(fragment.requireContext(), null)
                    booleanFlagOption.title = "Flag answer"
                    booleanFlagOption.dialogTitle = "Select raise flag condition"
                    booleanFlagOption.key = "boolean_flag_condition"
                    booleanFlagOption.entries =
                        booleanFlagOption.context.resources.getTextArray(R.array.answer_entries_yes_no)
                    booleanFlagOption.entryValues =
                        booleanFlagOption.context.resources.getTextArray(R.array.answer_values_yes_no)
                    // The summary is set from the entry label that matches the current value
                    // before the summary provider is installed, because androidx
                    // Preference.setSummary throws IllegalStateException once a provider is set.
                    booleanFlagOption.setDefaultValue(item.booleanFlagCondition)
                    for ((index, v) in booleanFlagOption.entryValues.withIndex()) {
                        if (v == booleanFlagOption.value) {
                            booleanFlagOption.summary = booleanFlagOption.entries[index]
                        }
                    }
                    booleanFlagOption.summaryProvider =
                        ListPreference.SimpleSummaryProvider.getInstance()
                    // Removing the other type's controls and any earlier copy of this key before
                    // adding keeps one preference per key across repeated type changes.
                    previewCategory?.removePreferenceRecursively("threshold")
                    previewCategory?.removePreferenceRecursively("numeric_flag_condition")
                    previewCategory?.removePreferenceRecursively(booleanFlagOption.key)
                    previewCategory?.addPreference(booleanFlagOption)
                } else if (type == "numeric") {
                    val threshold = ThresholdPreference(fragment.requireContext())
                    threshold.title = "Threshold range"
                    threshold.key = "threshold"
                    threshold.dialogTitle = "Specify range"
                    // Lazily created shared summary provider (double-checked locking)
                    var provider = ThresholdPreference.SummaryProvider.instance
                    if (provider == null) {
                        synchronized(ThresholdPreference.SummaryProvider) {
                            provider = ThresholdPreference.SummaryProvider.instance
                            if (provider == null) {
                                provider = ThresholdPreference.SummaryProvider()
                                ThresholdPreference.SummaryProvider.instance = provider
                            }
                        }
                    }
                    threshold.summaryProvider = provider
                    // Both bounds negative gives an empty set; otherwise both are stored as
                    // strings, so rangeFrom -1 and rangeTo 10 give {"-1", "10"}, and two equal
                    // strings collapse into one element.
                    threshold.setDefaultValue(
                        if (item.rangeFrom < 0 && item.rangeTo < 0) {
                            emptySet<String>()
                        } else {
                            setOf(item.rangeFrom.toString(), item.rangeTo.toString())
                        }
                    )
                    val numericFlagOption = ListPreference(fragment.requireContext(), null)
                    numericFlagOption.title = "Flag answer"
                    numericFlagOption.dialogTitle = "Select raise flag condition"
                    numericFlagOption.key = "numeric_flag_condition"
                    numericFlagOption.entries =
                        numericFlagOption.context.resources.getTextArray(R.array.answer_entries_numeric)
                    numericFlagOption.entryValues =
                        numericFlagOption.context.resources.getTextArray(R.array.answer_values_numeric)
                    // With no saved condition, the first entry of the numeric values array is the
                    // default, so that array must not be empty.
                    numericFlagOption.setDefaultValue(
                        if (item.numericFlagCondition.isNotEmpty())
                            item.numericFlagCondition
                        else
                            fragment.resources.getStringArray(R.array.answer_values_numeric)[0]
                    )
                    for ((index, v) in numericFlagOption.entryValues.withIndex()) {
                        if (v == numericFlagOption.value) {
                            numericFlagOption.summary = numericFlagOption.entries[index]
                        }
                    }
                    numericFlagOption.summaryProvider =
                        ListPreference.SimpleSummaryProvider.getInstance()
                    previewCategory?.removePreferenceRecursively("boolean_flag_condition")
                    // The threshold is added before the flag list, so under the category's default
                    // ordering it appears above it.
                    previewCategory?.removePreferenceRecursively(threshold.key)
                    previewCategory?.removePreferenceRecursively(numericFlagOption.key)
                    previewCategory?.addPreference(threshold)
                    previewCategory?.addPreference(numericFlagOption)
                } else {
                    previewCategory?.removePreferenceRecursively("threshold")
                    previewCategory?.removePreferenceRecursively("numeric_flag_condition")
                    previewCategory?.removePreferenceRecursively("boolean_flag_condition")
                }
                return true
            }
        }
    }

    /**
     * position indexes schoolIds, so the list needs an entry for every tab; for example position 1
     * with ids [a, b] looks for the first score whose opponentSchoolId equals b.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val event = first as CalendarEvent
        val fragment = second as RosterTabsFragment
        val schoolIds = third as List<*>
        val score = event.scores?.firstOrNull { it.opponentSchoolId == schoolIds[position] }
        val opponent = score?.opponent
        // When scores is null, no score matches or the matching score has no opponent name, the
        // tab falls back to the fragment's schoolId.
        if (opponent != null) {
            tab.setText(opponent)
            return
        }
        tab.setText(fragment.actViewModel.schoolId)
    }

    /**
     * requireActivity throws if the fragment is detached; otherwise UiTask is queued on, or run
     * directly on, the UI thread.
     */
    fun updateOnUiThread() {
        val fragment = first as SchedulesFragment
        val groupMonitoring = second as TextView
        val seePeople = third as ImageView
        fragment.requireActivity().runOnUiThread(
            UiTask(groupMonitoring, seePeople)
        )
    }

    // The name ScheduleResultHandler (app.schedule3) calls.
    fun updateViewOnUiThread() = updateOnUiThread()

    /**
     * Shows "<type> verified successfully" on the activity's root view, then asks for a fresh copy
     * of the signed-in user.
     */
    override fun onSuccess(result: Any?) {
        val activity = first as FormActivity
        val screeningType: String = second as String
        val firebaseAuth: FirebaseAuth = third as FirebaseAuth
        Snackbar.make(activity.binding.root, "$screeningType verified successfully", Snackbar.LENGTH_SHORT).show()
        // With no signed-in user the reload is skipped, and when there is one its result is not
        // awaited here.
        firebaseAuth.currentUser?.reload()
    }

    /**
     * Mutates the caller's map: the 999 entry is set to true first, so it counts as satisfied in
     * this check and in any later check on the same map.
     */
    override fun execute() {
        val conditions = first as HashMap<Int, Boolean>
        val activity = second as Activity
        val listener = third as ProgressListener<Float>
        conditions.put(999, true)
        // The listener gets 1f only when no entry is false and the activity is not finishing; for
        // example {1: true, 2: false} gives no call.
        if (!conditions.containsValue(false) && !activity.isFinishing) {
            listener.onResult(1f)
        }
    }
}
