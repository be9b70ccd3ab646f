/*
 * Drives an attendance screen. It loads calendar events and attendance books for a team key (agl)
 * and a day, turns them into display rows, and creates, resets or resubmits attendance records
 * through the repository. Lasting state reaches the UI through MutableLiveData fields, while
 * one-shot signals such as toasts, dialogs, FAB changes and errors go through SingleLiveEvent
 * fields. runLogic fills attendanceModels and the selected ids for a date. createSelectedRoster
 * and resetSelectedRoster read rosters, selectedAgl and selectedRosterSchoolId, and return without
 * doing anything if these have not been set first. Most lookups ask the server first and fall back
 * to the locally stored attendances when the call reports failure.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import com.telmerix.activityscheduler.dashboard.new_attendance.model.Repository
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

import app.net.json.ApiResponse as ApiResult

import attendance.AttendanceBook
import attendance.FinalClearance as FinalClearanceStatus
import attendance.SavingAttendee

import app.dialog.SingleLiveEvent

import java.util.Locale

import kotlinx.coroutines.sync.Mutex

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

import app.dao.Roster
import app.dao.Student

/**
 * Holds the selection and list state shared by the suspend methods below; only runLogic, create
 * and reset start their own coroutines in viewModelScope.
 */
class AttendanceViewModel(val repository: Repository) : ViewModel() {
    /**
     * Which floating button the screen shows. runLogic sets Create when the chosen day has no
     * usable attendance book.
     */
    enum class FabState {
        HideAll,
        Create,
        Decide
    }

    /**
     * Which selection dialog to open. runLogic raises SelectEvent when more than one row exists
     * for the day.
     */
    enum class DialogState {
        SelectEvent,
        SelectRosterForReset,
        SelectRosterForCreate
    }


    /**
     * Filled only by a successful getRosterList; createSelectedRoster and resetSelectedRoster
     * index into it with the position the user picked.
     */
    val rosters = MutableLiveData<List<Roster>>()
    val selectedEventDate = MutableLiveData<String>()
    val selectedRemark = MutableLiveData<String>()
    @JvmField val selectedAttendanceId = MutableLiveData<Long?>()
    /**
     * Holds -1 when the day has no event, and createSelectedRoster reads that value to create the
     * record without an event.
     */
    @JvmField val selectedEventId = MutableLiveData<Long?>()
    @JvmField val selectedDateId = MutableLiveData<Long?>()
    val selectedStudentId = MutableLiveData<Long?>()
    @JvmField val selectedAgl = MutableLiveData<String>()
    @JvmField val selectedRosterSchoolId = MutableLiveData<String>()

    /**
     * Read through .value as the local fallback in several lookups; asLiveData collects the flow
     * only while the LiveData is observed, so without an observer this value can still be null and
     * the fallbacks then yield null or an empty list.
     */
    val attendances: LiveData<List<AttendanceBook>> = repository.attendances.asLiveData()
    val loadState = MutableLiveData<DataLoadState>()
    val isReady = MutableLiveData<Boolean>()
    val selectedDate = MutableLiveData<String>()
    val selectedNote = MutableLiveData<String>()
    val selectedText = MutableLiveData<String>()



    // UI 事件
    @JvmField val fabState = SingleLiveEvent<FabState>()
    val dialogState = SingleLiveEvent<DialogState>()
    val toastMessage = SingleLiveEvent<String>()

    @JvmField val errorMessage = SingleLiveEvent<String>()
    @JvmField val dateFilter = SingleLiveEvent<String>()
    val selectedAttendance = SingleLiveEvent<AttendanceBook?>()
    val selectedRosterId = SingleLiveEvent<String>()


    val mutex = Mutex()

    /**
     * Rows produced by the latest runLogic call: first the events that have no book, then one row
     * per attendance book.
     */
    @JvmField var attendanceModels: List<AttendancesModelDomain> = emptyList()

    var selectedIds: Array<String> = emptyArray()



    // 加载教务日历事件
    suspend fun getCalendarEvents(
        agl: String,
        startDate: String
    ): List<CalendarEvent> {
        // Any failure or missing data gives an empty list, so callers cannot tell "no events"
        // apart from "request failed".
        val result = repository.getAdminCalendarEventBySchoolId(agl, startDate)
        if (result.success) {
            result.data?.let { return it as List<CalendarEvent> }
        }
        return emptyList()
    }

    // 获取教务日历事件和考勤记录
    suspend fun fetchEventsAttendances(
        agl: String,
        startDate: String,
        rosterSchoolId: String
    ): List<AttendancesModelDomain> {
        // Builds the rows in two passes, so events always come before books in the result.
        val models = ArrayList<AttendancesModelDomain>()
        val events = getCalendarEvents(agl, startDate)
        val attendanceBooks = getAttendances(agl = agl, date = startDate, rosterSchoolId = rosterSchoolId)
            .filter { attendance ->
                val eventDate = attendance.eventDate
                // A book with no event date is kept. Otherwise it is kept only if its event date
                // falls on startDate, and the next filter also requires its groupKey to equal agl.
                eventDate == null ||
                    DateTime.parse(eventDate).toLocalDate().compareTo(LocalDate.parse(startDate)) == 0
            }
            .filter { it.groupKey == agl }

        // filterNot drops every event for which the EventAttendanceFilter predicate, built from
        // the kept books and the date, returns true; the remaining events become rows with a null
        // id and an empty relatedAgl.
        events.asSequence()
            .filterNot(EventAttendanceFilter(attendanceBooks, startDate))
            .forEach { event ->
                val baseName = "${event.eventName ?: ""} - " +
                    "${event.opponent?.let { "$it - " } ?: ""}" +
                    "${event.eventDate} ${event.eventTime}"
                models.add(
                    AttendancesModelDomain(
                        null,
                        event.dateId.toLong(),
                        event.eventId.toLong(),
                        event.agl,
                        event.rosterSchoolId,
                        baseName,
                        ""
                    )
                )
            }

        // Each book becomes a row with one of three labels: a scheduled one if it has an
        // eventDateId, otherwise its title with its creation time, otherwise activity, gender and
        // level with its creation time.
        for (attendance in attendanceBooks) {
            // The spaces around the gender keep the label readable when the gender is absent. A
            // missing gender gives a single space, so "Soccer" and level "JV" read "Soccer JV".
            val genderPart = if (attendance.genderName.isNullOrEmpty()) " " else " ${attendance.genderName} "
            val scheduleData = if (attendance.eventDateId != null) {
                val slot1 = attendance.levelName?.let { "$it - " } ?: ""
                val slot2 = attendance.opponents?.let { "$it - " } ?: ""
                // Each present slot ends in " - ". With level "JV", no opponents and location
                // "Field", the label reads "Soccer JV -  @Field - " followed by the formatted date
                // and time. A missing location prints "[No location] " instead.
                val slot3 = attendance.location?.let { "$it - " } ?: "[No location] "
                "${attendance.activityName}$genderPart$slot1$slot2 @$slot3" +
                    "${DateTime.parse(attendance.eventDate).toString("MMM d, yyyy", Locale.US)} " +
                    LocalTime.parse(attendance.eventTime).toString("h:mm aa")
            } else if (!attendance.title.isNullOrEmpty()) {
                "${attendance.title} created at ${LocalTime.parse(attendance.time).toString("h:mm aa")}"
            } else {
                "${attendance.activityName}$genderPart${attendance.levelName ?: ""} created at " +
                    LocalTime.parse(attendance.time).toString("h:mm aa")
            }

            models.add(
                AttendancesModelDomain(
                    attendance.id,
                    attendance.eventDateId,
                    attendance.eventId,
                    attendance.groupKey,
                    rosterSchoolId,
                    scheduleData,
                    attendance.relatedAgl
                )
            )
        }
        return models
    }

    /**
     * Create attendance record
     *
     * @return 状态, success or err
     */
    suspend fun createAttendanceRecord(
        rosterSchoolId: String,
        calendarEventId: Long?,
        dateId: Long?,
        agl: String,
        location: String,
        attendanceDate: DateTime,
        note: String,
        text: String,
        students: List<SavingAttendee>
    ): ApiResult {
        // The second argument is the record id, which is empty here and set in updateAttendance.
        // The true flag separates this create call from the update calls, which pass false.
        return repository.saveAttendance(
            rosterSchoolId,
            "",
            calendarEventId?.toString() ?: "",
            dateId?.toString() ?: "",
            agl,
            location,
            attendanceDate.toString("yyyy-MM-dd HH:mm:ss", Locale.US),
            note,
            text,
            true,
            students
        )
    }

    /**
     * Get attendance for the given item; on failure it is looked up in the local attendances
     */
    suspend fun getAttendance(
        it: AttendancesModelDomain
    ): AttendanceBook? {
        val rosterSchoolId = it.rosterSchoolId ?: ""
        val dateIdStr = it.dateId?.toString() ?: ""

        val result = repository.getAttendance(dateId = dateIdStr, schoolId = rosterSchoolId)
        // On success the first returned book is used. On failure the local list is searched by
        // eventDateId, and singleOrNull gives null when no book matches or when several do.
        return if (result.success) {
            (result.data as? List<AttendanceBook>)?.firstOrNull()
        } else {
            attendances.value?.singleOrNull { attendance -> attendance.eventDateId == it.dateId }
        }
    }

    /**
     * Get attendances; on failure they are filtered from the local attendances
     */
    suspend fun getAttendances(
        eventId: String = "",
        agl: String = "",
        category: String = "",
        date: String = "",
        rosterSchoolId: String = ""
    ): List<AttendanceBook> {
        // The same eventId value is sent as the start and end date id, and date as both startDate
        // and endDate, so the server is asked about a single day.
        val result = repository.getAttendance(
            dateId = eventId,
            agl = agl,
            season = category,
            startDate = date,
            endDate = date,
            schoolId = rosterSchoolId
        )
        if (result.success) {
            // 207: message 中列出的考勤 ID 对应的本地记录重新提交
            if (result.code == 207) {
                // Ids are split on commas without trimming, so an id written as " 12" finds no
                // match. Ids with no local book, or with several, are skipped, and the matches are
                // resubmitted one after another before the server data is returned.
                result.message.split(",").forEach { id ->
                    attendances.value?.singleOrNull { attendance -> attendance.id.toString() == id }?.let { attendance ->
                        setEventAndAttendance(rosterSchoolId, attendance)
                    }
                }
            }
            result.data?.let { return it as List<AttendanceBook> }
        }
        // Fallback filter in which every empty argument disables its test. A non-numeric
        // rosterSchoolId becomes null, so then only books without a schoolId pass. A non-empty
        // eventId must be numeric or toLong throws, and the day test uses eventDate, or date when
        // eventDate is null.
        return attendances.value?.filter {
            (it.schoolId == null || it.schoolId == rosterSchoolId.toIntOrNull()) &&
                (eventId.isEmpty() || it.eventDateId == eventId.toLong()) &&
                (agl.isEmpty() || it.groupKey == agl) &&
                (category.isEmpty() || it.seasonId == category) &&
                (date.isEmpty() ||
                    DateTime.parse(it.eventDate ?: it.date).toLocalDate().compareTo(LocalDate.parse(date)) == 0)
        } ?: emptyList()
    }


    suspend fun getRosterList(agl: String, rosterSchoolId: String): ApiResult {
        return repository.getRosterListByRelatedAgl(agl, rosterSchoolId).also { result ->
            if (result.success) {
                // rosters is replaced only on success with data; a failed call keeps the previous
                // list and is only reported through the returned result.
                result.data?.let { rosters.value = it as List<Roster> }
            }
        }
    }

    suspend fun insertAttendanceBook(attendance: AttendanceBook) {
        repository.insertAttendanceBook(attendance)
    }

    suspend fun updateAttendance(
        rosterSchoolId: String,
        attendance: AttendanceBook,
        students: List<SavingAttendee>
    ): ApiResult = repository.saveAttendance(
        rosterSchoolId,
        attendance.id?.toString() ?: "",
        attendance.eventId?.toString() ?: "",
        attendance.eventDateId?.toString() ?: "",
        attendance.groupKey,
        attendance.relatedAgl ?: "",
        attendance.eventDate ?: attendance.attendanceDate ?: "",
        attendance.title ?: "",
        attendance.note ?: "",
        false,
        students
    )

    suspend fun createSelectedRoster(
        selectedRosterIndex: Int,
        selectedDate: LocalDate?,
        note: String?
    ) {
        // Missing selections end the call quietly before loadState is set to Loading, so the UI
        // gets no error in that case.
        val agl = selectedAgl.value ?: return
        val schoolId = selectedRosterSchoolId.value ?: return
        val rosterList = rosters.value ?: return

        loadState.value = DataLoadState.Loading
        // The index must lie inside rosterList, or the list access throws.
        val roster = rosterList[selectedRosterIndex]
        // subLevel is null when the roster belongs to the selected agl itself. Otherwise the
        // roster's own agl is used for the clearance lookup and sent as the location.
        val subLevel = if (roster.rosterAgl == agl) null else roster.rosterAgl
        val finalClearanceMaps = getFinalClearanceMaps(roster.roster ?: emptyList(), subLevel ?: agl)
        // Every student starts absent ("F"). A student without an id is sent as id 0 with
        // clearance "F", and a non-numeric studentId makes toInt throw.
        val savingAttendeesList = roster.roster?.map { student ->
            SavingAttendee(
                id = student.studentId?.toInt() ?: 0,
                present = "F",
                finalClearance = student.studentId?.let { finalClearanceMaps[it] } ?: "F"
            )
        }.orEmpty()

        if (savingAttendeesList.isNotEmpty()) {
            // -1 is the no-event marker written by runLogic; any other value, null included, goes
            // through createWithEvent.
            when (selectedEventId.value) {
                -1L -> createWithoutEvent(selectedDate, agl, schoolId, subLevel, savingAttendeesList, roster.rosterDisplayName)
                else -> createWithEvent(agl, schoolId, subLevel, selectedDate, savingAttendeesList, note, roster.rosterDisplayName)
            }
        } else {
            loadState.value = DataLoadState.Error
            errorMessage.value = "No roster available"
        }
    }

    /**
     * Reset selected roster
     */
    suspend fun resetSelectedRoster(
        selectedRosterIndex: Int,
        attendanceBook: AttendanceBook?
    ) {
        val agl = selectedAgl.value ?: return
        val schoolId = selectedRosterSchoolId.value ?: return
        // Unlike createSelectedRoster, this method never touches loadState, so it has no loading
        // or error state of its own; it reports results only through the toast.
        if (attendanceBook == null) return
        val rosterList = rosters.value ?: return
        val roster = rosterList[selectedRosterIndex]
        val subLevel = if (roster.rosterAgl == agl) null else roster.rosterAgl
        val finalClearanceMaps = getFinalClearanceMaps(roster.roster ?: emptyList(), subLevel ?: agl)
        val savingAttendeesList = roster.roster?.map { student ->
            SavingAttendee(
                id = student.studentId?.toInt() ?: 0,
                present = "F",
                finalClearance = student.studentId?.let { finalClearanceMaps[it] } ?: "F"
            )
        }.orEmpty()
        when {
            savingAttendeesList.isEmpty() -> {
                toastMessage.value = "no_roster"
            }
            else -> {
                updateAttendance(
                    schoolId,
                    attendanceBook.apply { relatedAgl = subLevel },
                    savingAttendeesList
                ).let {
                    toastMessage.value = if (it.success) {
                        "Reset success"
                    } else {
                        "Reset failed"
                    }
                }
                // Runs after both success and failure. It sets the filter to the record's day as
                // yyyy-MM-dd, taking eventDate first and then date, and sets it to null when both
                // are empty.
                dateFilter.value = (attendanceBook.eventDate?.takeIf { it.isNotEmpty() }
                    ?: attendanceBook.date.takeIf { it.isNotEmpty() })
                    ?.let { DateTime.parse(it).toLocalDate() }
                    ?.toString("yyyy-MM-dd")
            }
        }
    }

    suspend fun createWithEvent(
        agl: String,
        schoolId: String,
        subLevel: String?,
        selectedDate: LocalDate?,
        savingAttendeesList: List<SavingAttendee>,
        note: String?,
        schedule: String?
    ) {
        // The event path sends an empty agl and relies on the selected event and date ids. With no
        // date chosen, the record is stamped with the current moment.
        val createResult = createAttendanceRecord(
            rosterSchoolId = schoolId,
            calendarEventId = selectedEventId.value,
            dateId = selectedDateId.value,
            agl = "",
            location = subLevel ?: "",
            attendanceDate = selectedDate?.toDateTime(LocalTime()) ?: DateTime(),
            note = note ?: "",
            text = "",
            students = savingAttendeesList
        )

        if (createResult.success) {
            // Reloads the day's books for this event date, and the new record is taken to be the
            // single book with the selected eventDateId. With none or several matches, the
            // selection is cleared to null while loadState still turns Normal.
            getAttendances(
                eventId = selectedDateId.value?.toString() ?: "",
                agl = agl,
                rosterSchoolId = schoolId
            ).singleOrNull {
                it.eventDateId == selectedDateId.value
            }.let {
                selectedAttendanceId.value = it?.id
                selectedAttendance.value = it
                loadState.value = DataLoadState.Normal
                if (subLevel != null) {
                    selectedRosterId.value = schedule
                }
            }
        } else {
            loadState.value = DataLoadState.Error
            errorMessage.value = createResult.message
        }
    }

    suspend fun createWithoutEvent(
        selectedDate: LocalDate?,
        agl: String,
        schoolId: String,
        subLevel: String?,
        savingAttendeesList: List<SavingAttendee>,
        schedule: String?
    ) {
        // Milliseconds are zeroed because the stored attendanceDate has only second precision
        // ("yyyy-MM-dd HH:mm:ss"); without this, the exact compareTo match below could never
        // succeed.
        val timeNow = LocalTime().withMillisOfSecond(0)
        val selectedDateTime = (selectedDate ?: LocalDate()).toDateTime(timeNow)
        // The chosen day combined with the current time is compared with now. Any later day is
        // rejected, and today passes because its time is earlier than the fresh DateTime.
        if (selectedDateTime > DateTime()) {
            loadState.value = DataLoadState.Error
            errorMessage.value = "Future attendance is not allowed"
        } else {
            val createResult = createAttendanceRecord(
                rosterSchoolId = schoolId,
                calendarEventId = null,
                dateId = null,
                agl = agl,
                location = subLevel ?: "",
                attendanceDate = selectedDateTime,
                note = "",
                text = "",
                students = savingAttendeesList
            )

            if (createResult.success) {
                val attendance = getAttendances(
                    agl = agl,
                    date = selectedDateTime.toString("yyyy-MM-dd"),
                    rosterSchoolId = schoolId
                ).singleOrNull {
                    // The created record is found by its exact timestamp among the day's books for
                    // this agl; several books with the same second give null.
                    DateTime.parse(it.attendanceDate, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
                        .compareTo(selectedDateTime) == 0
                }
                selectedAttendanceId.value = attendance?.id
                selectedAttendance.value = attendance
                loadState.value = DataLoadState.Normal
                if (subLevel != null) {
                    selectedRosterId.value = schedule
                }
            } else {
                loadState.value = DataLoadState.Error
                errorMessage.value = createResult.message
            }
        }
    }

    /**
     * Resubmits a locally stored book as an update (false flag), keeping its own id, event ids,
     * dates, title and note.
     */
    suspend fun setEventAndAttendance(rosterSchoolId: String, calendarEvent: AttendanceBook): ApiResult {
        val id = calendarEvent.id?.toString() ?: ""
        val calendarEventId = calendarEvent.eventId?.toString() ?: ""
        val dateId = calendarEvent.eventDateId?.toString() ?: ""
        // Only attendees with status "normal" and a non-null studentId are sent, keeping their
        // recorded presence; a missing clearance is sent as "F".
        val students = calendarEvent.students
            ?.filter { it.status == "normal" && it.studentId != null }
            ?.map { attendee ->
                SavingAttendee(
                    id = attendee.studentId ?: 0,
                    present = attendee.present,
                    finalClearance = attendee.finalClearance ?: "F"
                )
            }
            .orEmpty()
        return repository.saveAttendance(
            rosterSchoolId,
            id,
            calendarEventId,
            dateId,
            calendarEvent.groupKey,
            calendarEvent.relatedAgl ?: "",
            calendarEvent.attendanceDate ?: "",
            calendarEvent.title ?: "",
            calendarEvent.note ?: "",
            false,
            students
        )
    }

    /**
     * Loads the team's events and books of the day (yyyy-MM-dd): several are offered in the event
     * dialog, a single one is selected and shown, none leaves creation without an event.
     */
    fun runLogic(date: String) = viewModelScope.launch {
        // Without a selected agl nothing happens, not even the Loading state.
        val agl = selectedAgl.value ?: return@launch
        loadState.value = DataLoadState.Loading
        attendanceModels = fetchEventsAttendances(agl, date, selectedRosterSchoolId.value ?: "")
        val model = attendanceModels.singleOrNull()
        // Three outcomes: several rows open the event dialog, no row marks the day as having no
        // event (-1) and offers creation, and exactly one row becomes the selection.
        when {
            attendanceModels.size > 1 -> dialogState.value = DialogState.SelectEvent
            model == null -> {
                selectedEventId.value = -1L
                loadState.value = DataLoadState.Empty
                errorMessage.value = "No event selected.\nTap + to create new attendance without event."
                fabState.value = FabState.Create
            }
            else -> {
                selectedAttendanceId.value = model.id
                selectedDateId.value = model.dateId
                selectedEventId.value = model.eventId ?: -1L
                // The local flow's current snapshot is searched first, only when the row has an
                // id. Otherwise, or when no local book matches, the server is asked, but only if
                // the row has a dateId.
                val book = repository.attendances.first().singleOrNull { model.id != null && it.id == model.id }
                    ?: model.dateId?.let { getAttendance(model) }
                // A single row with no matching book, such as an event that nobody has recorded
                // yet, leaves the screen Empty with the Create button.
                if (book != null) {
                    selectedAttendance.value = book
                } else {
                    loadState.value = DataLoadState.Empty
                    fabState.value = FabState.Create
                }
            }
        }
    }

    /** createLogic and resetLogic in the view model's scope, for the Java click listeners. */
    fun create(date: LocalDate?, tag: String?) = viewModelScope.launch { createLogic(date ?: LocalDate(), tag ?: "") }

    /**
     * Starts resetLogic in viewModelScope and returns the Job, so Java callers need no coroutine
     * support.
     */
    fun reset(attendance: AttendanceBook?) = viewModelScope.launch { resetLogic(attendance) }

    suspend fun getFinalClearanceMaps(
        studentList: List<Student>,
        agl: String
    ): Map<String, String> {
        // agl must contain at least three underscore-separated parts, or split[1] or split[2]
        // throws. Its first three parts are sent as separate arguments.
        val split = agl.split("_")
        val result = repository.getBulkFinalClearanceStatus(
            studentList.joinToString(",") { it.studentId ?: "" },
            split[0],
            split[1],
            split[2],
            ""
        )

        // On failure the map is empty, so every student in the callers falls back to clearance
        // "F".
        if (!result.success) {
            return emptyMap()
        }
        // A student's status is "T" only if exactly one returned clearance has the same studentId
        // and its status is "1"; no match or several matches give "F". Students without an id, or
        // an empty or non-list result, add the placeholder pair "" to "", which is never found by
        // an id lookup.
        return studentList.associate { student ->
            val id = student.studentId
            val clearances = result.data as? List<FinalClearanceStatus>
            if (id != null && clearances != null && clearances.isNotEmpty()) {
                val value = clearances.singleOrNull { clearance -> clearance.studentId == id }
                val status = if (value?.status == "1") {
                    "T"
                } else {
                    "F"
                }
                id to status
            } else {
                "" to ""
            }
        }
    }
}
