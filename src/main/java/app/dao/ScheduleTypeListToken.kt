package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.Schedule

/**
 * Captures the same List<Schedule> type as PublicAglListToken does.
 */
class ScheduleTypeListToken: TypeToken<List<Schedule>>()
