/*
 * Gives Gson the full generic type List<CalendarEvent>, which erasure otherwise hides.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.reflect.TypeToken

class CalendarEventListType : TypeToken<List<CalendarEvent>>() {
}
