/*
 * Carries the generic type List<ScreeningEntry> so Gson can deserialize such lists.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.reflect.TypeToken
import app.model.ScreeningEntry

class ScreeningSettingListToken : TypeToken<List<ScreeningEntry>>()
