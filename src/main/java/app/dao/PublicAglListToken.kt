/*
 * Captures List<Schedule> so Gson can decode arrays of Schedule.
 */
package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.Schedule

class PublicAglListToken: TypeToken<List<Schedule>>()
