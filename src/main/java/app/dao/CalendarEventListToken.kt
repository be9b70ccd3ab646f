/*
 * Gives Gson the generic type List<CalendarEvent>, so parsed event lists keep their element type.
 */
package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

class CalendarEventListToken : TypeToken<List<CalendarEvent>>()
