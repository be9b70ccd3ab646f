/*
 * Holds one build flavor's settings, read from JSON by Gson through the snake_case keys given in
 * the annotations. It is Serializable. withAds and cdActive are strings rather than booleans, and
 * innerBannerSponsors is the only nullable field.
 */
package com.telmerix.activityscheduler.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Flavor (
    @SerializedName("app_name")
    val appName : String,
    @SerializedName("package_name")
    val packageName : String,
    @SerializedName("flavor")
    val flavor : String,
    @SerializedName("live_api")
    val liveApi : Boolean,
    @SerializedName("version")
    val version : String,
    @SerializedName("with_ads")
    val withAds : String,
    @SerializedName("cd_active")
    val cdActive : String,
    @SerializedName("inner_banner_sponsors")
    val innerBannerSponsors: List<Any>?
) : Serializable {

}
