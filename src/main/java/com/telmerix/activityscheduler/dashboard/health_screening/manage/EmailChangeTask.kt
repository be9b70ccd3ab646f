/*
 * Sends the email typed in the EditText for one entry's student to the server and suspends until a
 * result arrives. It then shows that result and reloads the screenings for the entry's date. The
 * request parameters come from the entry and the current activity, with the stored setup
 * preferences as fallbacks.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.widget.EditText
import app.model.ScreeningEntry
import app.net.json.ApiResponse
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.dashboard.health_screening.model.EditStudentEmailOnError as EditEmailError
import com.telmerix.activityscheduler.dashboard.health_screening.model.EditStudentEmailParser as EditEmailProcess
import com.telmerix.activityscheduler.dashboard.health_screening.model.EditStudentEmailOnSuccess as EditEmailResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.joda.time.DateTime
import org.joda.time.LocalDate

class EmailChangeTask (val fragment: ScreeningDetailFragment, val entry: ScreeningEntry, val text: EditText){
    suspend fun execute() {
        val vm = fragment.viewModel
        // A missing student id is sent as an empty string.
        val studentId = entry.studentId?.toString() ?: ""
        val email = text.text.toString()
        val act = fragment.actViewModel.currentActivity.value
        // These ids are null when no activity is current, and the request then uses the genie id
        // and school id from prefSetup instead.
        val confId = act?.conferenceId?.toString()
        val schoolId = act?.schoolId?.toString()
        val repository = vm.repository
        // suspendCoroutine bridges the callback-based send. The continuation is handed to the
        // success and error handlers, or resumed directly when there is no token.
        val sendResponse = suspendCoroutine<ApiResponse> { cont ->
            val token = repository.jwtPref.value
            // A null or empty JWT skips the request and resumes with the repository's error result
            // for a 403 message.
            if (token?.isNotEmpty() == true) {
                repository.apiService.send(
                    "mobDHSChangeStudentEmail", EditEmailProcess(repository),
                    EditEmailResult(cont), EditEmailError(cont, repository),
                    listOf(
                        "mob_conf_genie" to (confId?: repository.prefSetup.genieId) ,"mob_school_id" to (schoolId ?: repository.prefSetup.schoolId),
                        "mob_student_id" to studentId, "mob_student_email" to email
                    ).toTypedArray(),
                    token
                )
            } else {
                cont.resume(repository.handleError("403: Not authorized"))
            }
        }
        // The snackbar is skipped if the fragment was detached during the suspension, but the
        // reload below still runs.
        if(fragment.isAdded) {
            Snackbar.make(
                fragment.requireView(),
                if (sendResponse.success) "Change success" else sendResponse.message,
                Snackbar.LENGTH_LONG
            ).show()
        }
        val submissionDate = entry.submissionDate
        // The submission date is parsed as a Joda date-time and reduced to year-month-day. A null
        // or empty date falls back to today's local date, and a value that cannot be parsed makes
        // DateTime.parse throw.
        val dateStr = if(!submissionDate.isNullOrEmpty()) DateTime.parse(submissionDate).toString("yyyy-MM-dd") else LocalDate().toString("yyyy-MM-dd")
        // Runs whether or not the change succeeded, and is scoped to the chosen date and the
        // entry's title.
        repository.getDHSScreening("", "", "",dateStr, "", "status", "", "", 1000, 1, entry.title)
    }
}
