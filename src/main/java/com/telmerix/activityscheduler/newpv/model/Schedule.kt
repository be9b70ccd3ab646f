/*
 * Holds one schedule, either read from JSON by Gson or partly built in code, and is Serializable.
 * The raw flag strings stay private and are exposed through isSchoolOnly,
 * isConferenceNonConference and takeAttendanceAllowed, and the two is-methods also accept a
 * textual type. equals, hashCode and toString cover all eleven fields, private ones included.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Only the id, name, agl, school year and roster school id are taken from the constructor;
// the other fields are set only through deserialization.
class Schedule(scheduleId: String?, scheduleName: String?, agl: String?, schoolYear: String?,
               season: String?, isSchoolOnly: String?, isConferenceNonConference: String?, isRoster: String?,
               rosterSchoolId: String?, isAllowedTakeAttendance: String?, type: String?) : Serializable {
    @SerializedName("mob_schedule_id")
    val scheduleId: String ?= scheduleId

    @SerializedName("mob_schedule_name")
    val scheduleName: String ?= scheduleName

    @SerializedName("mob_agl")
    val agl: String ?= agl

    @SerializedName("mob_school_year")
    val schoolYear: String ?= schoolYear

    @SerializedName("mob_season")
    val season: String ?= null

    @SerializedName("mob_is_so")
    private val isSchoolOnly: String ?= null

    @SerializedName("mob_is_c_nc")
    private val isConferenceNonConference: String ?= null

    @SerializedName("mob_is_roster")
    private val isRoster: String ?= null

    /**
     * Gson fills this from mob_roster_school_id, or from mob_school_id when only that key appears.
     */
    @SerializedName(value = "mob_roster_school_id", alternate = ["mob_school_id"])
    val rosterSchoolId: String ?= rosterSchoolId

    @SerializedName("mob_take_attendance_allowed")
    private val isAllowedTakeAttendance: String ?= null

    /**
     * Public read of the private attendance flag, returned as the raw string.
     */
    val takeAttendanceAllowed
        get() = isAllowedTakeAttendance

    @SerializedName("type")
    private val type: String ?= null

    /**
     * True for a type of "Conference" or "NONCONFERENCE" in any case, or when the flag string
     * contains a 1 anywhere, so "1" and "10" both count; a null type with a null flag gives false.
     */
    fun isConferenceNonConference(): Boolean {
        return type.equals("conference", ignoreCase = true) ||
                type.equals("nonconference", ignoreCase = true) || isConferenceNonConference?.contains("1") == true
    }

    /**
     * Same rule for school-only: a type of "schoolonly" ignoring case, or a flag containing 1.
     */
    fun isSchoolOnly(): Boolean {
        return type.equals("schoolonly", ignoreCase = true) || isSchoolOnly?.contains("1") == true
    }

    /**
     * Field-by-field comparison over all eleven fields, including the private flags and type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Schedule) return false

        if (scheduleId != other.scheduleId) return false
        if (scheduleName != other.scheduleName) return false
        if (agl != other.agl) return false
        if (schoolYear != other.schoolYear) return false
        if (season != other.season) return false
        if (isSchoolOnly != other.isSchoolOnly) return false
        if (isConferenceNonConference != other.isConferenceNonConference) return false
        if (isRoster != other.isRoster) return false
        if (rosterSchoolId != other.rosterSchoolId) return false
        if (isAllowedTakeAttendance != other.isAllowedTakeAttendance) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // The first four fields must be non-null here, because a null in any of them throws; the
        // remaining fields hash null as 0.
        var result = scheduleId!!.hashCode()
        result = 31 * result + scheduleName!!.hashCode()
        result = 31 * result + agl!!.hashCode()
        result = 31 * result + schoolYear!!.hashCode()
        result = 31 * result + (season?.hashCode() ?: 0)
        result = 31 * result + (isSchoolOnly?.hashCode() ?: 0)
        result = 31 * result + (isConferenceNonConference?.hashCode() ?: 0)
        result = 31 * result + (isRoster?.hashCode() ?: 0)
        result = 31 * result + (rosterSchoolId?.hashCode() ?: 0)
        result = 31 * result + (isAllowedTakeAttendance?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the private flags too.
     */
    override fun toString(): String {
        return "Schedule(scheduleId=$scheduleId, scheduleName=$scheduleName, agl=$agl, schoolYear=$schoolYear, season=$season, isSchoolOnly=$isSchoolOnly, isConferenceNonConference=$isConferenceNonConference, isRoster=$isRoster, rosterSchoolId=$rosterSchoolId, isAllowedTakeAttendance=$isAllowedTakeAttendance, type=$type)"
    }
}
