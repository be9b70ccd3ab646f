/*
 * Gives Gson the full generic type List<Activity>, so parsed lists keep their element type.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class ActivityListToken : TypeToken<List<Activity>>()
