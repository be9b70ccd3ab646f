/*
 * Fetches and saves attendance data through the remote API, and keeps downloaded attendance books
 * in the local store. Each remote method wraps apiService.send in suspendCoroutine. A parser
 * lambda turns the JSON reply into an ApiResponse, a success callback resumes the caller with it,
 * and a failure callback resumes with the result of errorResponse. Request parameters come partly
 * from arguments and partly from the shared SetupSettings and UserSettings. Attendance replies are
 * parsed with CustomAttendanceDeserializer and handed to the DAO on the IO dispatcher, and the
 * DAO's result decides the status code the caller gets.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.model

import android.util.Base64
import app.net.json.ApiResponse
import app.prefs.SetupSettings
import app.prefs.UserSettings
import attendance.AttendanceBook
import attendance.AttendanceBookListType
import attendance.SavingAttendee
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import com.telmerix.activityscheduler.newpv.model.Schedule
import com.telmerix.activityscheduler.newpv.model.ScheduleListType
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import com.telmerix.activityscheduler.newpv.model.CustomCalendarDeserializer
import app.dao.Roster
import attendance.CalendarEventListType
import attendance.FinalClearance
import attendance.FinalClearanceListType
import attendance.ItemListType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Interval
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the remote service, the attendance DAO and the two settings objects, and keeps no other
 * state, so each request reads genieId, schoolId and userId from the settings at the moment it
 * runs.
 */
class Repository(
    val apiService: APIService,
    private val attendanceBookDao: AttendanceBookDao,
    val prefSetup: SetupSettings,
    val prefUser: UserSettings,
) {

    /**
     * Reads come from this DAO stream, while this class writes to the store only through
     * insertAttendanceBook and insertAttendanceBooks.
     */
    val attendances: Flow<List<AttendanceBook>> = attendanceBookDao.getAll()

    // Failure messages come as "code:text"
    private
    /**
     * Splits on every colon and takes the first piece as the code and the last as the text:
     * "404:Not found" gives 404 and "Not found", "500:a:b" gives 500 and "b", and "timeout" gives
     * -1 and "timeout".
     */
    fun errorResponse(message: String): ApiResponse {
        val code: Int
        val text: String
        return try {
            val parts = message.split(":")
            code = parts.first().toIntOrNull() ?: -1
            text = parts.last()
            ApiResponse(false, code, text, null)
        } catch (e: Exception) {
            ApiResponse(false, 500, message, null)
        }
    }

    suspend
    /**
     * Fetches attendance for whichever filters are non-empty, since each defaults to an empty
     * string, and stores the result locally before answering. The reply must carry mob_code 200,
     * and mob_data may be an array or a single object. Either way the books go through
     * insertAttendanceBooks.
     */
    fun getAttendance(
        studentId: String = "",
        eventId: String = "",
        dateId: String = "",
        agl: String = "",
        schoolYear: String = "",
        season: String = "",
        startDate: String = "",
        endDate: String = "",
        schoolId: String = ""
    ): ApiResponse {
        // A continuation may be resumed only once, and a second resume throws
        // IllegalStateException; here only the success and failure callbacks call resume.
        return suspendCoroutine { cont ->

            val apiService = apiService
            val genieId = prefSetup.genieId

            apiService.send(
                "mobGetAttendance",
                { jsonElement ->
                    val jsonObj = jsonElement.asJsonObject
                    val mobCode = jsonObj["mob_code"].asInt
                    if (mobCode == 200) {
                        val data = jsonObj["mob_data"]

                        when (data) {
                            is JsonArray -> {
                                val listType = AttendanceBookListType().type
                                // A numeric schoolId argument wins, while an empty or non-numeric
                                // one falls back to the saved school id, which must then parse as
                                // an Int. The id is handed to the deserializer for every book.
                                val scId = schoolId.toIntOrNull() ?: prefSetup.schoolId.toInt()
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(
                                        AttendanceBook::class.java,
                                        CustomAttendanceDeserializer(scId)
                                    )
                                    .create()
                                val list = gson.fromJson<List<AttendanceBook>>(data, listType)
                                // The parser lambda is not a suspend function, so runBlocking
                                // waits for the IO-dispatched insert before the reply is built.
                                val savedAttendances = runBlocking {
                                    insertAttendanceBooks(list)
                                }
                                // 207 when some attendances still need syncing
                                val statusCode = if (savedAttendances.isEmpty()) 200 else 207
                                // The message holds the books the DAO returned, joined with commas
                                // through their toString, while the data holds every parsed book.
                                ApiResponse(
                                    true,
                                    statusCode,
                                    savedAttendances.joinToString(","),
                                    list
                                )
                            }
                            is JsonObject -> {
                                // Same parsing as the array branch, but the single object is
                                // wrapped in a one-element list so callers always receive a list.
                                val scId = schoolId.toIntOrNull() ?: prefSetup.schoolId.toInt()
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(
                                        AttendanceBook::class.java,
                                        CustomAttendanceDeserializer(scId)
                                    )
                                    .create()
                                val attendance =
                                    gson.fromJson<AttendanceBook>(data, AttendanceBook::class.java)
                                val savedAttendances = runBlocking {
                                    insertAttendanceBooks(listOf(attendance))
                                }
                                val statusCode = if (savedAttendances.isEmpty()) 200 else 207
                                ApiResponse(
                                    true,
                                    statusCode,
                                    savedAttendances.joinToString(","),
                                    listOf(attendance)
                                )
                            }
                            else -> {
                                // A mob_data that is JSON null or a primitive is reported as a
                                // failed 500.
                                ApiResponse(false, 500, "Server error")
                            }
                        }
                    } else {
                        val errorCode = jsonObj["mob_code"]?.asInt ?: 500
                        val errorMessage =
                            jsonObj["mob_message"].takeIf { it !is JsonNull }?.asString
                                ?: "Server error"
                        ApiResponse(false, errorCode, errorMessage)
                    }
                },
                { apiResponse ->
                    cont.resume(apiResponse)
                },
                { message ->
                    cont.resume(errorResponse(message))
                },
                arrayOf(
                    "mob_conf_genie" to genieId,
                    "mob_school_id" to (schoolId),
                    "mob_student_id" to (studentId),
                    "mob_event_id" to (eventId),
                    "mob_event_date_id" to (dateId),
                    "mob_agl" to agl,
                    "mob_year" to schoolYear,
                    "mob_season" to season,
                    "mob_start_date" to startDate,
                    "mob_end_date" to endDate,
                ),
                // Base64-encoded API credentials
                auth = Base64.encodeToString(
                    "API_USERNAME:API_PASSWORD".toByteArray(),
                    Base64.NO_WRAP
                )
            )
        }

    }

    suspend
    /**
     * Lists the teams for the saved school and user. The reply is read directly as the payload,
     * with no mob_code envelope. An array becomes the list, an empty array a failed 404, a single
     * object a one-element list, and anything else a failed 500; success uses code 0.
     */
    fun getAglAttendance(): ApiResponse {
        return suspendCoroutine { cont ->
            val apiService = apiService
            val genieId = prefSetup.genieId
            val scId = prefSetup.schoolId
            val userId = prefUser.userId

            apiService.send(
                "mobGetAGLAttendanceBySchoolId",
                { jsonElement ->
                    when (jsonElement) {
                        is JsonArray -> {
                            val listType = ScheduleListType().type
                            val list = Gson().fromJson<List<Schedule>>(jsonElement, listType)
                            if (list.isEmpty()) {
                                val errorCode = 404
                                val errorMessage = "No team available"
                                ApiResponse(false, errorCode, errorMessage)
                            } else {
                                ApiResponse(true, 0, "", list)
                            }
                        }
                        is JsonObject -> {
                            val schedule = Gson().fromJson(jsonElement, Schedule::class.java)
                            ApiResponse(true, 0, "", listOf(schedule))
                        }
                        else -> {
                            ApiResponse(false, 500, "Server error")
                        }
                    }
                },
                { apiResponse ->
                    cont.resume(apiResponse)
                },
                { message ->
                    cont.resume(errorResponse(message))
                },
                arrayOf(
                    "mob_conf_genie" to genieId,
                    "mob_school_id" to scId,
                    "mob_category_id" to "",
                    "mob_user_id" to userId
                ),
                auth = Base64.encodeToString(
                    "API_USERNAME:API_PASSWORD".toByteArray(),
                    Base64.NO_WRAP
                )
            )
        }
    }


    suspend
    /**
     * Sends one attendance record with its students to the server. Nothing is written to the local
     * store here, and the reply is only checked for success.
     */
    fun saveAttendance(
        rosterSchoolId: String,
        attendanceId: String,
        eventId: String,
        eventDateId: String,
        agls: String,
        relatedAgl: String,
        attendanceDate: String,
        attendanceTitle: String,
        attendanceNote: String,
        append: Boolean,
        students: List<SavingAttendee>
    ): ApiResponse {
        return suspendCoroutine { cont ->
            val studentArray = Gson().toJsonTree(students)
            val apiService = apiService
            val genieId = prefSetup.genieId
            val schoolId = if (rosterSchoolId.isEmpty()) {
                prefSetup.schoolId
            } else {
                rosterSchoolId
            }
            val userId = prefUser.userId
            // A non-empty agls gets the saved season id appended, so "12" with season "7" becomes
            // "12_7". An empty value is sent as it is, without a suffix.
            val finalAgls = if (agls.isNotEmpty()) {
                "${agls}_${prefSetup.mcoSeasonId}"
            } else {
                agls
            }

            apiService.send(
                "mobSaveAttendance",
                { jsonElement ->
                    val jsonObj = jsonElement.asJsonObject
                    val mobCode = jsonObj["mob_code"].asInt
                    // Any code below 300 counts as success, so 200 and 207 both pass, whereas
                    // getAttendance accepts only 200.
                    if (mobCode < 300) {
                        ApiResponse(true, 0, "")
                    } else {
                        val errorCode = jsonObj["mob_code"]?.asInt ?: 500
                        // Here the error text comes from mob_status, not mob_message; a missing or
                        // null value becomes "Server error".
                        val errorMessage =
                            jsonObj["mob_status"].takeIf { it !is JsonNull }?.asString
                                ?: "Server error"
                        ApiResponse(false, errorCode, errorMessage)
                    }
                },
                { apiResponse ->
                    cont.resume(apiResponse)
                },
                { message ->
                    cont.resume(errorResponse(message))
                },
                arrayOf(
                    "mob_conf_genie" to genieId,
                    "mob_school_id" to schoolId,
                    "mob_user_id" to userId,
                    "mob_attendance_id" to attendanceId,
                    "mob_event_id" to eventId,
                    "mob_event_date_id" to eventDateId,
                    "mob_related_agl" to relatedAgl,
                    "mob_attendance_title" to attendanceTitle,
                    "mob_attendance_note" to attendanceNote,
                    "mob_attendance_date" to attendanceDate,
                    "mob_action" to if (append) "add" else "edit",
                    "mob_students" to studentArray,
                    "mob_agls" to finalAgls,
                ),
                auth = Base64.encodeToString(
                    "API_USERNAME:API_PASSWORD".toByteArray(),
                    Base64.NO_WRAP
                )
            )
        }
    }

    /**
     * Stores one book through the DAO on the IO dispatcher; unlike insertAttendanceBooks, it
     * returns nothing.
     */
    suspend fun insertAttendanceBook(attendance: AttendanceBook) {
        withContext(Dispatchers.IO) {
            attendanceBookDao.insert(attendance)
        }
    }

    /**
     * Being a getter, the header value is rebuilt on each access. It equals the value that
     * getAttendance, getAglAttendance and saveAttendance build inline.
     */
    private val basicAuth: String
        get() = Base64.encodeToString("API_USERNAME:API_PASSWORD".toByteArray(), Base64.NO_WRAP)

    /** Suspends until the operation answers; the reply is read by process, failures come as "code:text". */
    private suspend fun call(resource: String, process: (JsonElement) -> ApiResponse, vararg params: Pair<String, Any>): ApiResponse =
        suspendCoroutine { cont ->
            apiService.send(resource, process, { cont.resume(it) }, { cont.resume(errorResponse(it)) }, arrayOf(*params), auth = basicAuth)
        }

    /** The team's calendar events on startDate (yyyy-MM-dd), for taking attendance. */
    suspend fun getAdminCalendarEventBySchoolId(agl: String, startDate: String): ApiResponse =
        call("mobGetCalendarListVerticalBySchoolId", { json ->
            val gson = GsonBuilder().registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer()).create()
            // A non-array reply gives an empty list rather than a failure, and null entries are
            // dropped.
            val events = if (json is JsonArray) gson.fromJson<List<CalendarEvent?>>(json, CalendarEventListType().type).filterNotNull() else emptyList()
            // startDate is parsed as an ISO yyyy-MM-dd date, and a value in another form makes
            // parse throw before any response is built.
            val day = org.joda.time.LocalDate.parse(startDate)
            ApiResponse(true, 0, "", events.filter {
                // An event is kept only when its eventDate names the same day, written as full
                // weekday, short month, two-digit day and year in US English. The formatter is
                // rebuilt for each event.
                org.joda.time.format.DateTimeFormat.forPattern("EEEE, MMM dd, yyyy").withLocale(java.util.Locale.US)
                    .parseLocalDate(it.eventDate) == day
            })
        }, "mob_conf_genie" to prefSetup.genieId, "mob_school_id" to prefSetup.schoolId, "mob_agl" to agl,
            "mob_start_date" to startDate, "mob_offset" to "0", "mob_limit" to "", "mob_user_id" to prefUser.userId,
            "mob_lower_school_id" to "", "mob_date_orientation" to "")

    /**
     * The rosters attendance can be taken from for the team: its own roster, or the rosters of
     * the related teams when the reply lists several (mob_is_multiple).
     */
    suspend fun getRosterListByRelatedAgl(agl: String, rosterSchoolId: String): ApiResponse =
        call("mobGetRosterListByRelatedAgl", { json ->
            val first = (json as? JsonArray)?.firstOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
            // Only the first element of the reply is read. If it holds a mob_is_multiple array,
            // each item is a roster, so [{mob_is_multiple:[a,b]}] yields a and b. Otherwise the
            // first object itself is the only roster, including when mob_is_multiple is present
            // but not an array.
            val items = first?.get("mob_is_multiple") as? JsonArray ?: first?.let { JsonArray().apply { add(it) } }
            // A reply that is not an array, is empty, or starts with a non-object leaves items
            // null, so rosters is empty and the 404 is returned.
            val rosters = items?.let { Gson().fromJson<List<Roster?>>(it, ItemListType().type).filterNotNull() }.orEmpty()
            if (rosters.isEmpty()) ApiResponse(false, 404, "No roster available") else ApiResponse(true, 0, "", rosters)
        }, "mob_conf_genie" to prefSetup.genieId, "mob_school_id" to prefSetup.schoolId, "mob_agl" to agl,
            "mob_roster_school_id" to rosterSchoolId, "mob_user_id" to prefUser.userId)

    /** Final clearance of each student (ids joined with ",") for the activity, gender and level. */
    suspend fun getBulkFinalClearanceStatus(studentIds: String, activityId: String, genderId: String, levelId: String, schoolYear: String): ApiResponse =
        call("mobGetFinalClearanceStatus", { json ->
            val list = if (json is JsonArray) Gson().fromJson<List<FinalClearance?>>(json, FinalClearanceListType().type).filterNotNull() else emptyList()
            // The parser never fails here; a non-array reply simply yields an empty list.
            ApiResponse(true, 0, "", list)
        }, "mob_conf_genie" to prefSetup.genieId, "mob_school_id" to prefSetup.schoolId, "mob_student_id" to studentIds,
            "mob_activity_id" to activityId, "mob_gender" to genderId, "mob_level" to levelId, "mob_school_year" to schoolYear)

    /**
     * Returns whatever insertWithCheck returns. getAttendance treats a non-empty result as status
     * 207 and lists those books in its message.
     */
    suspend fun insertAttendanceBooks(attendances: List<AttendanceBook>): List<AttendanceBook> {
        return withContext(Dispatchers.IO) {
            val start = DateTime().millis
            val saved = attendanceBookDao.insertWithCheck(
                attendances
            )
            Interval(start, DateTime().millis).toDuration()
            saved
        }
    }
}
