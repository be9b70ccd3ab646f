/*
 * Gives Gson the generic type List<Score>, so parsed score lists keep their element type.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class ScoreListToken : TypeToken<List<Score>>()
