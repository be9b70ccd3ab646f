package app.messages.report

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Argument of the message report: which list it reports, "broadcast" or "direct", passed by the
 * callers under "callerFragment".
 */
data class MessageReportArgs(
    val filterType: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageReportArgs =
            MessageReportArgs(bundle.getString("callerFragment") ?: "")
    }
}
