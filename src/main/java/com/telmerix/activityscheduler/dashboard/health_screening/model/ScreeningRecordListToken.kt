/*
 * Carries the generic type List<Person> so Gson can deserialize such lists.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.reflect.TypeToken
import app.model.Person

class ScreeningRecordListToken : TypeToken<List<Person>>()
