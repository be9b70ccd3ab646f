/*
 * Gives Gson the full generic type List<ScreeningSetting> for parsing a JSON array.
 */
package app.model

import com.google.gson.reflect.TypeToken

class SchoolYearListToken : TypeToken<List<ScreeningSetting>>()
