/*
 * Gives Gson the generic type List<CalendarEvent> for reading or writing backup event lists.
 */
package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

class CalendarEventListBackupToken : TypeToken<List<CalendarEvent>>()
