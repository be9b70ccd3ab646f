/*
 * Gives Gson the generic type List<MCSchoolYear>, so parsed school-year lists keep their element
 * type.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class MCSchoolYearListToken : TypeToken<List<MCSchoolYear>>()
