/*
 * Restores the single adminMode flag for the message settings screen from a navigation Bundle,
 * defaulting to false when the key is absent; it has no toBundle counterpart.
 */
package app.message.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessageSettingsFragmentArgs(
    val adminMode: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageSettingsFragmentArgs {
            bundle.setClassLoader(MessageSettingsFragmentArgs::class.java.classLoader)
            return MessageSettingsFragmentArgs(
                    if (bundle.containsKey("adminMode")) bundle.getBoolean("adminMode") else false
            )
        }
    }
}
