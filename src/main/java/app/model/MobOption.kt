/*
 * Pairs a submitted value with its display text; string conversion yields the text, and two
 * options are equal only when both match.
 */
package app.model

import com.google.gson.annotations.SerializedName

class MobOption(
        @SerializedName("mob_value")
        val value: String,
        @SerializedName("mob_text")
        val text: String
) {
    override fun toString(): String = text

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobOption) return false

        if (value != other.value) return false
        if (text != other.text) return false

        return true
    }

    /**
     * For value a and text b this gives 31 * 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }
}
