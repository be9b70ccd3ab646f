/*
 * Gson TypeToken capturing List<Schedule>, the same type that ScheduleListType captures.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.reflect.TypeToken

class ScheduleListCacheType: TypeToken<List<Schedule>>() {
}
