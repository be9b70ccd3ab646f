/*
 * Holds the selected agl and name passed to the message creation screen and rebuilds them from a
 * navigation Bundle. Unlike the main screen's args it has no toBundle, so it only reads arguments.
 */
package app.message.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessageCreateFragmentArgs(
        val selectedAgl: String = "",
        val selectedName: String = ""
) : NavArgs {
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageCreateFragmentArgs {
            bundle.setClassLoader(MessageCreateFragmentArgs::class.java.classLoader)
            return MessageCreateFragmentArgs(
                    if (bundle.containsKey("selectedAgl")) {
                        // An absent key yields "", but a key present with a null value throws
                        // IllegalArgumentException.
                        bundle.getString("selectedAgl") ?: throw IllegalArgumentException("Argument \"selectedAgl\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("selectedName")) {
                        bundle.getString("selectedName") ?: throw IllegalArgumentException("Argument \"selectedName\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    }
            )
        }
    }
}
