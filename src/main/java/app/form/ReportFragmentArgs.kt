/*
 * Holds seven required string navigation arguments and rebuilds them from a Bundle. fromBundle
 * reads the keys in the fixed order type, date, sy, agl, order, status, grade and throws
 * IllegalArgumentException at the first one that is absent or null, so a bundle lacking several
 * keys reports only the earliest. No argument has a default value, and the resulting instance
 * compares by value like any data class.
 */
package app.form

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

/**
 * Every property is non-null, so a constructed instance always carries all seven strings.
 */
data class ReportFragmentArgs(
    val type: String,
    val date: String,
    val sy: String,
    val agl: String,
    val order: String,
    val status: String,
    val grade: String
) : NavArgs {

    companion object {
        /**
         * Makes the factory callable from Java as ReportFragmentArgs.fromBundle(bundle) without
         * going through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFragmentArgs {
            // Unlike the other six keys, presence of type is decided by BundleUtils.hasBundleKey
            // instead of bundle.containsKey.
            val __type: String?
            if (BundleUtils.hasBundleKey(
                    bundle,
                    "bundle",
                    ReportFragmentArgs::class.java,
                    "type"
                )
            ) {
                __type = bundle.getString("type")
                // A key that is present but mapped to null, or to a value that is not a String,
                // reads back as null here and is rejected.
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // The remaining keys follow one pattern: containsKey decides the missing case,
            // getString the null case, each with its own message naming the key.
            val __date: String?
            if (bundle.containsKey("date")) {
                __date = bundle.getString("date")
                if (__date == null) {
                    throw IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue")
            }
            val __sy: String?
            if (bundle.containsKey("sy")) {
                __sy = bundle.getString("sy")
                if (__sy == null) {
                    throw IllegalArgumentException("Argument \"sy\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sy\" is missing and does not have an android:defaultValue")
            }
            val __agl: String?
            if (bundle.containsKey("agl")) {
                __agl = bundle.getString("agl")
                if (__agl == null) {
                    throw IllegalArgumentException("Argument \"agl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"agl\" is missing and does not have an android:defaultValue")
            }
            val __order: String?
            if (bundle.containsKey("order")) {
                __order = bundle.getString("order")
                if (__order == null) {
                    throw IllegalArgumentException("Argument \"order\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"order\" is missing and does not have an android:defaultValue")
            }
            val __status: String?
            if (bundle.containsKey("status")) {
                __status = bundle.getString("status")
                if (__status == null) {
                    throw IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"status\" is missing and does not have an android:defaultValue")
            }
            val __grade: String?
            if (bundle.containsKey("grade")) {
                __grade = bundle.getString("grade")
                if (__grade == null) {
                    throw IllegalArgumentException("Argument \"grade\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"grade\" is missing and does not have an android:defaultValue")
            }
            // Only reached when all seven checks passed, so each String? local is smart-cast to
            // String for the constructor.
            return ReportFragmentArgs(__type, __date, __sy, __agl, __order, __status, __grade)
        }
    }
}
