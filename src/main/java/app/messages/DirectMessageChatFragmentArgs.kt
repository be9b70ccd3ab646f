/*
 * Holds navigation arguments (NavArgs) for a chat screen and rebuilds them from a Bundle.
 * fromBundle requires messageId. Every other field comes from its key when present, or otherwise
 * from the same default the constructor declares. A bundle holding only messageId therefore gets
 * defaults everywhere else.
 */
package app.messages

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

data class DirectMessageChatFragmentArgs(
    val messageId: Long,
    val partnerId: String = "",
    val partnerName: String = "",
    val partnerType: String = "",
    val partnerRealId: String = "",
    val partnerRealType: String = "",
    val isNewChat: Boolean = false,
    val isReadOnly: Boolean = false,
    val agl: String = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DirectMessageChatFragmentArgs {
            // The presence check has to come first because getLong returns 0 for a missing key,
            // and that 0 could pass as a real id.
            if (!BundleUtils.hasBundleKey(bundle, "bundle", DirectMessageChatFragmentArgs::class.java, "messageId"))
                throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
            // Values are passed positionally, so they must stay in declaration order. Example:
            // messageId 7 plus partnerName "x" gives (7, "", "x", "", "", "", false, false, ""). A
            // string key that is present but holds null throws instead of defaulting.
            return DirectMessageChatFragmentArgs(
                bundle.getLong("messageId"),
                if (bundle.containsKey("partnerId")) bundle.getString("partnerId") ?: throw IllegalArgumentException("Argument \"partnerId\" is marked as non-null but was passed a null value.") else "",
                if (bundle.containsKey("partnerName")) bundle.getString("partnerName") ?: throw IllegalArgumentException("Argument \"partnerName\" is marked as non-null but was passed a null value.") else "",
                if (bundle.containsKey("partnerType")) bundle.getString("partnerType") ?: throw IllegalArgumentException("Argument \"partnerType\" is marked as non-null but was passed a null value.") else "",
                if (bundle.containsKey("partnerRealId")) bundle.getString("partnerRealId") ?: throw IllegalArgumentException("Argument \"partnerRealId\" is marked as non-null but was passed a null value.") else "",
                if (bundle.containsKey("partnerRealType")) bundle.getString("partnerRealType") ?: throw IllegalArgumentException("Argument \"partnerRealType\" is marked as non-null but was passed a null value.") else "",
                if (bundle.containsKey("isNewChat")) bundle.getBoolean("isNewChat") else false,
                if (bundle.containsKey("isReadOnly")) bundle.getBoolean("isReadOnly") else false,
                if (bundle.containsKey("agl")) bundle.getString("agl") ?: throw IllegalArgumentException("Argument \"agl\" is marked as non-null but was passed a null value.") else ""
            )
        }
    }
}
