/*
 * Holds a school's theme read from JSON: two logo URLs, three hex color strings and a banner URL,
 * plus a lastFetch value that has no JSON key. Computed getters turn the first two colors into
 * Android color ints, falling back to one fixed default color. Other getters give non-null URLs,
 * with the logos forced to https. Because lastFetch lacks @Expose, a Gson built to require @Expose
 * neither reads nor writes it.
 */
package app.dao

import android.graphics.Color
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SchoolTheme(
    @Expose
    @SerializedName("mob_logo_1")
    val logo1Url: String?,
    @Expose
    @SerializedName("mob_logo_2")
    val logo2Url: String?,
    @Expose
    @SerializedName("mob_color_1")
    val color1: String?,
    @Expose
    @SerializedName("mob_color_2")
    val color2: String?,
    @Expose
    @SerializedName("mob_color_3")
    val color3: String?,
    @Expose
    @SerializedName("mob_banner_url")
    val bannerUrl: String?,
    var lastFetch:Long
){
    // Helper function to convert hex to int color
    val color1Int: Int get() {
        return try {
            // A leading # is added when missing, so FF0000 becomes #FF0000. A null color1 becomes
            // #null, which parseColor rejects, so the default is used.
            Color.parseColor(if(color1?.startsWith('#') == true) color1 else "#$color1")
        } catch (e: Exception) {
            Color.parseColor("#4B77BE")  // Default color
        }
    }

    val color2Int: Int get() {
        return try {
            // Follows the same rules as color1Int. A missing # is added, and a null or unparsable
            // value gives the default.
            Color.parseColor(if(color2?.startsWith('#') == true) color2 else "#$color2")
        } catch (e: Exception) {
            Color.parseColor("#4B77BE")  // Default color
        }
    }

    val bannerUrlOrEmpty: String get() {
        // Gives callers a non-null banner URL, which is empty when the JSON had none.
        return bannerUrl ?: ""
    }

    val logo1UrlHttps: String get() {
        var  logo = logo1Url ?: ""
        if(!logo.startsWith("https") && logo.isNotEmpty() == true){
            logo = "https://${logo.replace("http://", "")}"
        }
        return logo
    }

    val logo2UrlHttps: String get() {
        var  logo = logo2Url ?: ""
        // Applies the same https rewrite as logo1UrlHttps to logo2Url.
        if(!logo.startsWith("https") && logo.isNotEmpty() == true){
            logo = "https://${logo.replace("http://", "")}"
        }
        return logo
    }


}
