/*
 * Rebuilds the report detail screen's arguments from a navigation Bundle. fromBundle reads each
 * key in turn and throws IllegalArgumentException at the first required key that is missing.
 * showSummary, bookId and seasonId must be present. The four event text fields fall back to "" and
 * event falls back to null.
 */
package app.report.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain
import java.io.Serializable

data class ReportDetailFragmentArgs(
    val showSummary: Boolean,
    val bookId: String,
    val seasonId: String?,
    val eventName: String?,
    val eventDate: String?,
    val opponent: String?,
    val location: String?,
    val event: AttendancesModelDomain? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportDetailFragmentArgs {
            // This must come before the first containsKey. A parcelled bundle is unpacked on first
            // access and needs this loader to rebuild the app's Parcelable classes, such as the
            // event.
            bundle.classLoader = ReportDetailFragmentArgs::class.java.classLoader
            val __showSummary : Boolean
            if (bundle.containsKey("showSummary")) {
                __showSummary = bundle.getBoolean("showSummary")
            } else {
                throw IllegalArgumentException("Required argument \"showSummary\" is missing and does not have an android:defaultValue")
            }
            // bookId must be present and also non-null, so a key stored with a null value fails
            // even though the key exists.
            val __bookId : String?
            if (bundle.containsKey("bookId")) {
                __bookId = bundle.getString("bookId")
                if (__bookId == null) {
                    throw IllegalArgumentException("Argument \"bookId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bookId\" is missing and does not have an android:defaultValue")
            }
            // seasonId may hold null, but the key itself is required.
            val __seasonId : String?
            if (bundle.containsKey("seasonId")) {
                __seasonId = bundle.getString("seasonId")
            } else {
                throw IllegalArgumentException("Required argument \"seasonId\" is missing and does not have an android:defaultValue")
            }
            // For the optional text fields, a missing key gives "", while a key stored with null
            // still gives null.
            val __eventName : String?
            if (bundle.containsKey("eventName")) {
                __eventName = bundle.getString("eventName")
            } else {
                __eventName = ""
            }
            val __eventDate : String?
            if (bundle.containsKey("eventDate")) {
                __eventDate = bundle.getString("eventDate")
            } else {
                __eventDate = ""
            }
            val __opponent : String?
            if (bundle.containsKey("opponent")) {
                __opponent = bundle.getString("opponent")
            } else {
                __opponent = ""
            }
            val __location : String?
            if (bundle.containsKey("location")) {
                __location = bundle.getString("location")
            } else {
                __location = ""
            }
            val __event : AttendancesModelDomain?
            if (bundle.containsKey("event")) {
                // This checks the declared class, not the stored value. If that class is neither
                // Parcelable nor Serializable, every bundle carrying "event" is rejected.
                if (Parcelable::class.java.isAssignableFrom(AttendancesModelDomain::class.java) || Serializable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException, and
                    // a stored null gives a null event.
                    __event = bundle.get("event") as AttendancesModelDomain?
                } else {
                    throw UnsupportedOperationException(AttendancesModelDomain::class.java.toString() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __event = null
            }
            return ReportDetailFragmentArgs(__showSummary, __bookId, __seasonId, __eventName, __eventDate, __opponent, __location, __event)
        }
    }
}
