/*
 * Holds the two navigation arguments, stateName and stateCode, and rebuilds them from a Bundle.
 * fromBundle requires each key to be present and to map to a non-null string. A missing key or a
 * null value throws IllegalArgumentException naming the argument.
 */
package app.school

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChooseSchoolFragmentArgs(
  val stateName: String,
  val stateCode: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChooseSchoolFragmentArgs {
      // Sets the class loader first so the bundle unparcels its values with this app's loader.
      bundle.classLoader = ChooseSchoolFragmentArgs::class.java.classLoader
      val __stateName : String?
      if (bundle.containsKey("stateName")) {
        __stateName = bundle.getString("stateName")
        if (__stateName == null) {
          throw IllegalArgumentException("Argument \"stateName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stateName\" is missing and does not have an android:defaultValue")
      }
      val __stateCode : String?
      if (bundle.containsKey("stateCode")) {
        __stateCode = bundle.getString("stateCode")
        if (__stateCode == null) {
          throw IllegalArgumentException("Argument \"stateCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stateCode\" is missing and does not have an android:defaultValue")
      }
      return ChooseSchoolFragmentArgs(__stateName, __stateCode)
    }
  }
}
