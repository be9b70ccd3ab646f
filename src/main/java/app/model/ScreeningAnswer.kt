/*
 * Models one answer to a screening question. Gson reads either mob_-prefixed or plain keys, for
 * example question_id or mob_question_id, and writes only the mob_ names. Under @Expose rules,
 * question text and flag are read but never written, and they default to empty strings.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ScreeningAnswer(
    @Expose
    @SerializedName(value = "mob_question_id", alternate = ["question_id"])
    val id: Int,
    @Expose
    @SerializedName(value = "mob_answer_type", alternate = ["answer_type"])
    val type: String,
    @Expose
    @SerializedName(value = "mob_answer_text", alternate = ["answer_text"])
    val text: String,
    @Expose(serialize = false, deserialize = true)
    @SerializedName(value = "mob_question_text", alternate = ["question_text"])
    val question: String = "",
    @Expose(serialize = false, deserialize = true)
    @SerializedName(value = "mob_answer_flag", alternate = ["answer_flag"])
    val flag: String = "",
) {
    override fun toString(): String =
        "ScreeningAnswer(id=$id, type=$type, text=$text, question=$question, flag=$flag)"

    // The same values under the names the screening form reads.
    val questionId: Int get() = id
    /**
     * These getters have no backing field, so Gson neither reads nor writes them. Both label and
     * questionText return question, and both value and answerText return text.
     */
    val questionText: String get() = question
    val answerText: String get() = text
    val label: String get() = question
    val value: String get() = text
    val flagCondition: String get() = flag
}
