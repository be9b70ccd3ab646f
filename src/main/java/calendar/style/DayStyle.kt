package calendar.style

/**
 * How a marked day is drawn in the month calendar.
 */
enum class DayStyle {
    Default
}
