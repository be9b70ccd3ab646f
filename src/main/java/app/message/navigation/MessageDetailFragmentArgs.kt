/*
 * Wraps an optional MessageDomainModel passed to the message detail screen and restores it from a
 * navigation Bundle; when the "message" key is absent the result holds null.
 */
package app.message.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel
import java.io.Serializable

data class MessageDetailFragmentArgs(
        val message: MessageDomainModel? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageDetailFragmentArgs {
            bundle.setClassLoader(MessageDetailFragmentArgs::class.java.classLoader)
            return MessageDetailFragmentArgs(
                    if (bundle.containsKey("message")) {
                        // This type check runs on every read, so if MessageDomainModel stopped
                        // implementing Parcelable or Serializable, every call with a "message" key
                        // would throw.
                        if (Parcelable::class.java.isAssignableFrom(MessageDomainModel::class.java) || Serializable::class.java.isAssignableFrom(MessageDomainModel::class.java)) {
                            // A stored null passes through as null, unlike the string arguments in
                            // the other args classes, because this property is nullable.
                            bundle.get("message") as MessageDomainModel?
                        } else {
                            throw UnsupportedOperationException("${MessageDomainModel::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                        }
                    } else {
                        null
                    }
            )
        }
    }
}
