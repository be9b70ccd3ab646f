/*
 * Gson TypeToken that keeps the element type of a nullable CalendarEvent list.
 */
package attendance

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

class CalendarEventListType : TypeToken<List<CalendarEvent?>?>()
