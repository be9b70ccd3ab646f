/*
 * Gives Gson the generic type List<Roster> for parsing JSON arrays of rosters.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class ScreeningDao : TypeToken<List<Roster>>()
