/*
 * Pairs a question id with its position for serialization as mob_question_id and mob_order; both
 * fields are private and fixed once built, and equality compares just those two.
 */
package app.model

import com.google.gson.annotations.SerializedName

class SortQuestion constructor(id: String, order: Int) {
    @SerializedName("mob_question_id")
    private val questionId: String
    @SerializedName("mob_order")
    private val order: Int

    override fun toString(): String = "SortQuestion(id=$questionId, order=$order)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SortQuestion) return false

        if (questionId != other.questionId) return false
        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        var result = questionId.hashCode()
        result = 31 * result + order
        return result
    }

    /**
     * The constructor parameters are not properties, so this block copies them into the declared
     * fields.
     */
    init {
        questionId = id
        this.order = order
    }
}
