/*
 * Rebuilds the student report screen's arguments from a navigation Bundle. agl and seasonId are
 * optional and become "" when their keys are missing. studentId and studentName must be present
 * with non-null values, or IllegalArgumentException is thrown.
 */
package app.report.nav

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReportStudentFragmentArgs(
    val agl: String?,
    val seasonId: String?,
    val studentId: String,
    val studentName: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportStudentFragmentArgs {
            bundle.classLoader = ReportStudentFragmentArgs::class.java.classLoader
            val __agl : String?
            if (bundle.containsKey("agl")) {
                __agl = bundle.getString("agl")
            } else {
                // A key present with a null value keeps null; only an absent key gives "".
                __agl = ""
            }
            val __seasonId : String?
            if (bundle.containsKey("seasonId")) {
                __seasonId = bundle.getString("seasonId")
            } else {
                __seasonId = ""
            }
            val __studentId : String?
            if (bundle.containsKey("studentId")) {
                __studentId = bundle.getString("studentId")
                // The constructor types studentId as a non-null String, so a stored null is
                // rejected here instead of reaching it.
                if (__studentId == null) {
                    throw IllegalArgumentException("Argument \"studentId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"studentId\" is missing and does not have an android:defaultValue")
            }
            val __studentName : String?
            if (bundle.containsKey("studentName")) {
                __studentName = bundle.getString("studentName")
                // The same rule applies to studentName: a bundle mapping studentName to null
                // throws, even though the key exists.
                if (__studentName == null) {
                    throw IllegalArgumentException("Argument \"studentName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"studentName\" is missing and does not have an android:defaultValue")
            }
            return ReportStudentFragmentArgs(__agl, __seasonId, __studentId, __studentName)
        }
    }
}
