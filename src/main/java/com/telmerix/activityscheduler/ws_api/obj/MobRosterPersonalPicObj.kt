/*
 * Holds one roster picture record parsed by Gson from keys prefixed with mob_, with all ten values
 * kept as nullable Strings. The class extends ListItem and implements Serializable, so instances
 * fit ListItem lists and Java serialization. equals, hashCode and toString cover the same ten
 * fields, so records parsed from identical JSON compare equal and hash alike.
 */
package com.telmerix.activityscheduler.ws_api.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.model.ListItem

class MobRosterPersonalPicObj : ListItem(), Serializable {

    /**
     * Gson fills these fields through their SerializedName keys, so renaming a property is
     * harmless but changing a key string breaks parsing. Nothing in this class assigns them, so a
     * key absent from the JSON leaves its field null.
     */
    @SerializedName("mob_id")
    private var id: String? = null

    @SerializedName("mob_conference_id")
    private var conferenceId: String? = null

    @SerializedName("mob_school_id")
    private var mobSchoolId: String? = null

    @SerializedName("mob_student_id")
    private var mobStudentId: String? = null

    @SerializedName("mob_activity_id")
    private var mobActivityId: String? = null

    @SerializedName("mob_gender_id")
    private var mobGenderId: String? = null

    @SerializedName("mob_level_id")
    private var mobLevelId: String? = null

    @SerializedName("mob_school_year")
    private var mobSchoolYear: String? = null

    @SerializedName("mob_url_picture")
    private var mobUrlPicture: String? = null

    @SerializedName("mob_date_modified")
    private var mobDateModified: String? = null

    /**
     * Compares the ten fields declared here, with null equal to null; no state from ListItem takes
     * part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobRosterPersonalPicObj) return false

        if (id != other.id) return false
        if (conferenceId != other.conferenceId) return false
        if (mobSchoolId != other.mobSchoolId) return false
        if (mobStudentId != other.mobStudentId) return false
        if (mobActivityId != other.mobActivityId) return false
        if (mobGenderId != other.mobGenderId) return false
        if (mobLevelId != other.mobLevelId) return false
        if (mobSchoolYear != other.mobSchoolYear) return false
        if (mobUrlPicture != other.mobUrlPicture) return false
        if (mobDateModified != other.mobDateModified) return false

        return true
    }

    /**
     * Returns the same field that getUrlPicture returns.
     */
    fun getMobUrlPicture(): String? {
        return mobUrlPicture
    }

    /** The picture URL under the name the roster screens read. */
    fun getUrlPicture(): String? = mobUrlPicture

    /**
     * A null field hashes as 0, consistent with equals, which treats null as equal to null.
     */
    override fun hashCode(): Int {
        // With every field null, the result is 0. Otherwise each step multiplies by 31 and adds
        // the next field's hash, wrapping on Int overflow, which keeps equal objects at equal
        // hashes.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (conferenceId?.hashCode() ?: 0)
        result = 31 * result + (mobSchoolId?.hashCode() ?: 0)
        result = 31 * result + (mobStudentId?.hashCode() ?: 0)
        result = 31 * result + (mobActivityId?.hashCode() ?: 0)
        result = 31 * result + (mobGenderId?.hashCode() ?: 0)
        result = 31 * result + (mobLevelId?.hashCode() ?: 0)
        result = 31 * result + (mobSchoolYear?.hashCode() ?: 0)
        result = 31 * result + (mobUrlPicture?.hashCode() ?: 0)
        result = 31 * result + (mobDateModified?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all ten fields in declaration order, the picture URL included, and prints null fields
     * as null.
     */
    override fun toString(): String {
        return "MobRosterPersonalPicObj(id=$id, conferenceId=$conferenceId, " +
                "mobSchoolId=$mobSchoolId, mobStudentId=$mobStudentId, " +
                "mobActivityId=$mobActivityId, mobGenderId=$mobGenderId, " +
                "mobLevelId=$mobLevelId, mobSchoolYear=$mobSchoolYear, " +
                "mobUrlPicture=$mobUrlPicture, mobDateModified=$mobDateModified)"
    }

}
