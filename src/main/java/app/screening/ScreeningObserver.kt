/*
 * Routes several kinds of LiveData updates for a health screening form into one place, choosing a
 * branch by the case index fixed when the observer is created. Every branch reads and writes the
 * fragment's view model, the fragment's own fields (selectedIndex, signInPending, observersBound)
 * and the fragment's shared preferences. One branch starts question loading, one records error
 * codes, one starts a save, one tears the session down on lost authentication, and one starts an
 * account load. The largest branch rebuilds the whole preference screen from an entry and its
 * questions, collecting required keys, a temperature key and flag rules into the save button's
 * callback.
 */
package app.screening

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import app.model.ScreeningAnswer
import app.model.ScreeningEntry
import app.model.ScreeningQuestion
import app.model.ScreeningSetting
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.AuthStateChangeHandler as ClearAuthCallback
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FloatEditTextPreference
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RedSwitchPreferenceCompat
import com.telmerix.activityscheduler.dashboard.health_screening.forms.AccountsLoadedHandler as RefreshCallback
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RetryPreferenceClickHandler as RetryCallback
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RetryPreference
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SaveButtonClickHandler as SaveButtonCallback
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SaveButtonPreference
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment
import com.telmerix.activityscheduler.dashboard.health_screening.forms.StatusBoxPreference
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerPreference
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * The caseIndex picks the branch of onChanged, and each branch casts the value to its own type, so
 * every index must be paired with a LiveData of the matching type or the cast throws
 * ClassCastException.
 */
class ScreeningObserver(
        private val fragment: ScreeningFormFragment,
        private val caseIndex:Int) : Observer<Any?> {

    /**
     * Indexes 0 to 4 have their own branches, and any other index falls to the Boolean branch at
     * the end.
     */
    override fun onChanged(value: Any?) {
        when(caseIndex) {
            0 -> {
                val it = value as ScreeningSetting?

                val covidSetting = fragment.actViewModel.covidForm.value
                // Questions are requested only when both a setting has arrived and a participant
                // is already set; a null setting, or a setting that arrives before the
                // participant, does nothing here.
                if (it != null && fragment.actViewModel.currentParticipant.value != null) fragment.actViewModel.loadDHSQuestions()

            }
            1 -> {
                val it = value as Int?
                if(it != null) {
                    // Only codes above 299 are stored: for example 404 is kept and 200 is ignored.
                    // Case 4 then uses 404 to build the form without an entry, or shows another
                    // stored code in its error message.
                    if (it > 299) {
                        fragment.selectedIndex = it
                    }
                }
            }
            2 -> {
                val it = value as List<*>
                // An empty list does nothing; a non-empty one raises isSubmitting before asking
                // for a save of the current participant.
                if (it.isNotEmpty()) {
                    fragment.actViewModel.isSubmitting.value = true
                    fragment.actViewModel.currentParticipant.value?.let {
                        fragment.actViewModel.saveDhsScreening(it, true)
                    }
                }
            }
            3 -> {
                // Null and every state other than AUTHENTICATED and WAIT_PROCESS fall into the
                // teardown below.
                val it = value as FormActivityViewModel.AuthenticationState?
                when (it) {
                    FormActivityViewModel.AuthenticationState.AUTHENTICATED,
                    FormActivityViewModel.AuthenticationState.WAIT_PROCESS -> {

                    }
                    else -> {
                        // The teardown runs in order: the flag is set, the participant is cleared,
                        // pending requests are cancelled and clearAuth is called with a callback
                        // built from the state and the fragment; then stored selections are wiped
                        // and the user is sent to sign-in.
                        fragment.observersBound = true

                        fragment.actViewModel.currentParticipant.value = null
                        fragment.actViewModel.cancelAllRequests()
                        fragment.actViewModel.clearAuth(ClearAuthCallback(it, fragment))
                        fragment.preferenceManager.sharedPreferences!!.edit()
                                .clear()
                                .apply()
                        val currentDestination = NavHostFragment.findNavController(fragment).currentDestination
                        // Navigation happens only while the screening form is still the current
                        // destination, so a later teardown after leaving it does not navigate
                        // again.
                        if(currentDestination?.id == R.id.screeningFormFragment) {
                            NavHostFragment.findNavController(fragment).navigate(R.id.kickToSignIn,
                                    Bundle().apply {
                                        // Sign-in is opened with multiProfile set to false.
                                        putBoolean("multiProfile", false)
                                    }, null, null)
                        }
                    }
                }
            }
            4 -> {
                // Case 4 receives today's entry (possibly null) together with the question list,
                // and rebuilds the screen from them.
                val it = value as Pair<ScreeningEntry?, List<ScreeningQuestion>>?
                when {
                    it == null -> {
                    }
                    (it.first != null || fragment.selectedIndex == 404) && it.second.isNotEmpty() -> {
                        // The form is built when an entry exists or the stored code is 404, and
                        // there is at least one question.
                        it.let {
                            val sortedForm = it.second

                            // The required keys, the flag rules in customMap and tempKey are
                            // filled while the questions are walked, and are then handed to the
                            // save button's callback.
                            val requiredKeys: MutableList<String> = mutableListOf()
                            val customMap = hashMapOf<String, Any?>()
                            var tempKey: String? = null

                            var submitted = false

                            val dateStr = it.first
                            // The entry counts as submitted only when its submissionDate parses to
                            // today's local date; an older submission leaves the form editable.
                            dateStr?.submissionDate?.let { date ->
                                if (dateStr != null && DateTime.parse(date).toLocalDate().compareTo(LocalDate()) == 0) {
                                    submitted = true
                                }
                            }

                            // Clear our activity UI
                            fragment.preferenceScreen.removeAll()
                            if (submitted) {
                                // A submitted entry gets a status box at order 0, above the
                                // categories.
                                fragment.preferenceScreen.addPreference(
                                    StatusBoxPreference(fragment.requireContext()).apply {
                                        title = "You've already submitted your screening for today"
                                        status = it.first!!.status
                                        date = DateTime.parse(dateStr!!.submissionDate!!).toString("EEEE, MMM d yyyy h:mm aa")
                                        order = 0
                                    }
                                )
                            }
                            // A participant whose type is "student", in any case, gets the student
                            // title; every other type, and a missing participant, gets the general
                            // title.
                            val symptomCategory = PreferenceCategory(fragment.requireContext()).apply {
                                this@ScreeningObserver.fragment.actViewModel.currentParticipant.value?.let {
                                    title = when (it.type.lowercase()) {
                                        "student" -> {
                                            this@ScreeningObserver.fragment.getString(R.string.symptom_category_title_student)
                                        }
                                        else -> {
                                            null
                                        }
                                    } ?: this@ScreeningObserver.fragment.getString(R.string.symptom_category_title)
                                } ?: run {
                                    title = this@ScreeningObserver.fragment.getString(R.string.symptom_category_title)
                                }
                                key = "symptom_category"
                                // Both categories are hidden once the entry is submitted, and are
                                // added to the screen before their rows are placed in them.
                                isVisible = !submitted
                                this@ScreeningObserver.fragment.preferenceScreen.addPreference(this)
                            }
                            val customCategory = PreferenceCategory(fragment.requireContext()).apply {
                                key = "custom_category"
                                isVisible = !submitted
                                this@ScreeningObserver.fragment.preferenceScreen.addPreference(this)
                            }
                            //clear saved selections
                            fragment.preferenceManager.sharedPreferences!!.edit().clear().apply()
                            // Questions are added in the order of the list, and each one's key is
                            // its questionId.
                            for (question in sortedForm) {
                                // The answer is null when no answer matches the question, and also
                                // when more than one does, because singleOrNull is used.
                                val filledAnswer: ScreeningAnswer? = dateStr?.answers?.filter { question.questionId == it.questionId }?.singleOrNull()
                                // a submitted form only shows the questions that were answered
                                if ((question.isEnabled || submitted) && (!submitted || filledAnswer != null)) {

                                    // Every question type below either assigns this or skips the
                                    // question with continue, so it is set before it is read.
                                    lateinit var preference: Preference
                                    val formSettings = fragment.actViewModel.covidForm.value
                                    when (question.type) {
                                        "boolean" -> {
                                            // For switches, "iftrue" stores true and "iffalse"
                                            // stores false in customMap as the flagged value, and
                                            // "iffalse" also inverts the switch. Any other
                                            // condition uses the green widget and stores no flag.
                                            preference = RedSwitchPreferenceCompat(fragment.requireContext()).apply {
                                                summary = question.instructions
                                                title = when(submitted) {
                                                    true -> { filledAnswer?.questionText }
                                                    else -> question.text
                                                }
                                                when (question.booleanFlagCondition) {
                                                    "iftrue" -> {
                                                        customMap[question.questionId.toString()] = true
                                                        summaryOn = "YES"
                                                        summaryOff = "NO"
                                                    }
                                                    "iffalse" -> {
                                                        customMap[question.questionId.toString()] = false
                                                        invertState = true
                                                        summaryOn = "NO"
                                                        summaryOff = "YES"
                                                    }
                                                    else -> {
                                                        widgetLayoutResource = R.layout.custom_green_switch_widget
                                                        summaryOn = "YES"
                                                        summaryOff = "NO"
                                                    }
                                                }
                                                // The switch is on by default when the stored answer
                                                // is "1", or "0" if inverted. For example, an
                                                // "iffalse" question answered "0" starts switched
                                                // on.
                                                setDefaultValue(filledAnswer?.answerText == if (invertState) "0" else "1")
                                            }
                                        }
                                        "numeric" -> {
                                            when {
                                                // The temperature question gets a picker when the
                                                // form allows self temperature or the participant is
                                                // not a student; otherwise it is skipped.
                                                question.code == "SYM_TMP" -> {
                                                    when {
                                                        (formSettings?.isSelfTempAllowed == true) || fragment.actViewModel.currentParticipant.value?.let { it.type.lowercase() != "student" } == true -> {
                                                            preference = TempPickerPreference(fragment.requireContext()).apply {

                                                                if(formSettings?.isTempRequired == false) {
                                                                    // When temperature is optional, the summary names
                                                                    // the limit, and the text ends in "Currently ".
                                                                    summary = "Only fill temperature if higher than ${formSettings?.tempLimit}. Currently "
                                                                } else {
                                                                    summaryProvider = TempPickerPreference.SummaryProvider.getInstance()
                                                                }
                                                                title = question.text
                                                                // An empty or missing answer defaults the picker to
                                                                // 0.0f; otherwise the answer text is parsed as a
                                                                // float.
                                                                setDefaultValue(filledAnswer?.answerText?.let {
                                                                    if (it.isNotEmpty()) {
                                                                        it.toFloat()
                                                                    } else {
                                                                        null
                                                                    }
                                                                } ?: 0.0f)
                                                            }
                                                        }
                                                        else -> {
                                                            //raise shield flag if minimum temp condition can not be satisfied
                                                            if(formSettings?.isTempRequired == true)  {
                                                                // The preferences were cleared before the loop, so
                                                                // this flag written during the loop remains for the
                                                                // save. The same flag is also kept in customMap.
                                                                fragment.preferenceManager.sharedPreferences!!.edit()
                                                                        .putBoolean("raise_me", true)
                                                                        .apply()
                                                                customMap["raise_me"] = true
                                                            }
                                                            // Skipping here means no row, no required key and no
                                                            // range entry for the temperature question.
                                                            continue
                                                        }
                                                    }
                                                }
                                                else -> {
                                                    // Other numeric questions use a float text field
                                                    // whose default is the answer text, or "" when there
                                                    // is none.
                                                    preference = FloatEditTextPreference(fragment.context).apply {
                                                        summary = question.instructions
                                                        title = when (submitted) {
                                                            true -> {
                                                                filledAnswer?.questionText
                                                            }
                                                            else -> question.text
                                                        }
                                                        dialogTitle = question.text
                                                        setDefaultValue(filledAnswer?.answerText?.let {
                                                            if (it.isNotEmpty()) {
                                                                it
                                                            } else {
                                                                null
                                                            }
                                                        }
                                                                ?: "")
                                                    }
                                                }
                                            }

                                            //map range
                                            when (question.code) {
                                                "SYM_TMP" -> {
                                                    // Temperature is flagged above the form's limit, or
                                                    // above "100.4" when the limit is null or 0.0f. For
                                                    // example, a limit of 99.5 gives Pair(">", "99.5").
                                                    customMap[question.questionId.toString()] = Pair(
                                                            first = ">",
                                                            second = formSettings?.tempLimit?.takeIf{
                                                                it!=0.0f
                                                            }?.toString()
                                                                    ?: "100.4"
                                                    )
                                                }
                                                else -> {
                                                    when {
                                                        // The conditions are tested in this order as
                                                        // case-insensitive substrings, and the first match
                                                        // wins. "Greater than" gives (">", rangeTo), "less"
                                                        // gives ("<", rangeFrom), and "between" stores both
                                                        // bounds instead of an operator. A condition that
                                                        // matches none stores no rule.
                                                        question.numericFlagCondition.contains("great", true) -> {
                                                            customMap[question.questionId.toString()] = Pair(
                                                                    first = ">",
                                                                    second = question.rangeTo.toString()
                                                            )
                                                        }
                                                        question.numericFlagCondition.contains("less", true) -> {
                                                            customMap[question.questionId.toString()] = Pair(
                                                                    first = "<",
                                                                    second = question.rangeFrom.toString()
                                                            )
                                                        }
                                                        question.numericFlagCondition.contains("between", true) -> {
                                                            customMap[question.questionId.toString()] = Pair(
                                                                    first = question.rangeFrom.toString(),
                                                                    second = question.rangeTo.toString()
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        "text" -> {
                                            // Text questions get a dialog field whose default is
                                            // the stored answer, or "".
                                            preference = EditTextPreference(fragment.requireContext()).apply {
                                                summary = question.instructions
                                                title = when (submitted) {
                                                    true -> {
                                                        filledAnswer?.questionText
                                                    }
                                                    else -> question.text
                                                }
                                                dialogTitle = question.text
                                                setDefaultValue(filledAnswer?.answerText ?: "")
                                            }
                                        }
                                        else -> {
                                            // Any other question type becomes a message row using
                                            // the message layout.
                                            preference = Preference(fragment.requireContext()).apply {
                                                summary = question.instructions
                                                title = when (submitted) {
                                                    true -> {
                                                        filledAnswer?.questionText
                                                    }
                                                    else -> question.text
                                                }
                                                layoutResource = R.layout.health_screening_message_layout
                                                setDefaultValue(filledAnswer?.answerText ?: "")
                                            }
                                        }
                                    }
                                    // the answer rows open their picker or dialog or flip their switch; message rows are read-only
                                    preference.isSelectable = preference::class != Preference::class
                                    // This key ties the row to customMap entries and to the keys
                                    // handed to the save callback.
                                    preference.key = question.questionId.toString()

                                    // Switches never become required. Other questions are required
                                    // when isRequireResponse is set, except temperature, which is
                                    // required only when the form demands it and is also recorded
                                    // as tempKey.
                                    if (preference !is SwitchPreferenceCompat) {
                                        when {
                                            question.code != "SYM_TMP" && question.isRequireResponse -> {
                                                requiredKeys.add(preference.key)
                                            }
                                            (question.code=="SYM_TMP") && (formSettings?.isTempRequired == true) -> {
                                                requiredKeys.add(preference.key)
                                                tempKey = preference.key
                                            }
                                        }
                                    }

                                    when {
                                        // Questions whose code starts with "CTM" go to the custom
                                        // category, and all others go to the symptom category.
                                        question.code.startsWith("CTM") -> {
                                            customCategory.addPreference(preference)
                                        }
                                        else -> {
                                            symptomCategory.addPreference(preference)
                                        }
                                    }
                                }
                            }

                            // Save button
                            val onClickListener = SaveButtonCallback(fragment, requiredKeys, tempKey, customMap)
                            // The save button is hidden for a submitted entry, and any row with
                            // the same key is removed before it is added, so only one save button
                            // exists.
                            SaveButtonPreference(fragment.context, onClickListener).apply {
                                key = "save_button"
                                isVisible = !submitted
                                this@ScreeningObserver.fragment.preferenceScreen.removePreferenceRecursively(key)
                                this@ScreeningObserver.fragment.preferenceScreen.addPreference(this)
                            }
                        }
                    } else -> {
                    // An existing retry row is reused so that repeated failures update one row
                    // instead of adding more.
                    val retryPreference = fragment.preferenceScreen.findPreference<RetryPreference>("retry")
                            ?: RetryPreference(fragment.requireContext(), RetryCallback(fragment))

                    when {
                        // With no stored code the row shows "Please wait" without retry. An empty
                        // list shows "No data". Otherwise the code is shown, for example a stored
                        // 500 gives "Error 500 occurred".
                        fragment.selectedIndex == null -> {
                            retryPreference.showRetry = false
                            retryPreference.message = "Please wait"
                        }
                        it.second.isEmpty() -> {
                            retryPreference.showRetry = true
                            retryPreference.message = "No data"
                        }
                        else -> {
                            retryPreference.showRetry = true
                            retryPreference.message = "Error ${fragment.selectedIndex} occurred"
                        }
                    }

                    // The row is added only the first time, and later emissions only change its
                    // message and button.
                    if (fragment.preferenceScreen.findPreference<Preference>("retry") == null) {
                        fragment.preferenceScreen.addPreference(
                                retryPreference.apply {
                                    key = "retry"
                                }
                        )
                    }

                }
                }
                // isSubmitting is lowered after every case-4 emission, including null and error
                // results.
                fragment.actViewModel.isSubmitting.value = false
            }
            else -> {
                // Any index other than 0 to 4 expects a Boolean.
                val it = value as Boolean
                // A load starts only for true while no participant is set and no sign-in is
                // pending. Setting signInPending first keeps repeated true values from starting a
                // second load. The load is given a refresh callback built from the fragment, and
                // isSubmitting is raised before it.
                if (it && fragment.actViewModel.currentParticipant.value == null && !fragment.signInPending) {
                    fragment.signInPending = true
                    fragment.actViewModel.isSubmitting.value = true
                    fragment.actViewModel.loadDHSAccounts(RefreshCallback(fragment))
                }
            }
        }
    }
}
