/*
 * Describes one person record that Gson fills from mob_-prefixed JSON keys. Id, names and type are
 * non-null. Contact emails, metadata, conference and school values are nullable and can be absent.
 * The nested Metadata object is parsed from the mob_meta_data value.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class Person(
    @SerializedName(value = "mob_id")
    val id: Long,
    @SerializedName(value = "mob_first_name")
    val firstName: String,
    @SerializedName(value = "mob_last_name")
    val lastName: String,
    @SerializedName(value = "mob_email")
    val email: String?,
    @SerializedName(value = "mob_parent_email")
    val parentEmail: String?,
    @SerializedName(value = "mob_type")
    val type: String,
    @SerializedName(value = "mob_meta_data")
    val metaData: Metadata?,
    @SerializedName(value = "mob_conf_genie")
    val confGenie: String?,
    @SerializedName(value = "mob_conf_name")
    val confName: String?,
    @SerializedName(value = "mob_school_id")
    val schoolId: String?,
    @SerializedName(value = "mob_school_name")
    val schoolName: String?,
) {
    /**
     * Gives the display text with a single space between the names, so firstName "Ann" and
     * lastName "Lee" yield "Ann Lee".
     */
    override fun toString(): String = "$firstName $lastName"
}
