/*
 * Reads and writes session, profile, filter and reminder values in an encrypted wrapper around the
 * private "prefDHS" file. Most values have both a setX method and a Kotlin property, and @JvmName
 * renames the property accessors so the two forms can coexist on the JVM. The signed_out flag
 * gates the API token: while it is true, setApiJwt and the apiJwt property ignore new tokens.
 */
package app.data

import android.content.Context
import app.secure.EncryptedPreferences
import com.google.gson.Gson
import app.model.UserFilter
import app.model.UserProfile
import com.google.gson.reflect.TypeToken

class PrefsStore(context: Context) {

    @JvmField
    val prefs = EncryptedPreferences(
        context, context.getSharedPreferences("prefDHS", Context.MODE_PRIVATE)
    )
    /**
     * Returns the same instance as prefs, so both names read and write the same store.
     */
    val preferences get() = prefs

    fun clearSession() {
        // The token is set to "" rather than removed, and this write bypasses the signed_out check
        // in setApiJwt. signed_out, the filter keys, the saved profile and filter lists, and the
        // reminder times are left as they are.
        prefs.edit()
            .putString("api_jwt", "")
            .remove("email")
            .remove("first_name")
            .remove("last_name")
            .remove("type")
            .remove("selected_user_id")
            .remove("host_email")
            .remove("conference_id")
            .remove("conference_name")
            .remove("school_id")
            .remove("school_name")
            .remove("message_center_device_id")
            .apply()

    }

    /**
     * all_user_filter_list is not touched, so the saved filter list survives this call.
     */
    fun clearFilters() {
        prefs.edit()
            .remove("filter_agls")
            .remove("filter_type")
            .remove("filter_sy")
            .remove("filter_date")
            .remove("filter_flag")
            .remove("filter_sort_by")
            .remove("filter_grade")
            .apply()
    }

    val conferenceId: String? get() {
        return prefs.getString("conference_id", null)
    }

    val schoolId: String? get() {
        return prefs.getString("school_id", null)
    }

    var hostEmail: String? get() {
        return prefs.getString("host_email", null)
    }
        /**
         * Assigning null stores "", so a later read returns "" rather than null.
         */
        @JvmName("putHostEmail") set(value) = setHostEmail(value ?: "")

    fun setHostEmail(hostEmail: String) {
        prefs.edit().putString("host_email", hostEmail).apply()
    }

    /**
     * The default is "", so a missing key and a cleared session read the same.
     */
    fun getApiJwt(): String? {
        return prefs.getString("api_jwt", "")
    }

    fun setApiJwt(apiJwt: String) {
        // While signed_out is true the new token is dropped silently, so setSignedOut(false) must
        // be called before a token can be stored.
        if (!prefs.getBoolean("signed_out", false)) {
            prefs.edit().putString("api_jwt", apiJwt).apply()
        }
    }

    // the names the Java callers use
    fun setSelectedId(id: Long) = setSelectedUserId(id)
    fun setAccessToken(token: String) = setApiJwt(token)

    fun setSelectedUserId(userId: Long) {
        prefs.edit().putLong("selected_user_id", userId).apply()
    }

    fun setFirstName(value: String) {
        prefs.edit().putString("first_name", value).apply()
    }

    fun setLastName(value: String) {
        prefs.edit().putString("last_name", value).apply()
    }

    fun setEmail(value: String) {
        prefs.edit().putString("email", value).apply()
    }

    /**
     * Unlike the other string setters, this one accepts null and passes it straight to putString.
     */
    fun setType(value: String?) {
        prefs.edit().putString("type", value).apply()
    }

    /**
     * Id and name are written in one edit so that they are applied together.
     */
    fun setConference(id: String, name: String) {
        prefs.edit()
            .putString("conference_id", id)
            .putString("conference_name", name)
            .apply()
    }

    fun setSchool(id: String, name: String) {
        prefs.edit()
            .putString("school_id", id)
            .putString("school_name", name)
            .apply()
    }

    /**
     * The list is serialized with Gson into a JSON array string, and null is stored as "[]", the
     * same as an empty list.
     */
    fun setMultiProfileList(value: List<UserProfile>?) {
        val elem = Gson().toJsonTree(value ?: emptyList<UserProfile>()).asJsonArray
        prefs.edit().putString("multi_profile_list", elem.toString()).apply()
    }

    fun setAllUserFilters(value: List<UserFilter>?) {
        val elem = Gson().toJsonTree(value ?: emptyList<UserFilter>()).asJsonArray
        prefs.edit().putString("all_user_filter_list", elem.toString()).apply()
    }

    fun setSignedOut(signedOut: Boolean) {
        prefs.edit().putBoolean("signed_out", signedOut).apply()
    }

    /**
     * Returns defList when the key is missing, empty or parses to null, and otherwise returns the
     * decoded list. Malformed JSON is not caught, so Gson's JsonSyntaxException propagates to the
     * caller.
     */
    fun getAllUserFilters(defList: List<UserFilter>): List<UserFilter> {
        val sFilterList = prefs.getString("all_user_filter_list", "")
        var filterList: List<UserFilter> = defList
        sFilterList?.let {
            if (it.isNotEmpty()) {
                // The anonymous TypeToken subclass keeps the generic List<UserFilter> type at
                // runtime, so Gson builds UserFilter elements instead of maps.
                val listToken = object : TypeToken<List<UserFilter>>() {}
                val parsed: List<UserFilter>? = Gson().fromJson(sFilterList, listToken.type)
                if (parsed != null) {
                    filterList = parsed
                }
            }
        }

        return filterList
    }

    fun setFilterAgls(value: String) {
        prefs.edit().putString("filter_agls", value).apply()
    }

    fun setFilterSortBy(value: String) {
        prefs.edit().putString("filter_sort_by", value).apply()
    }

    fun setFilterGrade(value: String) {
        prefs.edit().putString("filter_grade", value).apply()
    }

    fun setFilterFlag(value: String) {
        prefs.edit().putString("filter_flag", value).apply()
    }

    fun setFilterType(value: String) {
        prefs.edit().putString("filter_type", value).apply()
    }

    /**
     * Reminder values are only read in this class, and the caller's default is returned while the
     * key is unset.
     */
    fun getReminderHour(defValue: Int): Int {
        return prefs.getInt("reminder_hour", defValue)
    }

    fun getReminderMinute(defValue: Int): Int {
        return prefs.getInt("reminder_minute", defValue)
    }

    /**
     * Property forms of the stored account values, for the callers that assign them.
     */
    var isSignedOut: Boolean
        get() = prefs.getBoolean("signed_out", false)
        @JvmName("putSignedOut") set(value) = setSignedOut(value)

    /**
     * The getter is renamed to apiJwtValue because getApiJwt() already exists with the same
     * signature.
     */
    var apiJwt: String?
        @JvmName("apiJwtValue") get() = getApiJwt()
        /**
         * Goes through setApiJwt, so the signed_out guard applies, and null becomes "".
         */
        @JvmName("putApiJwt") set(value) = setApiJwt(value ?: "")

    var email: String?
        get() = prefs.getString("email", null)
        @JvmName("putEmail") set(value) = setEmail(value ?: "")

    var firstName: String?
        get() = prefs.getString("first_name", null)
        @JvmName("putFirstName") set(value) = setFirstName(value ?: "")

    var lastName: String?
        get() = prefs.getString("last_name", null)
        @JvmName("putLastName") set(value) = setLastName(value ?: "")

    var type: String?
        get() = prefs.getString("type", null)
        /**
         * Null is passed on unchanged, unlike the other string properties.
         */
        @JvmName("putType") set(value) = setType(value)

    var selectedUserId: Long
        get() = prefs.getLong("selected_user_id", -1L)
        @JvmName("putSelectedUserId") set(value) = setSelectedUserId(value)
}
