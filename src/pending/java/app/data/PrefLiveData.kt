package app.data

import android.content.SharedPreferences
import androidx.lifecycle.x_2

abstract class PrefLiveData<T>(
    val prefs: SharedPreferences,
    val key: String,
    val defaultValue: T
) : x_2<T>() {

    abstract fun readValue(key: String, defaultValue: T): T

    /**
     * Held in a field because SharedPreferences keeps change listeners only weakly.
     */
    val listener = PreferenceChangeListener(this)

    /**
     * Loads the stored value before registering, so observers get it without waiting for a change.
     */
    override fun h() {
        m(readValue(key, defaultValue))
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun i() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

}
