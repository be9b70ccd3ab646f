/*
 * Holds a person's student number and an optional grade, which Gson fills from the
 * mob_student_number and mob_grade keys.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName(value = "mob_student_number")
    val studentNumber: String,
    @SerializedName(value = "mob_grade")
    val grade: String? = null,
)
