package text.util

import java.math.BigDecimal

/**
 * Shows a score the way it is typed: up to three decimals, no trailing zeros ("12.000" gives "12",
 * "7.50" gives "7.5"). Text that is not a number is shown as it is, and null as "".
 */
object ScoreFormatter {

    @JvmStatic
    fun formatScore(score: String?): String {
        val text = score?.trim() ?: return ""
        val number = text.toBigDecimalOrNull() ?: return text
        return number.setScale(3, java.math.RoundingMode.HALF_EVEN).stripTrailingZeros()
            .let { if (it.compareTo(BigDecimal.ZERO) == 0) BigDecimal.ZERO else it }.toPlainString()
    }

    @JvmStatic
    fun format(score: String?): String = formatScore(score)
}
