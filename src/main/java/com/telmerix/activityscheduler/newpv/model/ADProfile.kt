/*
 * Gson-mapped contact details read from the mob_ad_* keys, nested as CalendarEvent.ad; it
 * implements Serializable so that a CalendarEvent holding one stays Java-serializable.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ADProfile(
    @field:SerializedName("mob_ad_first_name")
    val firstName: String,
    @field:SerializedName("mob_ad_last_name")
    val lastName: String,
    @field:SerializedName("mob_ad_title")
    val title: String,
    @field:SerializedName("mob_ad_phone")
    val phone: String,
    @field:SerializedName("mob_ad_phone_home")
    val phoneHome: String
): Serializable
