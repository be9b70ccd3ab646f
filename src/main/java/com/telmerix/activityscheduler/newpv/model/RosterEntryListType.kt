/*
 * Captures List<Roster> as a Gson TypeToken so roster lists keep their element type.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.reflect.TypeToken
import app.dao.Roster

class RosterEntryListType: TypeToken<List<Roster>>() {
}
