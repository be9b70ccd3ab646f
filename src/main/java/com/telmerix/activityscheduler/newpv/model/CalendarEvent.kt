/*
 * Describes one calendar event as Gson reads it from JSON whose keys all carry the mob_ prefix,
 * with each property bound through its @field:SerializedName annotation on the backing field.
 * Nested values arrive as an ADProfile for mob_ad and as EmbeddedScore items for mob_scores. The
 * mob_worker, mob_official and mob_other_school_ad values stay untyped, so Gson fills them with
 * generic maps, lists, strings, booleans and Double numbers. Flags and ids such as cancelled,
 * postponed, published and eventTypeId are kept as strings, and statusId is the only Int. Both
 * this class and ADProfile implement Serializable for Java serialization.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets these fields by reflection instead of calling this constructor, so Kotlin's null
 * checks never run. A key missing from the JSON leaves a non-null-typed property such as dateId,
 * status or worksheetId holding null, and reading code has to allow for that. The published
 * property takes its value from either mob_published or mob_is_published. Because this is a data
 * class, equals, hashCode and copy cover every property, including the lists and maps. Two events
 * therefore compare equal only when all of their fields match.
 */
data class CalendarEvent(
    @field:SerializedName("mob_date_id")
    val dateId: String,
    @field:SerializedName("mob_event_id")
    val eventId: String,
    @field:SerializedName("mob_event_name")
    val eventName: String?,
    @field:SerializedName("mob_event_type")
    val eventType: String?,
    @field:SerializedName("mob_event_date")
    val eventDate: String,
    @field:SerializedName("mob_event_time")
    val eventTime: String,
    @field:SerializedName("mob_location")
    val location: String?,
    @field:SerializedName("mob_detail_location")
    val detailLocation: String?,
    @field:SerializedName("mob_detail_location_arr")
    val detailLocationArr: List<String>?,
    @field:SerializedName("mob_opponent")
    val opponent: String?,
    @field:SerializedName("mob_notes2")
    val notes2: String?,
    @field:SerializedName("mob_notes")
    val notes: String?,
    @field:SerializedName("mob_home_away")
    val homeAway: String?,
    @field:SerializedName("mob_type")
    val type: String?,
    @field:SerializedName("mob_status")
    val status: String,
    @field:SerializedName("mob_live_video")
    val liveVideo: String?,
    @field:SerializedName("mob_live_audio")
    val liveAudio: String?,
    @field:SerializedName("mob_ticket_url")
    val ticketUrl: String?,
    @field:SerializedName("mob_bus_dismissal")
    val busDismissal: String?,
    @field:SerializedName("mob_bus_return")
    val busReturn: String?,
    @field:SerializedName("mob_bus_leaves")
    val busLeave: String?,
    @field:SerializedName("mob_worker")
    val worker: List<Any>?,
    @field:SerializedName("mob_official")
    val official: List<Any>?,
    @field:SerializedName("mob_ad")
    val ad: ADProfile?,
    @field:SerializedName("mob_fs_setup_start")
    val fsSetupStart: String?,
    @field:SerializedName("mob_fs_setup_end")
    val fsSetupEnd: String?,
    @field:SerializedName("mob_fs_comment")
    val fsComment: String?,
    @field:SerializedName("mob_link_event")
    val linkEvent: String?,
    @field:SerializedName("mob_worksheet_id")
    val worksheetId: String,
    @field:SerializedName("mob_queue")
    val queue: String,
    @field:SerializedName("mob_recurring")
    val recurring: String,
    @field:SerializedName("mob_location_id")
    val locationId: String?,
    @field:SerializedName("mob_location_detail_id")
    val locationDetailId: String,
    @field:SerializedName("mob_entire_building")
    val entireBuilding: String,
    @field:SerializedName(value = "mob_published", alternate = ["mob_is_published"])
    val published: String,
    @field:SerializedName("mob_cancelled")
    val cancelled: String,
    @field:SerializedName("mob_postponed")
    val postponed: String,
    @field:SerializedName("mob_home_school_id")
    val homeSchoolId: String?,
    @field:SerializedName("mob_away_schools_id")
    val awaySchoolId: String?,
    @field:SerializedName("mob_event_time_end")
    val eventTimeEnd: String?,
    @field:SerializedName("mob_status_strike_out")
    val statusStrikeOut: String,
    @field:SerializedName("mob_attachment_url")
    val attachmentUrl: String?,
    @field:SerializedName("mob_agl")
    val agl: String?,
    @field:SerializedName("mob_roster_school_id")
    val rosterSchoolId: String?,
    @field:SerializedName("mob_scores")
    val scores: List<EmbeddedScore>?,
    @field:SerializedName("mob_score_publish")
    val isScorePublished: String?,
    @field:SerializedName("mob_other_school_ad")
    val otherSchoolAD: Map<String, Any>?,
    @field:SerializedName("mob_location_public_view")
    val locationPublicView: String?,
    @field:SerializedName("mob_status_id")
    val statusId: Int?,
    @field:SerializedName("mob_event_type_id")
    val eventTypeId: String?,
    @field:SerializedName("mob_number_of_attendees")
    val numberOfAttendees: String?,
    @field:SerializedName("mob_setup_display_flag")
    val setupDisplayFlag: String?,
    @field:SerializedName("mob_bus_company")
    val busCompany: String?,
    @field:SerializedName("mob_bus_company_name")
    val busCompanyName: String?,
    @field:SerializedName("mob_bus_notes")
    val busNotes: String?,
    @field:SerializedName("mob_trip_id")
    val tripId: String?,
    @field:SerializedName("mob_dont_show_bus_time")
    val dontShowBusTime: String?,
    @field:SerializedName("mob_notes1")
    val notes1: String?
): Serializable
