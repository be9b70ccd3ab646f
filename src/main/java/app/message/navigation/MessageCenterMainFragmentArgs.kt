/*
 * Carries the seven arguments for the message center main screen and converts them to and from an
 * Android Bundle. toBundle writes every field under a string key, and fromBundle reads the same
 * keys back, using the constructor defaults for absent keys. Two properties are stored under
 * snake_case keys (conference_id, school_id) instead of their property names, so both methods must
 * keep those spellings in step.
 */
package app.message.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessageCenterMainFragmentArgs(
        val adminMode: Boolean = false,
        val selectedAgl: String = "",
        val type: String = "",
        val id: String = "",
        val conferenceId: String = "",
        val schoolId: String = "",
        val isLogout: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("adminMode", this.adminMode)
        result.putString("selectedAgl", this.selectedAgl)
        result.putString("type", this.type)
        result.putString("id", this.id)
        // The key differs from the property name; fromBundle reads "conference_id" as well, so
        // renaming it on one side only would quietly turn the value into the empty default.
        result.putString("conference_id", this.conferenceId)
        result.putString("school_id", this.schoolId)
        result.putBoolean("isLogout", this.isLogout)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MessageCenterMainFragmentArgs {
            // Sets the loader the bundle uses when it unparcels its contents, before any value is
            // read.
            bundle.setClassLoader(MessageCenterMainFragmentArgs::class.java.classLoader)
            return MessageCenterMainFragmentArgs(
                    if (bundle.containsKey("adminMode")) bundle.getBoolean("adminMode") else false,
                    if (bundle.containsKey("selectedAgl")) {
                        // Only an absent key gives the empty default; a key stored with a null
                        // value throws instead of becoming "".
                        bundle.getString("selectedAgl") ?: throw IllegalArgumentException("Argument \"selectedAgl\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("type")) {
                        bundle.getString("type") ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("id")) {
                        bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("conference_id")) {
                        bundle.getString("conference_id") ?: throw IllegalArgumentException("Argument \"conference_id\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("school_id")) {
                        bundle.getString("school_id") ?: throw IllegalArgumentException("Argument \"school_id\" is marked as non-null but was passed a null value.")
                    } else {
                        ""
                    },
                    if (bundle.containsKey("isLogout")) bundle.getBoolean("isLogout") else false
            )
        }
    }
}
