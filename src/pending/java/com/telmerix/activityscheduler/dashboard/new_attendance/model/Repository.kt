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
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import com.telmerix.activityscheduler.newpv.model.Schedule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Interval
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class Repository(
    private val apiService: APIService,
    private val attendanceBookDao: AttendanceBookDao,
    private val prefSetup: SetupSettings,
    private val prefUser: UserSettings,
) {

    /**
     * Readers observe the local store, not the API; getAttendance fills it through
     * insertAttendanceBooks.
     */
    val attendances: Flow<List<AttendanceBook>> = attendanceBookDao.getAll()

    // Failure messages come as "code:text"
    private
    /**
     * A message is split at every colon: the code comes from the first piece and the text from the
     * last. So "401:Unauthorized" gives 401 and "Unauthorized", and a message with no colon gives
     * code -1 with the whole message as text.
     */
    fun errorResponse(message: String): ApiResponse {
        val code: Int
        val text: String
        return try {
            val parts = message.split(":")
            // A first piece that is not a number becomes -1 rather than failing the call.
            code = parts.first().toIntOrNull() ?: -1
            text = parts.last()
            ApiResponse(false, code, text, null)
        } catch (e: Exception) {
            ApiResponse(false, 500, message, null)
        }
    }

    suspend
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
        // The caller stays suspended until one of the two resume callbacks below runs.
        return suspendCoroutine { cont ->

            val apiService = apiService
            val genieId = prefSetup.genieId

            apiService.send(
                "mobGetAttendance",
                { jsonElement ->
                    val jsonObj = jsonElement.asJsonObject
                    // Only exactly 200 counts as success here, while saveAttendance accepts any
                    // code below 300.
                    val mobCode = jsonObj["mob_code"].asInt
                    if (mobCode == 200) {
                        val data = jsonObj["mob_data"]

                        // mob_data may be an array or a single object, and both are returned as a
                        // list. Anything else, including JSON null, is reported as a 500.
                        when (data) {
                            is JsonArray -> {
                                val listType = AttendanceBookListType().type
                                // A numeric schoolId argument takes precedence over the stored
                                // setup school id. The chosen id is handed to the deserializer for
                                // every book.
                                val scId = schoolId.toIntOrNull() ?: prefSetup.schoolId.toInt()
                                val gson = GsonBuilder()
                                    .registerTypeAdapter(
                                        AttendanceBook::class.java,
                                        CustomAttendanceDeserializer(scId)
                                    )
                                    .create()
                                val list = gson.fromJson<List<AttendanceBook>>(data, listType)
                                // The insert is awaited before the response is built, so the
                                // status code reflects what insertWithCheck returned.
                                val savedAttendances = runBlocking {
                                    insertAttendanceBooks(list)
                                }
                                // 207 when some attendances still need syncing
                                val statusCode = if (savedAttendances.isEmpty()) 200 else 207
                                // The message holds the books returned by insertWithCheck, joined
                                // with commas. It is empty when the status is 200.
                                ApiResponse(
                                    true,
                                    statusCode,
                                    savedAttendances.joinToString(","),
                                    list
                                )
                            }
                            is JsonObject -> {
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
                                ApiResponse(false, 500, "Server error")
                            }
                        }
                    } else {
                        // The text falls back to "Server error" when mob_message is absent or JSON
                        // null.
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
     * This reply has no mob_code envelope: the top-level element is the data itself. An empty
     * array becomes a 404 "No team available", a single object is wrapped in a one-item list, and
     * success uses code 0.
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
            // An empty roster school id falls back to the stored setup school id.
            val schoolId = if (rosterSchoolId.isEmpty()) {
                prefSetup.schoolId
            } else {
                rosterSchoolId
            }
            val userId = prefUser.userId
            // A non-empty AGL string gets the season id appended after an underscore. For example,
            // agls "12" with season id 5 sends "12_5", while an empty string is sent unchanged
            // with no suffix.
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
                    // Any code below 300 counts as saved. On failure the text comes from
                    // mob_status, not mob_message.
                    if (mobCode < 300) {
                        ApiResponse(true, 0, "")
                    } else {
                        val errorCode = jsonObj["mob_code"]?.asInt ?: 500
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

    suspend fun insertAttendanceBook(attendance: AttendanceBook) {
        // The DAO call runs on the IO dispatcher so it stays off the caller's thread.
        withContext(Dispatchers.IO) {
            attendanceBookDao.insert(attendance)
        }
    }

    /**
     * Returns whatever insertWithCheck reports. getAttendance treats a non-empty result as "still
     * needs syncing" and answers 207.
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
