/*
 * Builds and submits a screening from every answer stored in the form's shared preferences. One
 * pass over the stored entries checks required answers and sets a red flag when any answer meets
 * its condition in answerValues. The same pass turns each entry except "raise_me" into a
 * ScreeningAnswer whose id is parsed from its key. A missing required answer shows a toast and
 * re-enables the button. Otherwise the save goes to the repository with a SaveResultHandler passed
 * along. With no current participant or no form, no save starts and the button stays disabled.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.view.View
import android.widget.Toast
import androidx.preference.Preference
import app.model.ScreeningAnswer
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningFlag
import kotlin.jvm.internal.Ref
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel.SaveScreeningCallback as ScreeningSaveCallback

internal class SaveButtonClickHandler(
        private val fragment: ScreeningFormFragment,
        private val requiredKeys: List<String>,
        private val tempKey: String?,
        private val answerValues: Map<String, Any?>)
    : Function1<View, Unit> {
    override fun invoke(button: View) {
        // The button is disabled first so repeated taps cannot start a second save. It is
        // re-enabled on a missing answer or by SaveResultHandler.
        button.isEnabled = false

        // Holds every key in the "prefDHSAnswer" file that the fragment sets in
        // onCreatePreferences.
        val prefData: MutableMap<String, *> = fragment.preferenceManager.sharedPreferences!!.all
        val dataCollection = ArrayList<ScreeningAnswer>()
        var highPriority = false
        var missingAnswer = false

        for (pair in prefData) {
            // Int and Float both report "numeric".
            val dataType = when (pair.value) {
                is Float, is Int -> "numeric"
                is String -> "text"
                is Boolean -> "boolean"
                else -> "unknown"
            }

            // Booleans never count as missing. Empty text and -1f mean unanswered. 0f counts as
            // unanswered only for the key held in tempKey.
            if (requiredKeys.contains(pair.key) && pair.value !is Boolean) {
                if (pair.value == "" || pair.value == -1f || (pair.key == tempKey && pair.value == 0f)) {
                    missingAnswer = true
                    // Each missing key gets the warning layout and a scroll. With several missing,
                    // the list ends on the last one visited in map order.
                    fragment.preferenceManager.preferenceScreen.findPreference<Preference>(pair.key)?.layoutResource = R.layout.required_warning_layout
                    fragment.scrollToPreference(pair.key)
                }
            }

            // A Boolean condition raises the flag on equality. A Pair is read as (">", n), ("<",
            // n) or an inclusive range (low, high). Example: ("37.5", "42") with 38.0f gives 37.5
            // ≤ 38 ≤ 42, so the flag is red. Any matching answer sets the flag, and nothing clears
            // it.
            if (answerValues.containsKey(pair.key)) {
                when {
                    pair.value is Boolean -> {
                        if (pair.value == answerValues[pair.key])
                            highPriority = true
                    }
                    pair.value is Float -> {
                        val historyValue = pair.value as Float
                        val conditions = answerValues[pair.key] as Pair<String, String>

                        if (conditions.first == ">") {
                            if (historyValue > conditions.second.toFloat())
                                highPriority = true
                        } else if (conditions.first == "<") {
                            if (historyValue < conditions.second.toFloat()) highPriority = true
                        } else {
                            if (historyValue >= conditions.first.toFloat() && historyValue <= conditions.second.toFloat())
                                highPriority = true
                        }
                    }
                    pair.value is Int -> {
                        val historyValue = pair.value as Int
                        val conditions = answerValues[pair.key] as Pair<String, String>
                        if (conditions.first == ">") {
                            if (historyValue > conditions.second.toInt()) highPriority = true
                        } else if (conditions.first == "<") {
                            if (historyValue < conditions.second.toInt()) highPriority = true
                        } else {
                            if (historyValue >= conditions.first.toInt() && historyValue <= conditions.second.toInt())
                                highPriority = true
                        }
                    }
                }
            }

            // Every key other than "raise_me" must parse as an Int, since toInt throws otherwise.
            if (pair.key != "raise_me") {
                val id = pair.key.toInt()
                // Booleans become "1" or "0", and the unanswered -1f is sent as "0.0". Other
                // values use toString, e.g. 36.6f gives "36.6".
                val value = when (pair.value) {
                    is Boolean -> if (pair.value as Boolean) "1" else "0"
                    is Float -> if (pair.value == -1f) "0.0" else pair.value.toString()
                    else -> pair.value.toString()
                }

                dataCollection.add(ScreeningAnswer(id, dataType, value))
            }
        }

        if (missingAnswer) {
            Toast.makeText(fragment.requireContext(),
                    "Please fill in required field(s)", Toast.LENGTH_SHORT)
                    .show()
            button.isEnabled = true
        } else {
            fragment.actViewModel.currentParticipant.value?.let {
                // The enum's ordinal is what gets sent as the problem code.
                val problem = if (highPriority) ScreeningFlag.RED_FLAG else ScreeningFlag.NO_RED_FLAG
                // Uses the parent email when it is non-empty and not the literal text "null", then
                // the participant's own email under the same rule, else an empty string.
                val by = it.parentEmail?.takeIf { email -> email.isNotEmpty() && email != "null" }
                        ?: it.email?.takeIf { email -> email.isNotEmpty() && email != "null" }
                        ?: ""
                val next = SaveResultHandler(button, fragment)
                fragment.actViewModel.covidForm.value?.let { screen ->
                    val saveCallback = ScreeningSaveCallback(next, screen)
                    // Comment, submission date and screening id are sent empty. Only the result's
                    // success flag reaches the callback.
                    fragment.actViewModel.repository.saveDHSScreening(
                            screen.settingId.toString(),
                            problem.ordinal.toString(),
                            by,
                            dataCollection,
                            comment = "",
                            submissionDate = "",
                            result = { saveCallback(it.success) },
                            screeningId = "",
                            user = it)
                }
            }
        }
    }
}
