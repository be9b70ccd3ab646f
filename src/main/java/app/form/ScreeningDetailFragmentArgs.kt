/*
 * Holds the two required integer navigation arguments for a screening detail screen. fromBundle
 * reads both keys from a Bundle and throws IllegalArgumentException when either key is absent,
 * since neither has a default. equals and hashCode compare and combine both fields, so two args
 * objects match only when both ints match.
 */
package app.form

import android.os.Bundle
import androidx.navigation.NavArgs

class ScreeningDetailFragmentArgs(
    val screeningId: Int,
    val screeningIndex: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScreeningDetailFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = ScreeningDetailFragmentArgs::class.java.classLoader
            val __arg = if (bundle.containsKey("screeningId"))
                bundle.getInt("screeningId") else
                    throw IllegalArgumentException("Required argument \"screeningId\" is missing and does not have an android:defaultValue")
            val screeningId: Int
            screeningId = __arg
            val screeningIndex : Int
            screeningIndex = if (bundle.containsKey("screeningIndex")) {
                bundle.getInt("screeningIndex")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"screeningIndex\" is missing and does not have an android:defaultValue")
            }
            return ScreeningDetailFragmentArgs(
                screeningId = screeningId,
                screeningIndex
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScreeningDetailFragmentArgs) {
            return false
        }
        if(this.screeningId!=other.screeningId){
            return false
        }
        if(this.screeningIndex!=other.screeningIndex){
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = screeningId
        // Example: screeningId 2 and screeningIndex 3 give 2 * 31 + 3 = 65.
        result = 31 * result + screeningIndex
        return result
    }

    override fun toString() = "ScreeningDetailFragmentArgs(screeningId=$screeningId, screeningIndex=$screeningIndex)"
}
