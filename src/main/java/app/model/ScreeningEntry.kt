package app.model

import com.google.gson.annotations.SerializedName

/**
 * One health screening, as the server sends it and as the screening_entries table keeps it. sid is
 * the local row id; the server never sends it. flag holds a ScreeningFlag ordinal: 0 red flag,
 * 3 not cleared, 5 no submission, 7 cleared, 9 no red flag.
 */
data class ScreeningEntry(
    var sid: Int,
    @SerializedName("mob_screening_id")
    val screeningId: Int,
    @SerializedName("mob_participant_type")
    val participantType: String?,
    @SerializedName("mob_student_id")
    val studentId: Int?,
    @SerializedName("mob_user_id")
    val userId: Int?,
    @SerializedName("mob_first_name")
    val firstName: String?,
    @SerializedName("mob_last_name")
    val lastName: String?,
    @SerializedName("mob_email")
    val email: String?,
    @SerializedName("mob_flag")
    val flag: Int,
    @SerializedName("mob_screening_date")
    val screeningDate: String?,
    @SerializedName("mob_submission_date")
    val submissionDate: String?,
    @SerializedName("mob_update_date")
    val updateDate: String?,
    @SerializedName("mob_last_update_by")
    val lastUpdateBy: String?,
    @SerializedName("mob_data")
    val data: List<ScreeningAnswer>?,
    @SerializedName("mob_img_url")
    val imgUrl: String?,
    @SerializedName("mob_comment")
    val comment: String?,
    @SerializedName("mob_active_student_email")
    val activeStudentEmail: String?,
    @SerializedName("mob_metadata")
    val metadata: Metadata?,
) {
    /** The server's id of this screening. */
    val id: Int get() = screeningId
    val value: Int get() = screeningId

    val answers: List<ScreeningAnswer>? get() = data

    /** The ScreeningFlag ordinal, under the names the screens and rows read it by. */
    val status: Int get() = flag
    val kind: Int get() = flag

    val type: String? get() = participantType
    val title: String get() = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
    val note: String? get() = comment

    /** ISO-8601 dates: the day screened, and the time the form was sent. */
    val date: String? get() = screeningDate
    val scheduledTime: String? get() = screeningDate
    val fallbackDateTime: String? get() = screeningDate
    val dateTime: String? get() = submissionDate
    val submissionTime: String? get() = submissionDate

    /** Shown after the name: the participant type, or null for students (their number shows). */
    val identifier: Any? get() = participantType?.takeIf { it != "student" }

    /** The first numeric answer (the temperature) and its unit. */
    val resultValue: String get() = data?.firstOrNull { it.type == "numeric" }?.text.orEmpty()
    val resultSuffix: String get() = "\u00b0F"

    /** The participant's grade: a number when it is one, else its text (GradeInfo), null when unknown. */
    val grade: Int? get() = metadata?.grade?.toIntOrNull()
    val gradeInfo: GradeInfo? get() = metadata?.grade?.let { GradeInfo(it) }

    /** Shown as the ID: a student's number, else the user id; alternateInfo is the student id. */
    val info: String? get() = if (participantType == "student") metadata?.studentNumber?.takeIf { it.isNotEmpty() }
        else userId?.takeIf { it != 0 }?.toString()
    val alternateInfo: String? get() = studentId?.takeIf { it != 0 }?.toString()
    val userType: String? get() = participantType

    /** The e-mail that sent or last changed the screening, and when it was sent / last changed. */
    val submitter: String? get() = lastUpdateBy
    val createdAt: String? get() = submissionDate
    val updatedAt: String? get() = updateDate
}
