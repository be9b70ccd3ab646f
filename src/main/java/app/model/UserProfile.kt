/*
 * Holds a user profile parsed from plain snake_case keys, without the mob_ prefix. It has the
 * profile id, a JWT token, conference and school identity, a home-school flag, and accountList of
 * Person records. The state, display and admin URL fields are private, optional and mutable.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class UserProfile(
    @SerializedName(value = "id") val profileId: Int,
    @SerializedName(value = "token") val jwtToken: String,
    @SerializedName(value = "state_id") private var stateId: String? = null,
    @SerializedName(value = "state_name") private var stateName: String? = null,
    @SerializedName(value = "conf_id") val confId: String,
    @SerializedName(value = "conf_name") val confName: String,
    @SerializedName(value = "school_id") val schoolId: String,
    @SerializedName(value = "school_name") val schoolName: String,
    @SerializedName(value = "is_home_school") val isHomeSchool: Boolean,
    @SerializedName(value = "show_score") private var showScore: Boolean? = null,
    @SerializedName(value = "show_roster") private var showRoster: Boolean? = null,
    @SerializedName(value = "admin_url") private var adminUrl: String? = null,
    @SerializedName(value = "account_list") var accountList: List<Person>,
)
