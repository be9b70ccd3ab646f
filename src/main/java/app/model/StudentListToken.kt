/*
 * Captures the same generic type as PersonListToken, List<Person>, for parsing a JSON array of
 * person records.
 */
package app.model

import com.google.gson.reflect.TypeToken

class StudentListToken : TypeToken<List<Person>>()
