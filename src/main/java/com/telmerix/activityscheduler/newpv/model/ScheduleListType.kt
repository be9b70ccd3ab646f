/*
 * Gson TypeToken capturing List<Schedule> so parsed lists keep their Schedule element type.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.reflect.TypeToken

class ScheduleListType: TypeToken<List<Schedule>>() {
}
