/*
 * Captures List<Standing> as a Gson TypeToken so standing lists keep their element type.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.reflect.TypeToken
import app.dao.Standing

class StandingEntryListType: TypeToken<List<Standing>>() {
}
