/*
 * Rebuilds the report filter screen's arguments from a navigation Bundle. agl is optional and
 * defaults to "", while mode is required and must be a non-null ReportFilterType. The class loader
 * is set before any key is read so that a parcelled value can be rebuilt.
 */
package app.report.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telmerix.activityscheduler.dashboard.new_attendance.model.ReportFilterType
import java.io.Serializable

data class ReportFilterFragmentArgs(
    val agl: String?,
    val mode: ReportFilterType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFilterFragmentArgs {
            bundle.classLoader = ReportFilterFragmentArgs::class.java.classLoader
            val __agl : String?
            if (bundle.containsKey("agl")) {
                __agl = bundle.getString("agl")
            } else {
                __agl = ""
            }
            val __mode : ReportFilterType?
            if (bundle.containsKey("mode")) {
                // The check is on the declared ReportFilterType class, so it gives the same answer
                // for every bundle.
                if (Parcelable::class.java.isAssignableFrom(ReportFilterType::class.java) || Serializable::class.java.isAssignableFrom(ReportFilterType::class.java)) {
                    __mode = bundle.get("mode") as ReportFilterType?
                } else {
                    throw UnsupportedOperationException(ReportFilterType::class.java.toString() + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but null is also rejected, since mode is non-null in the
                // constructor.
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            return ReportFilterFragmentArgs(__agl, __mode)
        }
    }
}
