package app.screening

/**
 * The checks of the sign-in form: a first name and a member type are filled in when they hold more
 * than blanks.
 */
object FirstNameRule {
    fun validate(value: String): Boolean = value.isNotBlank()
}

object RoleRule {
    fun validate(value: String): Boolean = value.isNotBlank()
}
