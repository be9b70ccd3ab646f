/*
 * Captures the full generic type List<School2> so Gson can parse a JSON array of schools.
 */
package app.model

import com.google.gson.reflect.TypeToken

class SchoolListToken : TypeToken<List<School2>>()
