/*
 * Gives Gson the generic type List<Schedule>, so parsed schedule lists keep their element type.
 */
package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.Schedule

class ScheduleListToken : TypeToken<List<Schedule>>()
