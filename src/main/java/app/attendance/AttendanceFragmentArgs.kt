/*
 * Rebuilds the attendance screen's navigation arguments from a Bundle. fromBundle reads each key
 * on its own and passes the five values to the constructor in declaration order. A missing string
 * key becomes an empty string, but a key stored with a null value stays null. A missing event
 * stays null.
 */
package app.attendance

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import app.screening.BundleUtils
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain
import java.io.Serializable

/**
 * The defaults mirror the fromBundle fallbacks: empty strings and a null event.
 */
data class AttendanceFragmentArgs(
    val selectedAgl:String?="",
    val selectedName:String?="",
    val selectedRosterSchoolId:String?="",
    val dateStr:String?="",
    val selectedEvent: AttendancesModelDomain? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AttendanceFragmentArgs {
            val __selectedAgl : String?

            if (BundleUtils.hasBundleKey(bundle,"bundle", AttendanceFragmentArgs::class.java,"selectedAgl")) {
                __selectedAgl = bundle.getString("selectedAgl")
            }
            else {
                __selectedAgl = ""
            }
            val __selectedName : String?
            if (bundle.containsKey("selectedName")) {
                __selectedName = bundle.getString("selectedName")
            }
            else {
                __selectedName = ""
            }
            val __selectedRosterSchoolId : String?
            if (bundle.containsKey("selectedRosterSchoolId")) {
                __selectedRosterSchoolId = bundle.getString("selectedRosterSchoolId")
            }
            else {
                __selectedRosterSchoolId = ""
            }
            val __dateStr : String?
            if (bundle.containsKey("dateStr")) {
                __dateStr = bundle.getString("dateStr")
            }
            else {
                __dateStr = ""
            }
            var __selectedEvent : AttendancesModelDomain? = null
            if (bundle.containsKey("selectedEvent")) {
                // This checks the declared class, not the stored value, so it gives the same
                // answer on every call.
                if (Parcelable::class.java.isAssignableFrom(AttendancesModelDomain::class.java) ||
                    Serializable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                    // The nullable cast lets a stored null through; a value of another type throws
                    // ClassCastException.
                    __selectedEvent = bundle.get("selectedEvent") as AttendancesModelDomain?
                }
                else {
                    throw UnsupportedOperationException(AttendancesModelDomain::class.java.getName()
                        + " must implement Parcelable or Serializable or must"
                        + " be an Enum.")
                }
            }
            return AttendanceFragmentArgs(__selectedAgl,__selectedName,__selectedRosterSchoolId,__dateStr, __selectedEvent)
        }
    }
}
