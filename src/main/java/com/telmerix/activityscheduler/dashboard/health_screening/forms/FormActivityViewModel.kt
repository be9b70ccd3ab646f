/*
 * Screen state for health screening, built over DHSRepository. It passes the repository's LiveData
 * and preference values straight through and derives three MediatorLiveData values: authentication
 * state, today's screening history and whether submitting is allowed. The init block ties each
 * mediator to its sources so that any emission reruns the matching update method, and onCleared
 * detaches them again. Network actions check the auth token first and hand their results to the
 * repository's converter and success/error factories; without a token they report "403: Not
 * authorized" through handleError. Coroutine work runs in a Main-dispatcher scope backed by a
 * SupervisorJob.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.android.volley.RequestQueue
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.model.accountExistingError
import com.telmerix.activityscheduler.dashboard.health_screening.model.accountExistingRequest
import com.telmerix.activityscheduler.dashboard.health_screening.model.accountExistingSuccess
import com.telmerix.activityscheduler.dashboard.health_screening.model.deleteAccountError
import com.telmerix.activityscheduler.dashboard.health_screening.model.deleteAccountRequest
import com.telmerix.activityscheduler.dashboard.health_screening.model.deleteAccountSuccess
import com.telmerix.activityscheduler.dashboard.health_screening.model.loadAccountsError
import com.telmerix.activityscheduler.dashboard.health_screening.model.loadAccountsRequest
import com.telmerix.activityscheduler.dashboard.health_screening.model.loadAccountsSuccess
import app.model.Person
import app.model.ScreeningEntry
import app.model.ScreeningQuestion
import app.model.ScreeningSetting
import app.model.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.LocalDate

class FormActivityViewModel(
        @JvmField
        val repository: DHSRepository,
        application: Application,
) : AndroidViewModel(application) {
    enum class AuthenticationState {
        AUTHENTICATED,              // active user
        FIREBASE_VERIFIED,          // Account is verified in firebase
        UNAUTHENTICATED,            // user log off
        INVALID_AUTHENTICATION,     // token not assign to user
        WAIT_PROCESS                // wait for authentication process
    }

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope or its sibling
     * launches.
     */
    val job = SupervisorJob()

    /**
     * Launched blocks start on the main thread unless they switch with withContext, as clearAuth
     * does.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    //region Properties

    // authentication Local Data
    val authToken = repository.jwtPref
    @JvmField
    val sessionKey = repository.emailPref
    val genieUserId = repository.firstNamePref
    val deviceId = repository.lastNamePref
    val schoolCode = repository.typePref
    val firebaseUser = repository.syncLock
    val participants = repository.participants

    @JvmField
    val covidForm =
        repository.allSettings.map(CovidFormSelector())
    fun getCovidForm() = covidForm
    val screeningForms = repository.allBlacklist
    val screeningRecords = repository.allScreenings

    // Process States
    val loading = repository.hasError
    val statusMessage = repository.errorMessage
    val progress = repository.errorCode

    // UserPrefs
    @JvmField
    val pinCode = repository.reminderPref
    val selectedIdentity = repository.selectedUserIdPref

    @JvmField
    val currentParticipant = MutableLiveData<Person>()
    fun getCurrentParticipant() = currentParticipant

    // Authentication Process ie. Verification, Multiple Accounts etc.
    val authenticationState = MediatorLiveData<AuthenticationState>()
    /**
     * Pairs today's record, or null, with the question list; the pair itself is null while no
     * questions are loaded.
     */
    val historyState = MediatorLiveData<Pair<ScreeningEntry?, List<ScreeningQuestion>>>()
    val canSubmit = MediatorLiveData<Boolean>()
    @JvmField
    val pendingConfId = MutableLiveData<String>()
    fun getPendingConfId() = pendingConfId
    val isSubmitting = MutableLiveData<Boolean>()
    val multiProfiles = MutableLiveData<List<UserProfile>>()

    //endregion

    init {
        authenticationState.apply {
            // Both sources run the same recompute, so the state always reflects the latest value
            // of each, whichever one changed.
            addSource(firebaseUser) {
                updateAuthenticationState()
            }
            addSource(authToken) {
                updateAuthenticationState()
            }
        }

        // History
        historyState.apply {
            addSource(screeningForms) { updateScreeningHistory() }
            addSource(screeningRecords) { updateScreeningHistory() }
        }

        // Any change in one of the six inputs recomputes the flag, so the submit button tracks
        // preference edits live.
        canSubmit.apply {
            addSource(authToken) { updateCanSubmit() }
            addSource(genieUserId) { updateCanSubmit() }
            addSource(deviceId) { updateCanSubmit() }
            addSource(schoolCode) { updateCanSubmit() }
            addSource(selectedIdentity) { updateCanSubmit() }
            addSource(sessionKey) { updateCanSubmit() }
        }
    }

    /**
     * The exact sources added in init are removed here, so the mediators stop observing the
     * repository's LiveData once the model is cleared.
     */
    override fun onCleared() {
        with(authenticationState) {
            removeSource(firebaseUser)
            removeSource(authToken)
        }

        with(historyState) {
            removeSource(screeningForms)
            removeSource(screeningRecords)
        }

        with(canSubmit) {
            removeSource(authToken)
            removeSource(genieUserId)
            removeSource(deviceId)
            removeSource(schoolCode)
            removeSource(selectedIdentity)
            removeSource(sessionKey)
        }
    }

    fun clearSetting() {
        scope.launch {
            repository.clearSetting()
        }
    }

    /**
     * Groups the accounts returned for one e-mail into one UserProfile per first-name/school pair.
     * The id is the hashCode of "firstName-schoolId". For example, two Person entries with first
     * name Ana and school id 12 produce one profile whose accountList holds both. A null first
     * name appears as "null" in the key.
     */
    class MultiProfilesCallback(
            private val model: FormActivityViewModel,
            private val callback: ((Boolean) -> Unit)?
    ) : (Boolean, List<Person>) -> Unit {
        override fun invoke(success: Boolean, people: List<Person>) {
            if (success) {
                val list = mutableListOf<UserProfile>()
                people.forEach { person ->
                    val profileId = "${person.firstName}-${person.schoolId}".hashCode()

                    // Each id is added to list only once, so this finds at most one existing
                    // profile.
                    val selected = list.singleOrNull { it.profileId == profileId }

                    if (selected != null) {
                        // Later accounts with the same key are appended, so the first person found
                        // supplies the profile's names and school.
                        selected.accountList += person
                    } else {
                        list += UserProfile(
                                profileId,
                                model.repository.jwtPref.value!!,
                                null,
                                null,
                                person.firstName ?: "",
                                person.lastName ?: "",
                                person.schoolId ?: "",
                                person.schoolName ?: "",
                                ("${model.repository.prefSetup.genieId}-${model.repository.prefSetup.schoolId}".hashCode() == profileId),
                                null, null, null,
                                accountList = listOf(person)
                        )
                    }
                }

                // Set only on success; a failed load leaves the previous profile list in place.
                model.multiProfiles.value = list
            }

            // The optional callback runs for both outcomes and receives the success flag.
            callback?.invoke(success)
        }
    }

    /**
     * Turns a save result into (success, form label), passing null instead of an empty or null
     * label.
     */
    class SaveScreeningCallback(
            private val callback: (Boolean, String?) -> Unit,
            private val form: ScreeningSetting
    ) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            val formName = form.label

            callback(success, if (formName.isNullOrEmpty()) null else formName)
        }
    }

    /**
     * Reloads the profiles of every school this e-mail has accounts at into multiProfiles.
     */
    fun getMultiProfiles(callback: ((Boolean) -> Unit)?) {
        repository.getMultiAccount(MultiProfilesCallback(this, callback))
    }

    fun cancelAllRequests() {
        // The filter accepts every request, so all pending requests in the shared Volley queue are
        // cancelled, not only this screen's.
        repository.apiService.requestQueue.cancelAll(RequestQueue.RequestFilter { true })
    }

    //region Public Functions
    fun updateCanSubmit() {
        // Every string preference must be non-null and non-empty and an identity must be selected;
        // a null value makes its `== true` check false.
        canSubmit.value = authToken.value?.isNotEmpty() == true
                && sessionKey.value?.isNotEmpty() == true
                && genieUserId.value?.isNotEmpty() == true
                && deviceId.value?.isNotEmpty() == true
                && schoolCode.value?.isNotEmpty() == true
                && selectedIdentity.value != null
    }

    /**
     * The callback receives true only if the clearing job completes without an exception or
     * cancellation, since invokeOnCompletion passes the cause or null.
     */
    fun clearAuth(callback: (Boolean) -> Unit = {}) {
        scope.launch {
            withContext(Dispatchers.IO) {
                repository.clearConferenceAndSchool()
            }
        }.invokeOnCompletion { callback(it == null) }

        // These run on the calling thread right after the launch and do not wait for the
        // background clearing to finish.
        repository.prefDHS.clearSession()
        repository.prefDHS.isSignedOut = true
    }

    fun clearCached() {
        scope.launch {
            repository.clearCached()
        }
    }

    fun updateAuthenticationState() {
        // The branch order matters. A null token means WAIT_PROCESS and any non-empty token means
        // AUTHENTICATED, so the Firebase checks are reached only for an empty-string token. With
        // an empty token, a verified user gives FIREBASE_VERIFIED, an unverified user gives
        // INVALID_AUTHENTICATION, and no user gives UNAUTHENTICATED.
        authenticationState.value = when {
            authToken.value == null -> AuthenticationState.WAIT_PROCESS

            authToken.value.isNullOrEmpty().not() -> AuthenticationState.AUTHENTICATED

            firebaseUser.value?.isEmailVerified == true -> AuthenticationState.FIREBASE_VERIFIED

            firebaseUser.value != null -> AuthenticationState.INVALID_AUTHENTICATION

            else -> AuthenticationState.UNAUTHENTICATED
        }
    }

    fun createAccountExisting(
            firstName: String,
            lastName: String,
            type: String,
            callback: (Boolean) -> Unit
    ) {
        // The token guard must run first because the send below dereferences the token with `!!`.
        if (!authToken.value.isNullOrEmpty()) {
            repository.apiService.send(
                    resource = "mobDhsCreateAccountExisting",
                    converter = repository.accountExistingRequest(),
                    onSuccess = repository.accountExistingSuccess(callback),
                    onError = repository.accountExistingError(callback),
                    params = arrayOf(
                            "mob_first_name" to firstName,
                            "mob_last_name" to lastName,
                            "mob_type" to type
                    ),
                    token = authToken.value!!
            )
        } else repository.handleError("403: Not authorized")
    }

    /**
     * Identifies the caller by the setup genieId and schoolId plus the stored host e-mail (empty
     * if unset), and the account to remove by the profile's confId and schoolId plus the given
     * e-mail.
     */
    fun deleteMultiAccount(profile: UserProfile, email: String, callback: ((Boolean) -> Unit)) {
        val confGenie = profile.confId
        val schoolId = profile.schoolId

        if (authToken.value.isNullOrEmpty()) {
            repository.handleError("403: Not authorized")
        } else {
            repository.apiService.send(
                    resource = "mobDhsRemoveMultiAccounts",
                    converter = repository.deleteAccountRequest(),
                    onSuccess = repository.deleteAccountSuccess(callback),
                    onError = repository.deleteAccountError(callback),
                    params = arrayOf(
                            "mob_conf_genie" to repository.prefSetup.genieId,
                            "mob_school_id" to repository.prefSetup.schoolId,
                            "mob_host_email" to (repository.prefDHS.email ?: ""),
                            "mob_target_genie" to confGenie,
                            "mob_target_school_id" to schoolId,
                            "mob_target_email" to email
                    ),
                    token = authToken.value!!
            )
        }
    }

    /**
     * Updates the form history; the first record is included only if it has no date or is dated today.
     */
    fun updateScreeningHistory() {
        // Only the first record is checked. It is kept when it has no date or its date falls on
        // today's local date; a record dated yesterday yields (null, forms). A date string that
        // Joda cannot parse throws here.
        if (screeningForms.value != null) {
            // Without records, the questions are still published, with a null record.
            if (screeningRecords.value.isNullOrEmpty()) {
                historyState.value = Pair(null, screeningForms.value!!)
            } else {
                val record = screeningRecords.value!![0]

                historyState.value = Pair(
                    if (record.date == null || DateTime.parse(record.date).toLocalDate().compareTo(LocalDate()) == 0) record
                    else null,
                    screeningForms.value!!
                )
            }
        } else {
            // While no questions are loaded, history is cleared to null rather than to an empty
            // pair.
            historyState.value = null
        }
    }

    fun loadDHSAccounts(callback: (Boolean, List<Person>) -> Unit = { _, _ -> }) {
        // Both the token and the stored e-mail are required before any request is sent.
        if (authToken.value.isNullOrEmpty() || repository.emailPref.value.isNullOrEmpty()) {
            repository.handleError("403: Not authorized")
        } else {
            // The conference and school chosen in prefDHS take precedence over the setup values
            // when they are set.
            val genieId = repository.prefDHS.conferenceId ?: repository.prefSetup.genieId
            val schoolId = repository.prefDHS.schoolId ?: repository.prefSetup.schoolId

            repository.apiService.getAccounts(
                    token = authToken.value!!,
                    confId = genieId,
                    schoolId = schoolId,
                    email = repository.emailPref.value!!,
                    firstName = "",
                    lastName = "",
                    participantType = "",
                    process = repository.loadAccountsRequest(),
                    result = repository.loadAccountsSuccess(callback),
                    error = repository.loadAccountsError(callback)
            )
        }
    }

    /**
     * Load current form questions based on the form's conference id.
     * */
    fun loadDHSQuestions() {
        // Does nothing while covidForm has no value; after a successful load it recomputes
        // history, so historyState picks up the new questions.
        covidForm.value?.let { setting ->
            repository.loadDHSQuestions(setting.settingId.toString()) { loaded ->
                if (loaded) updateScreeningHistory()
            }
        }
    }

    fun saveDhsScreening(participant: Person, today: Boolean) {
        val studentId: String
        val staffId: String

        // The comparison is exact and case-sensitive; any other type, including null, sends the id
        // in the staff slot and leaves the student slot empty.
        if (participant.type == "student") {
            studentId = participant.id.toString()
            staffId = ""
        } else {
            studentId = ""
            staffId = participant.id.toString()
        }

        // Asks the repository for screenings through getDHSScreening. When today is true the date
        // argument is the local date formatted "yyyy-MM-dd"; otherwise it is empty.
        repository.getDHSScreening(
                participant.type,
                "",
                "",
                if (today) LocalDate().toString("yyyy-MM-dd") else "",
                "",
                "date",
                studentId,
                staffId,
                2000,
                1
        )
    }

    fun createAccount(firstName: String, lastName: String, type: String, callback: (Boolean) -> Unit) {
        repository.createAccount(firstName, lastName, type, callback)
    }

    fun checkAccountStatus(callback: (Boolean) -> Unit) {
        repository.checkAccountStatus(callback)
    }

    fun registerProfile(
            mfg: String?, firstName: String, lastName: String, type: String,
            token: Long
    ) {
        repository.saveUser(mfg, firstName, lastName, type, token)
    }

    fun setReminderEnabled(isEnabled: Boolean) {
        with(repository.prefDHS) {
            // The first apply is Kotlin's scope function on the editor; the trailing no-argument
            // apply() is the editor's own call that stores the "reminder" flag.
            prefs.encryptedEditor().apply {
                putBoolean("reminder", isEnabled)
            }.apply()
        }
    }

    fun setTargetSchool(confId: String, confName: String, schoolId: String, schoolName: String) {
        // The conference is set before the school, each with its id and display name.
        repository.prefDHS.setConference(confId, confName)
        repository.prefDHS.setSchool(schoolId, schoolName)
    }
    //endregion
}
