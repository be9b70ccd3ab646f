package app.form

import app.model.School2
import app.observers.ConferenceIdFormatter
import app.observers.SchoolIdFormatter

/**
 * A school's conference id and school id as request text, for Kotlin callers.
 */
fun School2.toConferenceIdString(): String = ConferenceIdFormatter.toConferenceIdString(this)

fun School2.toSchoolIdString(): String = SchoolIdFormatter.toSchoolIdString(this)
