/*
 * Gives Gson the generic type List<School>, so parsed school lists keep their element type.
 */
package app.dao

import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.School

class SchoolListToken: TypeToken<List<School>>()
