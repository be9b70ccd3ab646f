package app.form

import app.model.School2
import app.observers.FirstIdFormatter
import app.observers.SecondIdFormatter

/**
 * A school's conference id and school id as request text, for Kotlin callers.
 */
fun School2.toFirstIdString(): String = FirstIdFormatter.toFirstIdString(this)

fun School2.toSecondIdString(): String = SecondIdFormatter.toSecondIdString(this)
