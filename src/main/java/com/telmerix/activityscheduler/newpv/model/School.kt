/*
 * Gson maps JSON keys carrying the mob_ prefix onto this school record, which is Serializable for
 * Java serialization. Only the conference name and conference id are declared non-nullable.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class School(
    @SerializedName("mob_school_id")
    val schoolId: String?,
    @SerializedName("mob_school_name")
    val schoolName: String?,
    @SerializedName("mob_school_url")
    val schoolUrl: String?,
    @SerializedName("mob_roster_status")
    val rosterStatus: String?,
    @SerializedName("mob_score_status")
    val scoreStatus: String?,
    @SerializedName("mob_conference_name")
    val conferenceName: String,
    @SerializedName("mob_conf_genie")
    val conferenceId: String
): Serializable
