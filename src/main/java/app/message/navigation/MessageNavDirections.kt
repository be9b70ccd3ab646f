/*
 * Builds the navigation action that opens the direct message detail screen. Callers go through
 * Factory.create, which gives defaults to everything except messageId and returns a private
 * OpenDirectDetail. The navigation component then reads that object's actionId and arguments
 * bundle.
 */
package app.message.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telmerix.activityscheduler.R

class MessageNavDirections {

    companion object Factory {
        fun create(messageId: Long, partnerId: String = "", partnerName: String = "", partnerType: String = "",
            partnerRealId: String = "", partnerRealType: String = "", isNewChat: Boolean = false,
            isReadOnly: Boolean = false, agl: String = ""): NavDirections {
            return OpenDirectDetail(messageId, partnerId, partnerName, partnerType, partnerRealId, partnerRealType,
                    isNewChat, isReadOnly, agl)
        }
    }

    private data class OpenDirectDetail(val messageId: Long, val partnerId: String, val partnerName: String, val partnerType: String,
        val partnerRealId: String, val partnerRealType: String, val isNewChat: Boolean, val isReadOnly: Boolean,
        val agl: String) : NavDirections {
        /**
         * A new Bundle is built from the stored fields on each access. Its keys must match the
         * argument names the destination declares, or the values are not found there.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                this.putLong("messageId", messageId)
                this.putString("partnerId", partnerId)
                this.putString("partnerName", partnerName)
                this.putString("partnerType", partnerType)
                this.putString("partnerRealId", partnerRealId)
                this.putString("partnerRealType", partnerRealType)
                this.putBoolean("isNewChat", isNewChat)
                this.putBoolean("isReadOnly", isReadOnly)
                this.putString("agl", agl)
            }
        }

        /**
         * The NavController navigates using this resource id.
         */
        override val actionId: Int get() = R.id.openDirectDetail
    }

}
