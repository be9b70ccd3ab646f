/*
 * Rebuilds the report list screen's arguments from a navigation Bundle. All five keys are
 * required: fromBundle checks them in declaration order and throws IllegalArgumentException naming
 * the first one missing. Only presence is enforced, so agl, seasonId, schoolYear and date may
 * still arrive as null.
 */
package app.report.nav

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReportListFragmentArgs(
    val isPrevSeason: Boolean,
    val agl: String?,
    val seasonId: String?,
    val schoolYear: String?,
    val date: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportListFragmentArgs {
            bundle.classLoader = ReportListFragmentArgs::class.java.classLoader
            val __isPrevSeason : Boolean
            if (bundle.containsKey("isPrevSeason")) {
                // getBoolean is reached only after containsKey succeeds, so a missing key raises
                // an error instead of quietly reading false.
                __isPrevSeason = bundle.getBoolean("isPrevSeason")
            } else {
                throw IllegalArgumentException("Required argument \"isPrevSeason\" is missing and does not have an android:defaultValue")
            }
            val __agl : String?
            if (bundle.containsKey("agl")) {
                __agl = bundle.getString("agl")
            } else {
                // Unlike the filter, student and event argument readers, a missing agl is an error
                // here instead of defaulting to "".
                throw IllegalArgumentException("Required argument \"agl\" is missing and does not have an android:defaultValue")
            }
            val __seasonId : String?
            if (bundle.containsKey("seasonId")) {
                __seasonId = bundle.getString("seasonId")
            } else {
                throw IllegalArgumentException("Required argument \"seasonId\" is missing and does not have an android:defaultValue")
            }
            val __schoolYear : String?
            if (bundle.containsKey("schoolYear")) {
                __schoolYear = bundle.getString("schoolYear")
            } else {
                throw IllegalArgumentException("Required argument \"schoolYear\" is missing and does not have an android:defaultValue")
            }
            val __date : String?
            if (bundle.containsKey("date")) {
                __date = bundle.getString("date")
            } else {
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            // The argument order matches the constructor, and each value is passed through as
            // read.
            return ReportListFragmentArgs(__isPrevSeason, __agl, __seasonId, __schoolYear, __date)
        }
    }
}
