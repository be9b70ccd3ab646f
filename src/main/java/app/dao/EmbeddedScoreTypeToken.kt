/*
 * Gives Gson the generic type List<EmbeddedScore> for parsing lists of embedded scores.
 */
package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore

class EmbeddedScoreTypeToken : TypeToken<List<EmbeddedScore>>()
