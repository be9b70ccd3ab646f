/*
 * Models one screening question as parsed from mob_ JSON fields, with value equality over all
 * sixteen constructor fields and a matching hash. Read-only aliases give id, title, sortOrder and
 * flagCondition, and requireResponse mirrors isRequireResponse in both directions. Because the
 * constructor has no defaults, copy passes every unchanged field through and lets only
 * requireResponse, rangeFrom and rangeTo be replaced, leaving the original untouched.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ScreeningQuestion(
        @SerializedName("mob_question_id")
        val questionId: Int,
        @SerializedName("mob_setting_id")
        val settingId: Int,
        @SerializedName("mob_text")
        var text: String,
        @SerializedName("mob_is_enabled")
        var isEnabled: Boolean,
        @SerializedName("mob_ord")
        var order: Int,
        @SerializedName("mob_is_default")
        val isDefault: Boolean,
        @SerializedName("mob_is_require_response")
        var isRequireResponse: Boolean,
        @SerializedName("mob_type")
        var type: String,
        @SerializedName("mob_boolean_flag_condition")
        var booleanFlagCondition: String,
        @SerializedName("mob_numeric_flag_condition")
        var numericFlagCondition: String,
        @SerializedName("mob_status")
        val status: String,
        @SerializedName("mob_range_from")
        var rangeFrom: Int,
        @SerializedName("mob_range_to")
        var rangeTo: Int,
        @SerializedName("mob_unit")
        val unit: String,
        @SerializedName("mob_instructions")
        var instructions: String,
        @SerializedName("mob_code")
        val code: String
) {
    /**
     * A raw triple-quoted string, so the dollar templates are still expanded but no escapes are
     * processed; questionId prints under the label id.
     */
    override fun toString(): String = """ScreeningQuestion(id=$questionId, settingId=$settingId, text=$text, isEnabled=$isEnabled, order=$order, isDefault=$isDefault, isRequireResponse=$isRequireResponse, type=$type, booleanFlagCondition=$booleanFlagCondition, numericFlagCondition=$numericFlagCondition, status=$status, rangeFrom=$rangeFrom, rangeTo=$rangeTo, unit=$unit, instructions=$instructions, code=$code)"""

    /**
     * Every field is compared, the mutable ones included, so changing text, order or any other var
     * field changes both equality and hash; a question held in a hash set or used as a map key
     * should not be edited there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ScreeningQuestion) return false

        if (questionId != other.questionId) return false
        if (settingId != other.settingId) return false
        if (text != other.text) return false
        if (isEnabled != other.isEnabled) return false
        if (order != other.order) return false
        if (isDefault != other.isDefault) return false
        if (isRequireResponse != other.isRequireResponse) return false
        if (type != other.type) return false
        if (booleanFlagCondition != other.booleanFlagCondition) return false
        if (numericFlagCondition != other.numericFlagCondition) return false
        if (status != other.status) return false
        if (rangeFrom != other.rangeFrom) return false
        if (rangeTo != other.rangeTo) return false
        if (unit != other.unit) return false
        if (instructions != other.instructions) return false
        if (code != other.code) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals, booleans as 1 or 0; a question with id 1 and
     * setting 2 starts at 31 * 1 + 2 = 33 before the text hash is added.
     */
    override fun hashCode(): Int {
        var result = questionId
        result = 31 * result + settingId
        result = 31 * result + text.hashCode()
        result = 31 * result + (if (isEnabled) 1 else 0)
        result = 31 * result + order
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + (if (isRequireResponse) 1 else 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + booleanFlagCondition.hashCode()
        result = 31 * result + numericFlagCondition.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + rangeFrom
        result = 31 * result + rangeTo
        result = 31 * result + unit.hashCode()
        result = 31 * result + instructions.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    /**
     * These aliases only read the stored fields; there is no separate state behind them.
     */
    val id: Int get() = questionId
    val title: String get() = text
    val sortOrder: Int get() = order
    val flagCondition: String get() = booleanFlagCondition
    fun isActive(): Boolean = isEnabled

    /**
     * isRequireResponse already produces a JVM setter named setRequireResponse, so this property's
     * setter is renamed to avoid a clashing signature; setting either property changes the same
     * field.
     */
    @set:JvmName("setRequireResponseFlag")
    var requireResponse: Boolean
        get() = isRequireResponse
        set(value) { isRequireResponse = value }

    /**
     * A copy to edit; the given fields replace the question's own.
     */
    fun copy(
        requireResponse: Boolean = isRequireResponse, rangeFrom: Int = this.rangeFrom, rangeTo: Int = this.rangeTo
    ) = ScreeningQuestion(
        questionId, settingId, text, isEnabled, order, isDefault, requireResponse, type, booleanFlagCondition,
        numericFlagCondition, status, rangeFrom, rangeTo, unit, instructions, code
    )
}
