/*
 * Rebuilds the event report screen's arguments from a navigation Bundle, and every key is
 * optional. A missing text key gives "" and a missing event gives null, matching the constructor
 * defaults. An empty Bundle therefore yields a value equal to ReportWithEventFragmentArgs().
 */
package app.report.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain
import java.io.Serializable

data class ReportWithEventFragmentArgs(
    val eventName: String? = "",
    val eventDate: String? = "",
    val location: String? = "",
    val event: AttendancesModelDomain? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportWithEventFragmentArgs {
            // This is set before the first read so that a parcelled event can be rebuilt with the
            // app's own classes.
            bundle.classLoader = ReportWithEventFragmentArgs::class.java.classLoader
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
            val __location : String?
            if (bundle.containsKey("location")) {
                __location = bundle.getString("location")
            } else {
                __location = ""
            }
            val __event : AttendancesModelDomain?
            if (bundle.containsKey("event")) {
                // The result depends on the declared class alone, so a bundle containing "event"
                // either always passes this check or always throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(AttendancesModelDomain::class.java) || Serializable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                    // A null stored under "event" is accepted and gives a null event.
                    __event = bundle.get("event") as AttendancesModelDomain?
                } else {
                    throw UnsupportedOperationException(AttendancesModelDomain::class.java.toString() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __event = null
            }
            return ReportWithEventFragmentArgs(__eventName, __eventDate, __location, __event)
        }
    }
}
