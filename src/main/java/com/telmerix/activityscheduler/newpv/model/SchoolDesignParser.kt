/*
 * Decodes a school theme from JSON and saves its logos, colors and banner into the repository's
 * public preferences along with the time of this fetch. It returns no theme data; callers read the
 * stored values from preferences afterwards.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import app.dao.SchoolTheme
import org.joda.time.DateTime

class SchoolDesignParser(val repository: Repository) : (JsonElement) -> ApiResponse {

    override fun invoke(json: JsonElement): ApiResponse {
        // Only fields marked with Gson's Expose annotation are read from the JSON.
        GsonBuilder().apply { excludeFieldsWithoutExposeAnnotation() }.create()
                .fromJson(json, SchoolTheme::class.java).run {
                    // A missing value is stored as an empty string, so an earlier saved value is
                    // overwritten rather than kept.
                    repository.prefPublic.editor.putString("schoolLogo1", logo1Url ?: "")
                    repository.prefPublic.editor.putString("schoolLogo2", logo2Url ?: "")
                    repository.prefPublic.editor.putString("schoolColor1", color1 ?: "")
                    repository.prefPublic.editor.putString("schoolColor2", color2 ?: "")
                    repository.prefPublic.editor.putString("schoolColor3", color3 ?: "")
                    repository.prefPublic.editor.putString("schoolBanner", bannerUrl ?: "")
                    // The fetch time is saved as epoch milliseconds from the current DateTime.
                    repository.prefPublic.editor.putLong("schoolDesignLastFetch", DateTime().toInstant().millis)
                    repository.prefPublic.editor.commit()
                }
        // The result is a plain success with no data, whatever values were saved.
        return ApiResponse(true, 0, "")
    }
}
