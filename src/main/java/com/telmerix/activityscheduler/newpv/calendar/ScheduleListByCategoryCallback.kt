/*
 * Turns a schedule-list API response into one comma-joined string of each schedule's agl, with a
 * null agl as an empty entry; for example "A", null, "B" gives "A,,B". A failed response or
 * non-list data yields "".
 */
package com.telmerix.activityscheduler.newpv.calendar

import app.net.json.ApiResponse
import com.telmerix.activityscheduler.newpv.model.Schedule

class ScheduleListByCategoryCallback(val callback: (String) -> Unit)
    : (ApiResponse) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(response: ApiResponse) {
        if (response.success) {
            (response.data as? List<Schedule>)?.let {
                val aglList = it.joinToString(",") { schedule -> schedule.agl.orEmpty() }

                callback(aglList)
            } ?: callback("")
        } else {
            callback("")
        }
    }
}
