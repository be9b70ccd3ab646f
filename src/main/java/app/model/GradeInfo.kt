package app.model

/** A grade that is not a number (e.g. "K"), as the screening detail shows it. */
data class GradeInfo(val name: String?)
