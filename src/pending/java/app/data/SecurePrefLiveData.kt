package app.data

import app.secure.EncryptedPreferences

class SecurePrefLiveData : PrefLiveData<Any> {

    /**
     * Set by the constructor overload: 0 for Boolean, 1 for Long, 2 for String. readValue casts
     * defaultValue to match.
     */
    val kind: Int
    val securePref: EncryptedPreferences

    @Suppress("UNCHECKED_CAST")
    override fun readValue(key: String, defaultValue: Any): Any = when (kind) {
        1 -> securePref.getLong(key, defaultValue as Long)
        // Throws if the stored string reads back as null.
        2 -> securePref.getString(key, defaultValue as String)!!
        else -> securePref.getBoolean(key, defaultValue as Boolean)
    }

    constructor(securePref: EncryptedPreferences, key: String, defaultValue: Boolean)
            : super(securePref.rawPref, key, defaultValue) {
        kind = 0
        this.securePref = securePref
    }

    constructor(securePref: EncryptedPreferences, key: String, defaultValue: Long)
            : super(securePref.rawPref, key, defaultValue) {
        kind = 1
        this.securePref = securePref
    }

    constructor(securePref: EncryptedPreferences, key: String, defaultValue: String)
            : super(securePref.rawPref, key, defaultValue) {
        kind = 2
        this.securePref = securePref
    }


}
