package statuscolors

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.telmerix.activityscheduler.R

/**
 * The colour of an event's status text, by the same rules as the schedule lists: cancelled red,
 * postponed yellow, a changed time or place green, a changed date orange, anything else red.
 */
class StatusColorPicker(val kind: Int) {

    fun colorFor(status: String?, context: Context): Int {
        val text = status ?: ""
        return when {
            text.startsWith("Cancelled") -> Color.RED
            text.startsWith("Postponed") -> ContextCompat.getColor(context, R.color.schedule_status_yellow)
            text.equals("Time Changed", true) || text.equals("Location Changed", true)
                    || text.equals("Time & Location Changed", true) ->
                ContextCompat.getColor(context, R.color.schedule_status_green)
            text.startsWith("Rescheduled") || text.startsWith("Date Changed") || text.startsWith("Date & Time Changed")
                    || text.startsWith("Date, Time & Location Changed") || text.startsWith("Date, Time and Location Changed")
                    || text.startsWith("Changed") -> ContextCompat.getColor(context, R.color.schedule_status_orange)
            else -> Color.RED
        }
    }
}
