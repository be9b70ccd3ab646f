/*
 * Handles the login reply. A failed reply goes straight back to the caller. A successful one has
 * its LoginDetail written into the user preference store as profile strings and permission flags.
 * It then starts a school-year request, and if the user holds at least one of eight admin
 * permissions, it fetches the schedule list through ScheduleCallback, which carries the caller's
 * callback onward; otherwise the caller gets an error response.
 */
package com.telmerix.activityscheduler.newpv.model

import android.util.Base64
import app.net.json.ApiResponse
import app.dao.LoginDetail

internal class LoginASMobileResponseHandler(
    private val repository: Repository,
    private val callback: (ApiResponse) -> Unit,
) : (ApiResponse) -> Unit {
    override fun invoke(loginResponse: ApiResponse) {
        // A failed login is passed back unchanged, and nothing is stored.
        if (!loginResponse.success) {
            callback(loginResponse)
        } else {
            // The cast assumes the parser put a LoginDetail in data for every successful reply.
            val detail = loginResponse.data as LoginDetail
            val store = repository.prefUser
            store.editor.putString("userId", detail.userId)
            store.editor.putString("userType", detail.userType)
            store.editor.putString("userFirstname", detail.firstName)
            store.editor.putString("userLastname", detail.lastName)
            store.editor.putString("userEmail", detail.email)
            store.editor.putString("userCoachId", detail.coachId)
            store.editor.putString("userIsAddscore", detail.isAddScore)
            store.editor.putString("userPermission", detail.permission)
            val permissions = detail.userPermission
            // These four go through setters that take the nullable result, so a null permission
            // list is handed on as null rather than false.
            store.setSchoolOnlyPermission(permissions?.any { it.module == "School Only" })
            store.setConferencePermission(permissions?.any { it.module == "Conference" })
            store.setNonConferencePermission(permissions?.any { it.module == "Team Schedules" })
            store.setScorePermission(permissions?.any { it.module == "Scores and Standings" })
            // Here `== true` turns a null list into false; for example, a list holding only
            // "Rosters" stores false here and true two lines below.
            store.editor.putBoolean("userECPermission", permissions?.any { it.module == "Student Eligibility & Information" } == true)
            store.editor.putBoolean("userRosterPermission", permissions?.any { it.module == "Rosters" } == true)
            store.editor.putBoolean("userMessageCenterPermission", permissions?.any { it.module == "Message Center" } == true)
            store.editor.putBoolean("userPostponeGloballyPermission", permissions?.any { it.module == "Postpone Events Globally for a day (for Weather, etc)" } == true)

            val coachPermission = detail.coachPermission
            // Coach flags are true only for the exact string "1", and a missing coachPermission
            // gives false.
            store.editor.putBoolean("coachAddPractice", coachPermission?.isAddPractice == "1")
            store.editor.putBoolean("coachAddScore", coachPermission?.isAddScore == "1")
            store.editor.putBoolean("allowCoachRateOfficial", coachPermission?.isRateOfficial == "1")
            // The check further down reads two of these flags straight from store.preferences, so
            // they are committed first.
            store.editor.commit()

            // Duplicate activity ids collapse in the hash set, so ["3","7","3"] stores {"3","7"};
            // a null list stores null.
            val set: Set<String>? = detail.permittedActivity?.map { it.activityId }?.toHashSet()
            store.editor.putStringSet("permittedActivity", set)
            store.editor.commit()

            // This is a separate request whose result goes to the school-year handlers, not to
            // callback.
            repository.apiService.send(
                "mobGetMCOptionSchoolYear",
                MCSchoolYearParser(),
                MCSchoolYearSuccessHandler(repository),
                MCSchoolYearErrorHandler,
                arrayOf(
                    "mob_conf_genie" to repository.prefSetup.getGenieId(),
                    "mob_school_id" to repository.prefSetup.getSchoolId(),
                    "mob_user_id" to store.getUserId()
                ),
                authorization = Base64.encodeToString(
                    ("apiuser@mail.example" + ":" + "API_KEY_PLACEHOLDER").toByteArray(),
                    Base64.NO_WRAP
                )
            )

            val innerCallback = ScheduleCallback(
                repository,
                callback,
                detail,
                loginResponse
            )

            // Any one of the eight permissions is enough to continue.
            if (store.getConferencePermission() || store.getNonConferencePermission() ||
                store.getSchoolOnlyPermission() || store.getScorePermission() || store.getECPermission() ||
                store.getRosterPermission() || store.preferences.getBoolean("userPostponeGloballyPermission", false) ||
                store.preferences.getBoolean("userMessageCenterPermission", false)
            ) {
                // isAD selects the AD schedule endpoint, while other users go through the
                // repository's coach lookup; both end in innerCallback.
                if (store.isAD) {
                    repository.apiService.send(
                        "mobGetScheduleListByAD",
                        ScheduleListADParser,
                        ScheduleListADOnSuccess(innerCallback),
                        ScheduleListADOnError(innerCallback, repository),
                        arrayOf(
                            "mob_conf_genie" to repository.prefSetup.getGenieId(),
                            "mob_school_id" to repository.prefSetup.getSchoolId(),
                            "mob_user_id" to store.getUserId()
                        ),
                        authorization = Base64.encodeToString(
                            ("apiuser@mail.example" + ":" + "API_KEY_PLACEHOLDER").toByteArray(),
                            Base64.NO_WRAP
                        )
                    )
                } else {
                    repository.getScheduleListCoach(innerCallback)
                }
            } else {
                // With no admin permission, the store is cleared and committed, and the caller
                // gets the error that parseResponse builds from the 404 message.
                store.clear()
                store.editor.commit()
                callback(repository.parseResponse("404:You have no permission to any of admin site features. You will be redirected to public view"))
            }
        }
    }
}
