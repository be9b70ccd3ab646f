package subscriptionlist

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the activity list (SubscriptionListFragment), under the keys its callers put:
 * "callerFragment" (messageFilter, messageCreate or messageSubs), "adminMode" and "selectedIds"
 * (comma-separated activity keys to pre-check).
 */
data class SubscriptionListArgs(
    val mode: String = "",
    val adminMode: Boolean = false,
    val selectedAgl: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionListArgs = SubscriptionListArgs(
            bundle.getString("callerFragment") ?: "",
            bundle.getBoolean("adminMode", false),
            bundle.getString("selectedIds") ?: ""
        )
    }
}
