/*
 * Wraps a remote screening API and a local database for the health-screening feature, and keeps
 * session and filter values in encrypted preferences. Each network method checks the stored token,
 * sends one named call through apiService and turns the JSON reply into an ApiResponse. Those
 * replies fill either the database tables behind the LiveData lists or the MutableLiveData fields,
 * and set the shared error fields. readData stores the refreshed token from every successful
 * reply, so later calls send the newer one. Calls made before a token exists first get a Firebase
 * id token, then authenticate with fixed Basic credentials.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService

import app.net.json.ApiResponse
import app.screening.CurrentUserLiveData
import app.data.PrefsStore
import app.data.SecurePrefLiveData
import app.prefs.SetupSettings
import app.prefs.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MobSchoolInfo as Activities
import app.model.BlacklistEntry
import app.model.MobOption
import app.model.School2
import app.model.SchoolYear
import app.model.ScreeningAnswer as DHSAnswer
import app.model.ScreeningEntry
import app.model.ScreeningQuestion
import app.model.ScreeningSetting
import app.model.Person as Participant
import app.model.SortQuestion
import android.util.Base64
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDataPagingSource
import kotlin.coroutines.suspendCoroutine

/**
 * The suppression covers the casts of ApiResponse.data back to typed lists and entries in the
 * result handlers, which the compiler cannot check for generic types.
 */
@Suppress("UNCHECKED_CAST")
class DHSRepository(
    @JvmField
    val apiService: APIService,
    val database: DHSDatabase,
    @JvmField
    val prefSetup: SetupSettings,
    @JvmField
    val prefUser: UserSettings,
    @JvmField
    val prefDHS: PrefsStore
) {

    /**
     * hasError, errorMessage and errorCode are written together by the inline result handlers and
     * by handleError, so observers see the last call's outcome as one code, one message and one
     * flag.
     */
    @JvmField
    val hasError = MutableLiveData<Boolean>()
    @JvmField
    val errorMessage = MutableLiveData<String>()
    @JvmField
    val errorCode = MutableLiveData<Int>()
    val syncLock = CurrentUserLiveData()

    /**
     * Reads the same "api_jwt" key that readData writes, so a token refreshed by any reply shows
     * up here; every guard that checks for an empty token reads this field's value.
     */
    @JvmField
    val jwtPref = SecurePrefLiveData(prefDHS.prefs, "api_jwt", "")
    fun getJwtPref() = jwtPref
    fun getApiService() = apiService
    fun getPrefSetup() = prefSetup
    fun getPrefUser() = prefUser
    @JvmField
    val prefsStore = prefDHS
    /** Signed in with a DHS account (the Firebase id-token exchange), not with a staff login. */
    fun isAccountLogin(): Boolean = runCatching {
        // An empty or malformed stored token either throws, which runCatching turns into false, or
        // lacks the "org" claim, which compares as null and also gives false.
        app.data.JwtClaims.parse(prefDHS.getApiJwt().orEmpty()).claims["org"]?.toString() == "mobFirebaseJwtExchange"
    }.getOrDefault(false)
    /**
     * These four keys and selected_user_id are the ones saveUser writes in one encrypted edit, so
     * observers of these fields update after each saveUser call.
     */
    val firstNamePref = SecurePrefLiveData(prefDHS.prefs, "first_name", "")
    val lastNamePref = SecurePrefLiveData(prefDHS.prefs, "last_name", "")
    val emailPref = SecurePrefLiveData(prefDHS.prefs, "email", "")
    val typePref = SecurePrefLiveData(prefDHS.prefs, "type", "")
    /**
     * Holds -1L until saveUser stores a selected id.
     */
    val selectedUserIdPref = SecurePrefLiveData(prefDHS.prefs, "selected_user_id", -1L)
    val reminderPref = SecurePrefLiveData(prefDHS.prefs, "reminder", false)
    /**
     * The filter values are kept as strings, with an empty string as their default.
     */
    val filterAglsPref = SecurePrefLiveData(prefDHS.prefs, "filter_agls", "")
    val filterSortByPref = SecurePrefLiveData(prefDHS.prefs, "filter_sort_by", "")
    val filterFlagPref = SecurePrefLiveData(prefDHS.prefs, "filter_flag", "")
    val filterDatePref = SecurePrefLiveData(prefDHS.prefs, "filter_date", "")
    val filterSyPref = SecurePrefLiveData(prefDHS.prefs, "filter_sy", "")
    val filterTypePref = SecurePrefLiveData(prefDHS.prefs, "filter_type", "")
    val filterGradePref = SecurePrefLiveData(prefDHS.prefs, "filter_grade", "")

    /**
     * These lists come straight from DAO queries, so they change whenever the fetch methods below
     * insert into or clear those tables, without further calls from the UI.
     */
    val participants: LiveData<List<Participant>> = database.answerDao().getAll()
    val allSettings: LiveData<List<ScreeningSetting>> = database.recordDao().getAll()
    /**
     * This list reads the table that loadDHSQuestions fills with ScreeningQuestion rows and that
     * clearCached empties.
     */
    val allBlacklist: LiveData<List<ScreeningQuestion>> = database.reportDao().getAll()
    val allScreenings: LiveData<List<ScreeningEntry>> = database.activityDao().getAll()

    /**
     * Unlike the DAO-backed lists, these hold only the last network result in memory;
     * getActivities sets activities, and the blacklist calls set or extend blacklistEntries.
     */
    val activities = MutableLiveData<List<Activities>>()
    val schoolYears = MutableLiveData<List<SchoolYear>>()
    val blacklistEntries = MutableLiveData<List<BlacklistEntry>>()
    val gradeOptions = MutableLiveData<List<MobOption>>()
    val schools = MutableLiveData<List<School2>>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Unlike the other fetches, this one does not check for a stored token before sending, and it
     * uses the dedicated getScreeningSettings call instead of send.
     */
    fun loadDHSScreeningSettings(callback: (Boolean) -> Unit, settingId: String = "", confId:String? = null, schoolId: String? = null) {
        // The id is resolved in order: the explicit argument, then the conference chosen in
        // prefDHS, then the set-up id. For example, with a null confId and a stored conferenceId
        // of "12", "12" is sent even when genieId differs.
        val conf = confId ?: prefDHS.conferenceId ?: prefSetup.genieId
        val school = schoolId ?: prefDHS.schoolId ?: prefSetup.schoolId
        apiService.getScreeningSettings(
            confId = conf, schoolId = school, settingId = settingId,
            process = { response: JsonElement ->
                val jsonObject = response.asJsonObject
                if(!jsonObject.has("msg_error")) {
                    // A reply without msg_error carries its own code field; only 200 has a data
                    // payload, and any other code brings an error object with mob_code and
                    // mob_message.
                    if(jsonObject["code"].asInt == 200) {
                        val data = readData(jsonObject)
                        // The anonymous TypeToken subclass keeps the List element type at runtime,
                        // so Gson builds ScreeningSetting objects instead of generic maps.
                        val settings = Gson().fromJson<List<ScreeningSetting>>(
                            data, object : TypeToken<List<ScreeningSetting>>() {}.type
                        )
                        // Stored, so the screens that observe allSettings get the school's form.
                        database.recordDao().insertAll(settings)
                        ApiResponse(true, 0, "", settings)
                    }
                    else {
                        // A non-200 code is reported with the server's mob_code, which then
                        // reaches errorCode through the result handler.
                        val error = jsonObject["error"].asJsonObject
                        ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                    }
                }
                else {
                    // A msg_error reply has a different shape, with the message under "rules"; the
                    // same shape is handled this way in each inline parser below.
                    val error = jsonObject["msg_error"].asJsonObject
                    ApiResponse(false, error["code"].asInt, error["rules"].asString)
                }
            },
            result = { r: ApiResponse ->
                errorCode.value = r.code
                errorMessage.value = r.message
                hasError.value = !r.success
                callback(r.success)
            },
            error = { msg: String ->
                handleError(msg)
                callback(false)
            }
        )
    }

    /**
     * Fetches one setting's questions (all of them when questionId is empty) into the question
     * table behind allBlacklist.
     */
    fun loadDHSQuestions(
        settingId: String, questionId: String = "", confId:String? = null, schoolId: String? = null,
        callback: (Boolean) -> Unit = {}
    ) {
        // Without a token this only reports a 403 through handleError; the callback is not invoked
        // in that branch.
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            val conf = confId ?: prefDHS.conferenceId ?: prefSetup.genieId
            val school = schoolId ?: prefDHS.schoolId ?: prefSetup.schoolId

            apiService.send(
                "mobDhsGetQuestions",
                process = { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if (!jsonObject.has("msg_error")) {
                        if (jsonObject["code"].asInt == 200) {
                            val data = readData(jsonObject)
                            val questions = Gson().fromJson<List<ScreeningQuestion>>(
                                data, object : TypeToken<List<ScreeningQuestion>>() {}.type
                            )
                            // insertAll adds to or updates the table without clearing it first;
                            // clearCached is the only call here that empties it.
                            database.reportDao().insertAll(questions)
                            ApiResponse(true, 0, "", questions)
                        }
                        else {
                            val error = jsonObject["error"].asJsonObject
                            ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                        }
                    }
                    else {
                        val error = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, error["code"].asInt, error["rules"].asString)
                    }
                },
                result = { r: ApiResponse ->
                    errorCode.value = r.code
                    errorMessage.value = r.message
                    hasError.value = !r.success
                    callback(r.success)
                },
                error = { message: String ->
                    handleError(message)
                    callback(false)
                },
                "mob_conf_genie" to conf,
                "mob_school_id" to school,
                "mob_setting_id" to settingId,
                "mob_question_id" to questionId,
                token = jwtPref.value as String
            )
        }
        else {
            // handleError turns this message into code 403, because the text before the first
            // colon parses as an integer.
            handleError("403: Not authorized")
        }
    }

    /**
     * Fetches one page of screenings with limit and page sent as strings, mirrors the result into
     * the screening table and reports through result. isLoading is true for the whole request.
     */
    fun getDHSScreening(
        participantType: String, schoolYear: String, status: String, date: String, activity: String, orderBy: String,
        studentId: String, userId: String, limit: Int, page: Int, query: String = "", grade: String = "",
        confId: String? = null, schoolId: String? = null, result: ((r: ApiResponse) -> Unit)? = null
    ) {
        // A missing token skips isLoading entirely and reports a 403 straight to result.
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            // Set before sending and cleared in both the result and the error handler, so a failed
            // request also stops the loading state.
            isLoading.value = true

            val conf = confId ?: prefDHS.conferenceId ?: prefSetup.genieId
            val school = schoolId ?: prefDHS.schoolId ?: prefSetup.schoolId

            apiService.getDHSScreening(
                jwtPref.value as String,
                conf,
                school,
                participantType,
                schoolYear,
                status,
                date,
                activity,
                orderBy,
                studentId,
                userId,
                limit.toString(),
                page.toString(),
                query,
                grade,
                { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if (!jsonObject.has("msg_error")) {
                        // The code is read once here because each branch below treats it
                        // differently, and the 404 and 401 branches pass it through unchanged.
                        val code = jsonObject["code"].asInt
                        when(code) {
                            200 -> {
                                val data = readData(jsonObject)
                                when (data) {
                                    is JsonObject -> {
                                        // A single object is inserted without clearing the table,
                                        // even on page 1, unlike the array branch.
                                        val screening = Gson().fromJson(data.asJsonObject, ScreeningEntry::class.java)
                                        database.activityDao().insert(screening)
                                        ApiResponse(true, 0, "", listOf(screening))
                                    }
                                    is JsonArray -> {
                                        val screenings = Gson().fromJson<List<ScreeningEntry>>(
                                            data.asJsonArray, object : TypeToken<List<ScreeningEntry>>() {}.type
                                        )
                                        // later pages are appended, the first page replaces the cache
                                        if (page > 1) {
                                            database.activityDao().insertAll(screenings)
                                        }
                                        else {
                                            database.activityDao().replaceAll(screenings)
                                        }
                                        ApiResponse(true, 0, "", screenings)
                                    }
                                    else -> {
                                        // A payload that is neither object nor array counts as
                                        // failure; on page 1 the cache is still emptied, so no
                                        // stale list shows next to the error.
                                        if (page == 1) {
                                            database.activityDao().deleteAll()
                                        }
                                        ApiResponse(false, 500, data.asString)
                                    }
                                }
                            }
                            404 -> {
                                // A 404 on a later page only marks the end of the list and keeps
                                // the rows already loaded; on page 1 it means there is nothing to
                                // show, so the cache is cleared.
                                if(page > 1) {
                                    ApiResponse(false, code, "No more screening data")
                                }
                                else {
                                    database.activityDao().deleteAll()
                                    ApiResponse(false, code, "No screening data")
                                }
                            }
                            // A 401 clears the cached screenings on every page number.
                            401 -> {
                                database.activityDao().deleteAll()
                                ApiResponse(false, code, "Unauthorized")
                            }
                            // For code 500, error is a plain string and not an object, so it is
                            // read with asString here.
                            500 -> {
                                ApiResponse(false, code, jsonObject["error"].asString)
                            }
                            else -> {
                                val error = jsonObject["error"].asJsonObject
                                ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                            }
                        }
                    }
                    else {
                        val error = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, error["code"].asInt, error["rules"].asString)
                    }
                },
                { r: ApiResponse ->
                    isLoading.value = false

                    // These are set before result runs, so a caller that reads errorMessage inside
                    // result sees this call's values.
                    errorCode.value = r.code
                    errorMessage.value = r.message
                    hasError.value = !r.success

                    result?.invoke(r)
                },
                { message: String ->
                    isLoading.value = false
                    // handleError already sets the error LiveData and returns the ApiResponse that
                    // is forwarded to result.
                    val r = handleError(message)

                    result?.invoke(r)
                }
            )
        }
        else {
            // The 403 response is both published to the error fields and handed to result.
            val r = handleError("403: Not authorized")
            result?.invoke(r)
        }
    }

    /**
     * Sends one screening's answers. The participant's type and id come from user when one is
     * given, and recordId is echoed back in the success response so the caller knows which local
     * record was saved.
     */
    fun saveDHSScreening(
        settingId: String, flag: String, lastUpdatedBy: String, answers: List<DHSAnswer>,
        comment: String, submissionDate: String, result: ((r: ApiResponse) -> Unit)?,
        screeningId: String = "", user: Participant? = null, type: String = "", givenUserId: String = "",
        givenStudentId: String = "", recordId: Int = -1, confId: String? = null, schoolId: String? = null
    ) {
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            var userType = type
            user?.type?.let { userType = it }
            var userId = givenUserId
            var studentId = givenStudentId
            // The participant's own type overrides type. Its id replaces givenUserId for coach, other and
            // staff, or givenStudentId for students; any other type keeps the ids passed in. The !! cannot
            // fail because a matching type implies user is not null.
            if(user?.type == "coach" || user?.type == "other" || user?.type == "staff") {
                userId = user!!.id.toString()
            }
            else if(user?.type == "student") {
                studentId = user!!.id.toString()
            }

            // An empty lastUpdatedBy falls back to the signed-in user's email; any non-empty value
            // is sent as given.
            val trueLastUpdatedBy = if(lastUpdatedBy.isEmpty()) prefUser.email else lastUpdatedBy
            // serializeNulls keeps answer fields that are null as explicit JSON nulls, where
            // Gson's default would leave those keys out.
            val answersJson = GsonBuilder().serializeNulls().create().toJsonTree(answers).asJsonArray
            val conf = confId ?: prefDHS.conferenceId ?: prefSetup.genieId
            val school = schoolId ?: prefDHS.schoolId ?: prefSetup.schoolId

            apiService.send(
                "mobDhsSaveScreening",
                process = { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if(!jsonObject.has("msg_error")) {
                        if(jsonObject["code"].asInt == 200) {
                            // The payload is not used, but readData still has to run so the
                            // refreshed token from this reply gets stored.
                            readData(jsonObject)
                            ApiResponse(true, 0, "", recordId)
                        }
                        else {
                            val error = jsonObject["error"].asJsonObject
                            ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                        }
                    }
                    else {
                        val error = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, error["code"].asInt, error["rules"].asString)
                    }
                },
                result = { r: ApiResponse ->
                    errorCode.value = r.code
                    errorMessage.value = r.message
                    hasError.value = !r.success

                    result?.invoke(r)
                },
                error = { message: String ->
                    val r = handleError(message)
                    result?.invoke(r)
                },
                "mob_conf_genie" to conf,
                "mob_school_id" to school,
                "mob_setting_id" to settingId,
                "mob_screening_id" to screeningId,
                "mob_type" to userType,
                "mob_user_id" to userId,
                "mob_student_id" to studentId,
                "mob_flag" to flag,
                "mob_last_updated_by" to trueLastUpdatedBy,
                "mob_answers" to answersJson,
                "mob_comment" to comment,
                "mob_submission_date" to submissionDate,
                token = jwtPref.value as String
            )
        }
        else {
            handleError("403: Not authorized")
        }
    }

    /**
     * Lists the accounts linked to the host email; the callback always gets a list, which is empty
     * on failure or when data is null.
     */
    fun getMultiAccount(callback: (Boolean, List<Participant>) -> Unit) {
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            // Unlike the other fetches, this one always uses the set-up conference and school and
            // takes no override.
            val conf = prefSetup.genieId
            val school = prefSetup.schoolId
            val email = prefDHS.hostEmail ?: ""

            apiService.send(
                "mobDhsGetMultiAccounts",
                process = { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if (!jsonObject.has("msg_error")) {
                        if (jsonObject["code"].asInt == 200) {
                            val payload = readData(jsonObject)

                            if(payload is JsonArray) {
                                // An array payload maps to a list, and a single object is wrapped
                                // in a one-item list, so callers handle a list in both cases.
                                ApiResponse(true, 0, "", Gson().fromJson<List<Participant>>(payload, object : TypeToken<List<Participant>>() {}.type))
                            }
                            else if (payload is JsonObject) {
                                val participant = Gson().fromJson(payload, Participant::class.java)
                                ApiResponse(true, 0, "", listOf(participant))
                            }
                            else ApiResponse(false, 500, "Server error")
                        }
                        else {
                            val error = jsonObject["error"].asJsonObject
                            // When the mob_ keys are absent, the plain code and message keys are
                            // used instead.
                            ApiResponse(false, (error["mob_code"] ?: error["code"]).asInt,
                                (error["mob_message"] ?: error["message"]).asString)
                        }
                    }
                    else {
                        val event = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, event["code"].asInt,  event["rules"].asString)
                    }
                },
                result = { r: ApiResponse ->
                    errorCode.value = r.code
                    errorMessage.value = r.message
                    hasError.value = !r.success

                    callback(r.success, (r.data as List<Participant>?) ?: emptyList())
                },
                error = { message: String ->
                    handleError(message)
                    callback(false, emptyList())
                },
                "mob_conf_genie" to conf,
                "mob_school_id" to school,
                "mob_email" to email,
                token = jwtPref.value as String
            )
        }
        else {
            handleError("403: Not authorized")
        }
    }

    /**
     * On success this replaces blacklistEntries with the fetched list; an empty email is sent as
     * is.
     */
    fun getBlacklist(email: String = "", confId: String? = null, schoolId: String? = null, callback: (Boolean) -> Unit = {}) {
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            // The conference falls back straight to the set-up ids, skipping the conference and
            // school chosen in prefDHS that the screening calls use.
            val conf = confId ?: prefSetup.genieId
            val school = schoolId ?: prefSetup.schoolId

            apiService.send(
                "mobDhsGetScreeningBlacklist",
                process = { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if (!jsonObject.has("msg_error")) {
                        if (jsonObject["code"].asInt == 200) {
                            val data = readData(jsonObject)
                            val entries = Gson().fromJson<List<BlacklistEntry>>(
                                data, object : TypeToken<List<BlacklistEntry>>() {}.type
                            )

                            ApiResponse(true, 0, "", entries)
                        }
                        else {
                            val error = jsonObject["error"].asJsonObject
                            ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                        }
                    }
                    else {
                        val error = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, error["code"].asInt, error["rules"].asString)
                    }
                },
                result = { r: ApiResponse ->
                    if (r.success) blacklistEntries.value = r.data as List<BlacklistEntry>?

                    errorCode.value = r.code
                    errorMessage.value = r.message
                    hasError.value = !r.success

                    callback(r.success)
                },
                error = { message: String ->
                    handleError(message)
                    callback(false)
                },
                "mob_conf_genie" to conf,
                "mob_school_id" to school,
                "mob_email" to email,
                token = jwtPref.value as String
            )
        }
        else {
            handleError("403: Not authorized")
        }
    }

    /**
     * Blocks an email; the entry the server returns is appended locally, so the list updates
     * without fetching again.
     */
    fun addBlacklist(email: String, reason: String, confId: String?, schoolId: String?, callback: (Boolean) -> Unit) {
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            val conf = confId ?: prefSetup.genieId
            val school = schoolId ?: prefSetup.schoolId

            apiService.send(
                "mobDhsAddScreeningBlacklist",
                process = { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if (!jsonObject.has("msg_error")) {
                        if (jsonObject["code"].asInt == 200) {
                            val payload = readData(jsonObject)

                            val entry = Gson().fromJson(payload.asJsonObject, BlacklistEntry::class.java)
                            ApiResponse(true, 0, "", entry)
                        }
                        else {
                            val error = jsonObject["error"].asJsonObject
                            ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                        }
                    }
                    else {
                        val error = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, error["code"].asInt, error["rules"].asString)
                    }
                },
                result = { r: ApiResponse ->
                    errorCode.value = r.code
                    errorMessage.value = r.message
                    hasError.value = !r.success

                    if (r.success) {
                        val entry = r.data as BlacklistEntry
                        // When no list was loaded yet, the new entry starts a one-item list.
                        blacklistEntries.value = blacklistEntries.value?.plus(entry) ?: listOf(entry)
                    }

                    callback(r.success)
                },
                error = { message: String ->
                    handleError(message)
                    callback(false)
                },
                "mob_conf_genie" to conf,
                "mob_school_id" to school,
                "mob_email" to email,
                "mob_reason" to reason,
                token = jwtPref.value as String
            )
        }
        else {
            handleError("403: Not authorized")
        }
    }

    /**
     * Fills activities with what the server returns for this conference and school, decoded with
     * CustomActivitiesDeserializer.
     */
    fun getActivities(confId: String?, schoolId: String?, callback: (Boolean) -> Unit) {
        if(jwtPref.value != null && (jwtPref.value as String).isNotEmpty()) {
            val conf = confId ?: prefSetup.genieId
            val school = schoolId ?: prefSetup.schoolId
            // Admins send an empty coach id; every other user sends their own coach id.
            val coachId = if(prefUser.isAD) "" else prefUser.userCoachId

            apiService.send(
                "mobGetActivities",
                process = { response: JsonElement ->
                    val jsonObject = response.asJsonObject
                    if (!jsonObject.has("msg_error")) {
                        if (jsonObject["code"].asInt == 200) {
                            val payload = readData(jsonObject)
                            // As in getMultiAccount, an array or a single object both end up as a
                            // list, and any other payload is reported as a 500 with its text as
                            // the message.
                            when(payload) {
                                is JsonArray -> ApiResponse(true, 0, "",
                                    GsonBuilder().registerTypeAdapter(Activities::class.java, CustomActivitiesDeserializer()).create().fromJson<List<Activities>>(payload.asJsonArray, object : TypeToken<List<Activities>>() {}.type)
                                )
                                is JsonObject -> ApiResponse(true, 0, "",
                                    listOf(GsonBuilder().registerTypeAdapter(Activities::class.java, CustomActivitiesDeserializer()).create().fromJson(payload.asJsonObject, Activities::class.java))
                                )
                                else -> ApiResponse(false, 500, payload.asString)
                            }
                        }
                        else {
                            val error = jsonObject["error"].asJsonObject
                            ApiResponse(false, error["mob_code"].asInt, error["mob_message"].asString)
                        }
                    }
                    else {
                        val event = jsonObject["msg_error"].asJsonObject
                        ApiResponse(false, event["code"].asInt,  event["rules"].asString)
                    }
                },
                result = { r: ApiResponse ->
                    errorCode.value = r.code
                    errorMessage.value = r.message

                    if (r.success) activities.value = r.data as List<Activities>

                    hasError.value = !r.success
                    callback(r.success)
                },
                error = { message: String ->
                    handleError(message)
                    callback(false)
                },
                "mob_conf_genie" to conf,
                "mob_school_id" to school,
                "mob_coach_id" to coachId,
                token = jwtPref.value as String
            )
        }
        else {
            handleError("403: Not authorized")
        }
    }

    /**
     * Runs on the IO dispatcher so the database delete stays off the caller's thread; the cleared
     * table is the one behind allSettings.
     */
    suspend fun clearSetting() {
        withContext(Dispatchers.IO) {
            database.recordDao().deleteAll()
        }
    }

    /**
     * Writes all five keys through one encrypted editor and applies them together, so the matching
     * SecurePrefLiveData fields change in one batch.
     */
    fun saveUser(email: String?, firstName: String, lastName: String, type: String, selectedUserId: Long) {
        val editor = prefDHS.prefs.encryptedEditor()
        editor.putString("email", email)
        editor.putString("first_name", firstName)
        editor.putString("last_name", lastName)
        editor.putString("type", type)
        editor.putLong("selected_user_id", selectedUserId)
        // apply writes in the background and does not report failure.
        editor.editor.apply()
    }

    fun clearConferenceAndSchool() {
        // These keys are removed with a plain editor, not the encrypted one used by saveUser and
        // readData.
        prefDHS.prefs.edit().remove("conference_id").remove("conference_name").remove("school_id")
            .remove("school_name").apply()
    }

    /**
     * Clears the screening and question tables but keeps the settings, which only clearSetting
     * removes.
     */
    suspend fun clearCached() {
        withContext(Dispatchers.IO) {
            database.activityDao().deleteAll()
            database.reportDao().deleteAll()
        }
    }

    /**
     * Both ids must be present; a conference with no school counts as not selected.
     */
    fun hasSelectedConferenceAndSchool(): Boolean = prefDHS.conferenceId != null && prefDHS.schoolId != null

    fun isAdminUser(): Boolean = prefUser.isAD
    /** Only administrators may block an e-mail from health screening. */
    fun canBlock(): Boolean = isAdminUser()

    /**
     * Turns a transport error message into an ApiResponse, publishes it to the error LiveData and
     * returns it for callers that forward it.
     */
    fun handleError(message: String): ApiResponse {
        val code: Int = try {
            val result = message.split(":")
            // The code is the text before the first colon: "403: Not authorized" gives 403, while
            // "timeout" fails to parse and falls back to 500.
            result.first().toInt()
        } catch (ex: Exception) {
            500
        }
        errorCode.value = code
        errorMessage.value = message
        hasError.value = true

        return ApiResponse(false, code, message)
    }

    // Stores the refreshed token of a response and returns its payload
    private fun readData(jsonObject: JsonObject): JsonElement {
        // Every successful reply carries access_token, so the stored token is replaced after each
        // call.
        val accessToken = jsonObject["access_token"].asString
        // A reply without a user (the Basic-auth settings call) rolls no token: the stored one stays.
        if (accessToken.isEmpty()) return jsonObject["data"]
        // The token is written with the encrypted editor under "api_jwt", the key jwtPref
        // observes.
        val editor = prefDHS.prefs.encryptedEditor()
        editor.putString("api_jwt", accessToken)
        editor.editor.apply()
        return jsonObject["data"]
    }

    /**
     * A session stands when a token is stored. Otherwise the signed-in Firebase user's id token is
     * exchanged for one; the callback gets whether a session stands.
     */
    fun checkAccountStatus(callback: (Boolean) -> Unit) {
        // A stored token is accepted without contacting the server, so an expired one still counts
        // as a session here.
        if (!prefDHS.apiJwt.isNullOrEmpty()) {
            callback(true)
            return
        }
        // withIdToken reports false itself when there is no Firebase user or no id token, so the
        // exchange only runs with a token.
        withIdToken(callback) { idToken, user ->
            val name = user.displayName.orEmpty().trim()
            // The display name is split at the first space: "Given Middle Family" sends "Given"
            // and "Middle Family", and a single word sends an empty last name. Basic credentials
            // are used because there is no token yet.
            apiService.send(
                "mobFirebaseJwtExchange", LoginDHSMapper(this), LoginDHSResultHandler(this, callback),
                LoginDHSErrorHandler(this, callback),
                arrayOf(
                    "mob_firebase_token" to idToken,
                    "mob_first_name" to name.substringBefore(' '),
                    "mob_last_name" to name.substringAfter(' ', ""),
                    "mob_conf_genie" to prefSetup.genieId,
                    "mob_school_id" to prefSetup.schoolId
                ),
                authorization = basicCredentials()
            )
        }
    }

    /**
     * Creates the participant account of the signed-in Firebase user at the set-up school.
     */
    fun createAccount(firstName: String, lastName: String, type: String, callback: (Boolean) -> Unit) {
        // Like checkAccountStatus, this needs a signed-in Firebase user and sends Basic
        // credentials instead of a stored token.
        withIdToken(callback) { idToken, _ ->
            apiService.send(
                "mobDhsCreateAccount", CreateAccountParser(this),
                CreateAccountOnSuccess(this, callback), CreateAccountOnError(this, callback),
                arrayOf(
                    "mob_firebase_token" to idToken,
                    "mob_first_name" to firstName,
                    "mob_last_name" to lastName,
                    "mob_type" to type,
                    "mob_conf_genie" to prefSetup.genieId,
                    "mob_school_id" to prefSetup.schoolId
                ),
                authorization = basicCredentials()
            )
        }
    }

    /**
     * Adds the profile of email at the school picked in the setup chooser (stored in prefDHS) to
     * the host's profiles.
     */
    fun addMultiAccount(email: String, callback: (Boolean) -> Unit) {
        // A missing token reports a 403 and also calls the callback with false.
        if (jwtPref.value.isNullOrEmpty()) {
            handleError("403: Not authorized")
            return callback(false)
        }
        // The source ids come from the set-up values and the target ids from prefDHS. The host
        // email falls back to the added email when none is stored.
        apiService.send(
            "mobDhsAddMultiAccounts", AddMultiAccountParser(this, email),
            AddMultiAccountOnSuccess(this, callback), AddMultiAccountOnError(this, callback),
            arrayOf(
                "mob_conf_genie" to prefSetup.genieId,
                "mob_school_id" to prefSetup.schoolId,
                "mob_host_email" to (prefDHS.hostEmail ?: email),
                "mob_target_genie" to prefDHS.conferenceId,
                "mob_target_school_id" to prefDHS.schoolId,
                "mob_target_email" to email
            ),
            token = jwtPref.value!!
        )
    }

    /**
     * Invokes send only when both a Firebase user and its id token are available; otherwise it
     * reports false through callback, so send never sees a null token.
     */
    private fun withIdToken(callback: (Boolean) -> Unit, send: (String, FirebaseUser) -> Unit) {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            callback(false)
            return
        }
        // With false, Firebase returns its cached id token unless that token has expired; send
        // runs from the completion listener, after getIdToken returns.
        user.getIdToken(false).addOnCompleteListener { task ->
            val idToken = if (task.isSuccessful) task.result?.token else null
            if (idToken == null) callback(false) else send(idToken, user)
        }
    }

    /**
     * Base64-encodes a fixed credential string with NO_WRAP, so no line break ends up in the
     * authorization value.
     */
    private fun basicCredentials(): String =
        Base64.encodeToString("api-client@service.example:YOUR_API_SECRET".toByteArray(), Base64.NO_WRAP)

    /**
     * The schools whose screening this admin manages; schools gets the home school first.
     */
    fun getAdminSchools(callback: (Boolean) -> Unit) {
        // This call sends no parameters; the server works from the token alone.
        if (!jwtPref.value.isNullOrEmpty()) {
            apiService.send(
                "mobDhsGetAdminSchools", GetAdminSchoolsParser, GetAdminSchoolsOnSuccess(this, callback),
                GetAdminSchoolsOnError(this, callback), emptyArray(), token = jwtPref.value!!
            )
        } else {
            handleError("403: Not authorized")
            callback(false)
        }
    }

    fun updateDHSScreeningSetting(setting: ScreeningSetting, callback: (Boolean) -> Unit) {
        if (!jwtPref.value.isNullOrEmpty()) {
            // The parser is invoked and its result cast to ApiResponse inside a lambda passed as
            // the process step; the conference and school come from the setting itself, not from
            // the preferences.
            val parser = DHSRepositoryUpdateSettingResponse(this)
            apiService.send(
                "mobDhsUpdateScreeningSettings", { parser(it) as ApiResponse },
                DHSRepositoryUpdateSettingSuccess(this, callback), DHSRepositoryUpdateSettingError(this, callback),
                arrayOf(
                    "mob_conf_genie" to setting.confId.toString(),
                    "mob_school_id" to setting.schoolId,
                    "mob_setting_id" to setting.settingId.toString(),
                    "mob_label" to setting.label,
                    "mob_is_selftemp_allowed" to setting.isSelfTempAllowed,
                    "mob_is_staff_included" to setting.isStaffIncluded,
                    "mob_is_temp_required" to setting.isTempRequired,
                    "mob_is_selfinput_allowed" to setting.isSelfInputAllowed,
                    "mob_flag_email" to setting.flagEmail,
                    "mob_temp_limit" to setting.tempLimit,
                    "mob_is_other_included" to setting.isOtherIncluded,
                    "mob_is_coach_included" to setting.isCoachIncluded,
                    "mob_prompt_wording" to setting.promptWording
                ),
                token = jwtPref.value!!
            )
        } else {
            handleError("403: Not authorized")
            callback(false)
        }
    }

    /**
     * Sends the new order of a setting's questions, each with its position.
     */
    fun sortQuestions(settingId: String, sortings: List<SortQuestion>) {
        // There is no callback here; the result and error handlers take only the repository, and
        // the no-token branch only reports a 403.
        if (!jwtPref.value.isNullOrEmpty()) {
            apiService.send(
                "mobDhsSortQuestions", SortQuestionsMapper(this), SortQuestionsResultHandler(this),
                SortQuestionsErrorHandler(this),
                arrayOf(
                    "mob_conf_genie" to (prefDHS.conferenceId ?: prefSetup.genieId),
                    "mob_school_id" to (prefDHS.schoolId ?: prefSetup.schoolId),
                    "mob_setting_id" to settingId,
                    "mob_questions" to Gson().toJsonTree(sortings)
                ),
                token = jwtPref.value!!
            )
        } else {
            handleError("403: Not authorized")
        }
    }

    /**
     * Identifies the question by its setting's conference, school and setting ids together with
     * its own questionId.
     */
    fun deleteDHSQuestion(setting: ScreeningSetting, question: ScreeningQuestion, callback: (Boolean) -> Unit) {
        if (!jwtPref.value.isNullOrEmpty()) {
            apiService.send(
                "mobDhsDeleteQuestion", DeleteDHSQuestionParser(this),
                DeleteDHSQuestionOnSuccess(this, callback), DeleteDHSQuestionOnError(this, callback),
                arrayOf(
                    "mob_conf_genie" to setting.confId.toString(),
                    "mob_school_id" to setting.schoolId,
                    "mob_setting_id" to setting.settingId.toString(),
                    "mob_question_id" to question.questionId.toString()
                ),
                token = jwtPref.value!!
            )
        } else {
            handleError("403: Not authorized")
            callback(false)
        }
    }

    /**
     * The conference and school fall back straight to the set-up ids, as in getBlacklist.
     */
    fun deleteBlacklist(blacklistId: String, confId: String? = null, schoolId: String? = null, callback: (Boolean) -> Unit) {
        if (!jwtPref.value.isNullOrEmpty()) {
            apiService.send(
                "mobDhsDeleteScreeningBlacklist", DeleteBlacklistParser(this),
                DeleteBlacklistOnSuccess(this, callback), DeleteBlacklistOnError(this, callback),
                arrayOf(
                    "mob_conf_genie" to (confId ?: prefSetup.genieId),
                    "mob_school_id" to (schoolId ?: prefSetup.schoolId),
                    "mob_id" to blacklistId
                ),
                token = jwtPref.value!!
            )
        } else {
            handleError("403: Not authorized")
            callback(false)
        }
    }

    /**
     * The flag of one participant's screening on a day, or null when there is none or it failed.
     */
    suspend fun getSingleScreeningFlag(
        participantType: String, date: String, studentId: String, userId: String, confId: String?, schoolId: String?
    ): Int? = suspendCoroutine { continuation ->
        if (!jwtPref.value.isNullOrEmpty()) {
            // The coroutine stays suspended until one of the two resumer handlers resumes the
            // continuation with a flag or a failure.
            apiService.send(
                "mobDhsGetScreeningFlag", SingleScreeningFlagMapper(this), SingleScreeningFlagResumer(continuation),
                SingleScreeningFlagErrorResumer(continuation),
                arrayOf(
                    "mob_conf_genie" to (confId ?: prefSetup.genieId),
                    "mob_school_id" to (schoolId ?: prefSetup.schoolId),
                    "mob_type" to participantType,
                    "mob_date" to date,
                    "mob_student_id" to studentId,
                    "mob_user_id" to userId
                ),
                token = jwtPref.value!!
            )
        } else {
            // Without a token the coroutine resumes at once with null, the same value that stands
            // for no screening.
            continuation.resumeWith(Result.success(null))
        }
    }

    /**
     * A source of the screening list, one page of 30 entries per request.
     */
    fun getScreeningPagingSource(
        participantType: String, schoolYear: String, status: String, date: String, activity: String,
        orderBy: String, query: String, grade: String, confId: String?, schoolId: String?
    ) = ScreeningDataPagingSource(
        this, participantType, schoolYear, status, date, activity, orderBy, "", "", query, grade, 30, confId, schoolId
    )
}
