/*
 * Wraps the app's public-site API calls and its local stores in one object that screens read from.
 * Each remote call goes through apiService.send with a method name, a converter from JSON to
 * ApiResponse, success and error handlers, and a Base64 basic-auth header. Most calls also send
 * the current genie and school ids from prefSetup. Some results are kept: schedules and standings
 * go into MutableLiveData, and co-op rosters go into the rosters table, which flows back out
 * through rosters and coaches. Saved teams and schedules live in preferences, keyed by genie and
 * school id, and the clear methods wipe settings and databases.
 */
package com.telmerix.activityscheduler.newpv.model

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceDatabase
import com.telmerix.activityscheduler.dashboard.new_message_center.model.MessageDatabase
import app.data.PrefsStore
import app.dao.CoopRoster
import app.dao.PresetSchedule
import app.dao.PresetItem
import app.dao.Roster
import app.dao.SchoolTheme
import app.dao.Score
import app.dao.ScoreSetting
import app.dao.Standing
import app.setup2.HistoryDatabaseHelper
import app.history.HistoryDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import app.prefs.SetupSettings as PrefSetup
import app.prefs.PublicSettings
import app.prefs.ScheduleSettings
import app.prefs.UserSettings
import app.messages.report.AppUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The suppression covers the unchecked casts of response.data to typed lists, such as the
 * List<Schedule> cast in getPublicAGL.
 */
@Suppress("UNCHECKED_CAST")
class Repository(
    @JvmField val apiService: APIService,
    private val db: PVDatabase,
    private val healthScreeningDb: DHSDatabase,
    private val attendanceDb: AttendanceDatabase,
    private val msgCtrDb: MessageDatabase,
    private val publicSettings: PublicSettings,
    @JvmField val prefSetup: PrefSetup,
    private val userSettings: UserSettings,
    private val commonStore: PrefsStore,
    private val calSettings: ScheduleSettings,
    private val rosterSettings: ScheduleSettings,
    private val schedSettings: ScheduleSettings,
    private val scoreSettings: ScheduleSettings,
    private val roomSettings: ScheduleSettings,
    private val presetSettings: ScheduleSettings,
    private val privRosterSettings: ScheduleSettings,
    private val historyDb: HistoryDatabase,
    private val historyDbHelper: HistoryDatabaseHelper,
) {
    /**
     * These three come straight from DAO getAll calls, so they follow whatever those tables hold
     * rather than the API replies.
     */
    val events: LiveData<List<CalendarEvent>> = db.calendarEventDao().getAll()
    val teams: LiveData<List<Score>> = db.loginDetailDao().getAll()
    /**
     * Rows that getPublicCoopRoster inserts appear here and, through the map below, in coaches.
     */
    val rosters: LiveData<List<Roster>> = db.rosterDao().getAll()
    // The co-op screen's rosters: getPublicCoopRoster stores them in the rosters table (nothing writes coop_rosters).
    val coaches: LiveData<List<CoopRoster>> = rosters.map { list ->
        list.map { CoopRoster(it.id, it.headCoach, it.assistantCoach, it.athleticTrainers, it.rosterDisplayName, it.rosterAgl, it.roster) }
    }
    /**
     * getPublicAGL fills this with the parsed list on a successful reply. Setting .value is a
     * LiveData call allowed only on the main thread.
     */
    val productViewSchedules: MutableLiveData<List<Schedule>> = MutableLiveData()
    val productViewScoreStand: MutableLiveData<ScoreSetting> = MutableLiveData()
    /**
     * loadStanding sets this to the first standing of the reply. It becomes null when that list is
     * empty or is not a list.
     */
    val productViewStanding: MutableLiveData<Standing> = MutableLiveData()

    private val parentJob = SupervisorJob()
    /**
     * The scope is built from a SupervisorJob plus the Main dispatcher, so a failed child job does
     * not cancel its siblings.
     */
    private val coroutineScope: CoroutineScope = AppUtils.createScope(parentJob + Dispatchers.Main)

    // The names the screens and handlers read these by.
    val pvDatabase get() = db
    val dhsDatabase get() = healthScreeningDb
    val messageDatabase get() = msgCtrDb
    val prefPublic get() = publicSettings
    val prefUser get() = userSettings
    val prefDashboard get() = commonStore
    val scoreSchedulePrefs get() = calSettings
    val rosterSchedulePrefs get() = rosterSettings
    val prefTeamCache get() = schedSettings
    val prefCalendarCache get() = scoreSettings
    val prefScheduleCache get() = roomSettings
    val prefRosterCache get() = presetSettings
    val prefScoreCache get() = privRosterSettings
    val dataStore get() = historyDb
    val fileStore get() = historyDbHelper
    val schoolAccounts get() = historyDbHelper
    val scope get() = coroutineScope
    val calendarEvents get() = events
    val schedules get() = productViewSchedules
    val publicStanding get() = productViewStanding
    val publicCalendar get() = productViewScoreStand
    /**
     * theme reads the computed schoolTheme property, so each access builds a fresh SchoolTheme
     * from preferences.
     */
    val theme get() = schoolTheme

    /**
     * This returns the same freshly built value as theme.
     */
    fun getSchoolDesign() = schoolTheme

    /**
     * The header value is the Base64 of a fixed credential string, with NO_WRAP so no line breaks
     * are added. It is rebuilt on every read.
     */
    private val basicAuth: String
        get() = Base64.encodeToString(
            "mobile@api.example:API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )

    /**
     * The genie and school ids come first, then any extra pairs, all read at call time. For
     * example, schoolParams("mob_agl" to "12") gives conf_genie, school_id, agl.
     */
    private fun schoolParams(vararg more: Pair<String, Any>): Array<Pair<String, Any>> =
        arrayOf<Pair<String, Any>>("mob_conf_genie" to prefSetup.genieId, "mob_school_id" to prefSetup.schoolId) + more

    fun getASDesign(callback: (ApiResponse) -> Unit) {
        apiService.send("mobGetASDesign", SchoolDesignParser(this), SchoolDesignCallback(callback),
            SchoolDesignErrorHandler(callback, this), schoolParams(), authorization = basicAuth)
    }

    fun getUrlLoginAdmin(callback: (ApiResponse) -> Unit) {
        apiService.send("mobGetUrlLoginAdmin", UrlLoginAdminParser(this), UrlLoginAdminSuccessHandler(callback),
            UrlLoginAdminErrorHandler(callback, this), schoolParams(), authorization = basicAuth)
    }

    fun getSchoolList(stateCode: String, callback: (ApiResponse) -> Unit) {
        // This is the only call here that sends no genie or school id, just the state code.
        apiService.send("mobGetSchoolListByState", SchoolsByStateParser(), SchoolsByStateSuccessHandler(callback),
            SchoolsByStateErrorHandler(callback, this), arrayOf("mob_state" to stateCode), authorization = basicAuth)
    }

    // The reply is {code, access_token, data: settings} (as DHSRepository reads it); the parser takes the settings.
    fun loadDHSScreeningSettings(callback: (Boolean) -> Unit, settingId: String) {
        // When the reply is not a JsonObject, or has no data field, the whole element goes to the
        // parser.
        apiService.getScreeningSettings(prefSetup.genieId, prefSetup.schoolId, settingId,
            { DHSScreeningSettingsParser()((it as? JsonObject)?.get("data") ?: it) },
            DHSScreeningSettingsSuccessHandler(this, callback), DHSScreeningSettingsErrorHandler(callback, this))
    }

    fun getCalendarCategory(callback: (ApiResponse) -> Unit) {
        apiService.send("mobGetCalendarCategoryList", CalendarCategoryParser, CalendarCategoryCallback(callback),
            CalendarCategoryErrorHandler(callback, this), schoolParams(), authorization = basicAuth)
    }

    fun loadScheduleListByCategory(categoryIds: String, callback: (ApiResponse) -> Unit) {
        // This hits the same endpoint as getPublicAGL, but the raw callback is the success
        // handler, so productViewSchedules is not updated.
        apiService.send("mobGetPublicAGLBySchoolId", PublicAglParser, callback, PublicAglErrorHandler(callback, this),
            schoolParams("mob_category_id" to categoryIds), authorization = basicAuth)
    }

    fun getPublicAGLRoster(categoryId: String, callback: (ApiResponse) -> Unit) {
        apiService.send("mobGetPublicAGLRosterBySchoolId", PublicAglRosterParser, PublicAglRosterCallback(this, callback),
            PublicAglRosterErrorHandler(callback, this), schoolParams("mob_category_id" to categoryId), authorization = basicAuth)
    }

    // yearMonth is "yyyy-MM"; the reply lists the dates of that month that hold events.
    fun getMarkedCalendarDate(yearMonth: String, callback: (ApiResponse) -> Unit) {
        apiService.send("mobGetDateListByMonth", MarkedCalendarDateParser, MarkedCalendarDateCallback(callback),
            MarkedCalendarDateErrorHandler(callback, this), schoolParams("mob_year_month" to yearMonth), authorization = basicAuth)
    }

    // One page of the school's calendar from startDate on, offset events in.
    suspend fun getPublicCalendarBySY(agl: String, startDate: String?, offset: Int): ApiResponse = suspendCoroutine {
        // The page size is fixed at 20, so offset 40 asks for the third page. A null startDate and
        // the date orientation are both sent as empty strings. The continuation goes to both
        // handlers, and the caller stays suspended until one of them resumes it.
        apiService.send("mobGetPublicCalendarListByTeams", PublicCalendarBySyParser, CalendarBySyOnSuccess(it),
            CalendarBySyOnError(it, this), schoolParams("mob_agl" to agl, "mob_start_date" to (startDate ?: ""),
                "mob_offset" to offset.toString(), "mob_limit" to "20", "mob_date_orientation" to ""), authorization = basicAuth)
    }

    suspend fun getPublicRoster(agl: String, rosterSchoolId: String): ApiResponse = suspendCoroutine {
        apiService.send("mobGetPublicRosterListByAgl", RosterResponseParser(this), RosterOnSuccess(it), RosterOnError(it, this),
            schoolParams("mob_agl" to agl, "mob_roster_school_id" to rosterSchoolId), authorization = basicAuth)
    }

    fun getPublicScores(agl: String, callback: (ApiResponse) -> Unit) {
        apiService.send("mobGetPublicScoreListByAgl", ScoresParser(this), ScoresOnSuccess(callback), ScoresOnError(callback, this),
            schoolParams("mob_agl" to agl), authorization = basicAuth)
    }

    // The score settings of the team (low score wins, points), read without changing them.
    fun fetchAglDetails(agl: String, callback: (ApiResponse) -> Unit) {
        // This uses the same endpoint and handlers as refreshToken, but sends the school id and no
        // user id or points fields.
        apiService.send("mobInputScoreSetting", ScoreSettingParser(), ScoreSettingSuccessHandler(this, callback),
            ScoreSettingErrorHandler(callback, this), schoolParams("mob_agl" to agl, "mob_request_type" to "get"),
            authorization = basicAuth)
    }

    // The first step of a team's score load: a "get" of that agl's score settings; reply or error goes to the callback.
    fun refreshToken(agl: String, callback: (ApiResponse) -> Unit) {
        // Unlike fetchAglDetails, this omits mob_school_id and sends the user id with empty points
        // fields.
        apiService.send("mobInputScoreSetting", ScoreSettingParser(), ScoreSettingSuccessHandler(this, callback),
            ScoreSettingErrorHandler(callback, this), arrayOf("mob_conf_genie" to prefSetup.genieId, "mob_agl" to agl,
                "mob_user_id" to prefUser.userId, "mob_request_type" to "get", "mob_points_standing" to "", "mob_use_points" to ""),
            authorization = basicAuth)
    }

    companion object {
        /**
         * This lets callers that hold a Repository reach the instance parser from a static-style
         * entry point.
         */
        fun parseResponse(repository: Repository, string: String) = repository.parseResponse(string)
    }

    fun clearLocalCache() {
        // The first apply is Kotlin's scope function that groups the removals. The trailing
        // apply() is the editor's own call that saves them. Once these keys are gone, schoolTheme
        // yields null strings and a lastFetch of 0.
        publicSettings.editor.apply {
            remove("schoolBanner")
            remove("schoolColor1")
            remove("schoolColor2")
            remove("schoolColor3")
            remove("schoolLogo1")
            remove("schoolLogo2")
            remove("schoolDesignLastFetch")
            remove("rosterSortMode")
            remove("scoreSelectedDate")
            remove("publicFilterSelectedDate")
        }.apply()

        // After the school design keys are cleared, the setup, the public calendar settings and
        // the session are cleared too, and the signed-out flag is set last.
        prefSetup.clear()
        calSettings.clearPublic()
        commonStore.clearSession()
        commonStore.setSignedOut(true)
    }

    fun getCurrentPublicSelectedTeam(): PresetSchedule? {
        val savedList = publicSettings.loadMyTeams(listOf())
        // singleOrNull returns null both when nothing matches and when more than one entry matches
        // this genie and school pair. saveMyTeams keeps at most one per pair.
        return savedList.singleOrNull { it.confId == prefSetup.genieId && it.schoolId == prefSetup.schoolId }
    }

    fun getPublicAGL(aglId: String, callback: (ApiResponse) -> Unit) {
        val genieId = prefSetup.genieId
        val schoolId = prefSetup.schoolId
        apiService.send(
            "mobGetPublicAGLBySchoolId",
            converter = { json ->
                val list = Gson().fromJson<List<Schedule>>(json, object : TypeToken<List<Schedule>>() {}.type)
                ApiResponse(true, 0, "", list)
            },
            onSuccess = { response ->
                if (response.success) {
                    // This cast relies on the converter above having produced a List<Schedule>.
                    val list = response.data as List<Schedule>
                    productViewSchedules.value = list
                }
                callback(response)
            },
            onError = {
                callback(parseResponse(it))
            },
            params = arrayOf(
                "mob_conf_genie" to genieId,
                "mob_school_id" to schoolId,
                "mob_category_id" to aglId
            ),
            authorization = Base64.encodeToString(
                "mobile@api.example:API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        )
    }

    suspend fun getPublicCalendarWithTeams(
        aglId: String,
        limit: Int,
        offset: Int,
        startDate: String,
        dateOrientation: String
    ): ApiResponse = suspendCoroutine { continuation ->
        val genieId = prefSetup.genieId
        val schoolId = prefSetup.schoolId
        val limitInput = limit.toString()
        val offsetInput = offset.toString()
        // Limit and offset travel as strings. For example, limit 20 and offset 20 ask for the
        // second block of 20 events. The result only goes to the caller and is not written to
        // events.
        apiService.send(
            "mobGetPublicCalendarListByTeams",
            converter = { json ->
                val list = Gson().fromJson<List<CalendarEvent>>(json, object : TypeToken<List<CalendarEvent>>() {}.type)
                ApiResponse(true, 0, "", list)
            },
            onSuccess = {
                continuation.resume(it)
            },
            onError = {
                continuation.resume(parseResponse(it))
            },
            params = arrayOf(
                "mob_conf_genie" to genieId,
                "mob_school_id" to schoolId,
                "mob_agl" to aglId,
                "mob_limit" to limitInput,
                "mob_offset" to offsetInput,
                "mob_start_date" to startDate,
                "mob_date_orientation" to dateOrientation
            ),
            authorization = Base64.encodeToString(
                "mobile@api.example:API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        )
    }

    suspend fun getPublicCoopRoster(
        calAgl: String,
        aglId: String,
    ): ApiResponse = suspendCoroutine { continuation ->
        val genieId = prefSetup.genieId
        val schoolId = prefSetup.schoolId
        apiService.send(
            "mobGetPublicCoopRosterListByAgl",
            converter = { json ->
                if (json is JsonArray) {
                    val roster = Gson().fromJson<List<Roster>>(
                        json.asJsonArray,
                        object : TypeToken<List<Roster>>() {}.type
                    )
                    // Inserting here, inside the converter, is what feeds the rosters and coaches
                    // LiveData.
                    db.rosterDao().insertAll(roster)
                    if (roster.isEmpty()) {
                        ApiResponse(false, 404, "No Coop Roster(s) Data")
                    } else {
                        ApiResponse(true, 0, "", roster)
                    }
                } else if (json is JsonObject) {
                    val roster = Gson().fromJson(json.asJsonObject, Roster::class.java)
                    db.rosterDao().insert(roster)
                    ApiResponse(true, 0, "", roster)
                } else {
                    // Any other JSON shape, such as a primitive or null, becomes a code 500
                    // failure.
                    ApiResponse(false, 500, "Server Error")
                }
            },
            onSuccess = {
                continuation.resume(it)
            },
            onError = {
                continuation.resume(parseResponse(it))
            },
            params = arrayOf(
                "mob_conf_genie" to genieId,
                "mob_school_id" to schoolId,
                "mob_agl" to calAgl,
                "mob_roster_school_id" to aglId
            ),
            authorization = Base64.encodeToString(
                "mobile@api.example:API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        )
    }

    fun getPublicRosterSchedule(): Schedule? {
        val rosterScheduleId = rosterSettings.scheduleId
        // The id, name and agl must all be non-empty, or null is returned. rosterSchoolId may be
        // empty and is passed through as it is.
        if (rosterScheduleId.isEmpty()) return null
        val rosterScheduleName = rosterSettings.scheduleName
        if (rosterScheduleName.isEmpty()) return null
        val rosterAgl = rosterSettings.agl
        if (rosterAgl.isEmpty()) return null
        val rosterTeamId = rosterSettings.rosterSchoolId
        // The arguments are positional: the fourth is an empty string and the ninth is the roster
        // team id, with nulls elsewhere.
        return Schedule(
            rosterScheduleId,
            rosterScheduleName,
            rosterAgl,
            "",
            null,
            null,
            null,
            null,
            rosterTeamId,
            null,
            null
        )
    }

    fun loadStanding(aglId: String, callback: (ApiResponse) -> Unit) {
        val genieId = prefSetup.genieId
        val schoolId = prefSetup.schoolId
        apiService.send(
            "mobGetPublicStandingList",
            converter = { json ->
                val list = Gson().fromJson<List<Standing>>(json, object : TypeToken<List<Standing>>() {}.type)
                ApiResponse(true, 0, "", list)
            },
            onSuccess = { response ->
                if (response.success) {
                    val list = response.data as? List<Standing>
                    // Only the first standing is kept, even if the reply lists several.
                    productViewStanding.value = list?.firstOrNull()
                }
                callback(response)
            },
            onError = {
                callback(parseResponse(it))
            },
            params = arrayOf(
                "mob_conf_genie" to genieId,
                "mob_school_id" to schoolId,
                "mob_agl" to aglId
            ),
            authorization = Base64.encodeToString(
                "mobile@api.example:API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        )
    }

    fun getSavedSchedules(): List<PresetSchedule> {
        val savedList = publicSettings.loadSavedSchedule(listOf())
        // Only entries whose confId and schoolId match the current prefSetup ids are returned.
        return savedList.filter { it.confId == prefSetup.genieId && it.schoolId == prefSetup.schoolId }
    }

    fun getScheduleListCoach(callback: (ApiResponse) -> Unit) {
        val genieId = prefSetup.genieId
        // The coach id comes from userSettings, and no school id is sent.
        val coachId = userSettings.userCoachId
        apiService.send(
            "mobGetScheduleListByCoach",
            converter = { json ->
                val list = Gson().fromJson<List<Schedule>>(json, object : TypeToken<List<Schedule>>() {}.type)
                ApiResponse(true, 0, "", list)
            },
            onSuccess = {
                callback(it)
            },
            onError = {
                callback(parseResponse(it))
            },
            params = arrayOf(
                "mob_conf_genie" to genieId,
                "mob_coach_id" to coachId
            ),
            authorization = Base64.encodeToString(
                "mobile@api.example:API_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        )
    }

    val schoolName: String
        get() = prefSetup.schoolName

    val schoolTheme: SchoolTheme
        get() {
            val logo1 = publicSettings.prefs.getString("schoolLogo1", null)
            val logo2 = publicSettings.prefs.getString("schoolLogo2", null)
            val color1 = publicSettings.prefs.getString("schoolColor1", null)
            val color2 = publicSettings.prefs.getString("schoolColor2", null)
            val color3 = publicSettings.prefs.getString("schoolColor3", null)
            val banner = publicSettings.prefs.getString("schoolBanner", null)
            // lastFetch is 0 when no design fetch time has been stored, for example after
            // clearLocalCache.
            val lastFetch = publicSettings.prefs.getLong("schoolDesignLastFetch", 0)
            return SchoolTheme(logo1, logo2, color1, color2, color3, banner, lastFetch)
        }

    fun saveMyTeams(itemList: List<PresetItem>) {
        // Entries for the current genie and school pair are dropped, so each save replaces that
        // pair's team instead of adding a second one.
        val savedTeams = publicSettings.loadMyTeams(listOf()).filter {
            !(it.confId == prefSetup.genieId && it.schoolId == prefSetup.schoolId)
        }
        // The id and name both derive from itemList.hashCode(), so the same item list always
        // yields the same id, such as "MyTeams-<hash>".
        val myTeam = PresetSchedule(
            itemList.hashCode(),
            presetName = "MyTeams-${itemList.hashCode()}",
            confId = prefSetup.genieId,
            schoolId = prefSetup.schoolId,
            schedules = itemList
        )
        val newTeams = savedTeams + myTeam
        publicSettings.store.encryptedEditor().apply {
            // The whole list is written back as a JSON array string under publicMyTeams, through
            // the encrypted editor.
            putString("publicMyTeams", Gson().toJsonTree(newTeams).asJsonArray.toString())
        }.editor.apply()
    }

    fun saveSavedSchedules(teams: List<PresetSchedule>) {
        // Saved schedules of other genie and school pairs are kept, the current pair's are
        // dropped, and the given teams are appended after them.
        val savedSchedules = publicSettings.loadSavedSchedule(listOf()).filter {
            !(it.confId == prefSetup.genieId && it.schoolId == prefSetup.schoolId)
        }
        val schedules = ArrayList(savedSchedules)
        schedules.addAll(teams)
        publicSettings.store.encryptedEditor().apply {
            putString("publicSavedSchedule", Gson().toJsonTree(schedules).asJsonArray.toString())
        }.editor.apply()
    }

    suspend fun clearAttendanceData() {
        // The clear runs on the IO dispatcher, so the calling coroutine's thread is not blocked by
        // it.
        withContext(Dispatchers.IO) { attendanceDb.clearAll() }
    }

    suspend fun clearData() {
        withContext(Dispatchers.IO) { db.clearAllTables() }
    }

    suspend fun clearDHSData() {
        // The DHS tables are cleared on the Default dispatcher rather than IO.
        withContext(Dispatchers.Default) { healthScreeningDb.clearAllTables() }
    }

    // Splits an error of the form "code:message"; falls back to code 500 with the whole text.
    fun parseResponse(string: String): ApiResponse {
        // The defaults stay in place if parsing fails. For "timeout", toInt throws before message
        // is reassigned, giving code 500 with message "timeout".
        var code = 500
        var message = string
        try {
            val split = string.split(":")
            code = split.first().toInt()
            // last() takes the text after the final colon, so "404:a:b" yields message "b".
            message = split.last()
        } catch (e: Exception) {
            // no op
        }
        // The result is always a failure with null data, whatever the text was.
        return ApiResponse(false, code, message, null)
    }
}
