/*
 * Carries the generic type List<MobSchoolInfo> so Gson can deserialize such lists.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.reflect.TypeToken
import app.model.MobSchoolInfo

class ScreeningItemListToken : TypeToken<List<MobSchoolInfo>>()
