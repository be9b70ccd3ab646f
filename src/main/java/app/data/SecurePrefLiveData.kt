/*
 * Binds a Boolean, Long or String entry of EncryptedPreferences to LiveData through PrefLiveData.
 * The private constructor is reached only through the three invoke overloads, each of which fixes
 * kind to match its default's type, so the casts in readValue hold.
 */
package app.data

import app.secure.EncryptedPreferences

/**
 * securePref.prefs is given to the base class so the change listener sits on the underlying
 * SharedPreferences, while values are read through the wrapper.
 */
class SecurePrefLiveData<T : Any> private constructor(
    val securePref: EncryptedPreferences,
    key: String,
    defaultValue: T,
    /**
     * Set by the factory overload: 0 for Boolean, 1 for Long, 2 for String. readValue casts
     * defaultValue to match.
     */
    val kind: Int
) : PrefLiveData<T>(securePref.prefs, key, defaultValue) {

    @Suppress("UNCHECKED_CAST")
    override fun readValue(key: String, defaultValue: T): T = when (kind) {
        1 -> securePref.getLong(key, defaultValue as Long)
        2 -> securePref.getString(key, defaultValue as String)!!
        else -> securePref.getBoolean(key, defaultValue as Boolean)
    } as T

    companion object {
        operator fun invoke(securePref: EncryptedPreferences, key: String, defaultValue: Boolean) =
            SecurePrefLiveData(securePref, key, defaultValue, 0)

        operator fun invoke(securePref: EncryptedPreferences, key: String, defaultValue: Long) =
            SecurePrefLiveData(securePref, key, defaultValue, 1)

        operator fun invoke(securePref: EncryptedPreferences, key: String, defaultValue: String) =
            SecurePrefLiveData(securePref, key, defaultValue, 2)
    }
}
