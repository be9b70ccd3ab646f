/*
 * Exposes one SharedPreferences entry as LiveData, with subclasses supplying readValue. The value
 * is loaded when the LiveData becomes active, and a change listener is registered only while there
 * are observers.
 */
package app.data

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData

abstract class PrefLiveData<T>(
    val prefs: SharedPreferences,
    @JvmField
    val key: String,
    @JvmField
    val defaultValue: T
) : MutableLiveData<T>() {

    abstract fun readValue(key: String, defaultValue: T): T

    /** Unobserved, the value is read from the preferences (onActive keeps it current only while observed). */
    override fun getValue(): T? = if (hasActiveObservers()) super.getValue() else readValue(key, defaultValue)

    /**
     * Register and unregister must receive this same instance, or the unregister call leaves the
     * listener attached.
     */
    val listener = PreferenceChangeListener(this)

    override fun onActive() {
        setValue(readValue(key, defaultValue))
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

}
