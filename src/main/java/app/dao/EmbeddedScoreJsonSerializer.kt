/*
 * Turns a list of EmbeddedScore into a JSON string with Gson, using a nested token to keep the
 * list's element type.
 */
package app.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore

class EmbeddedScoreJsonSerializer {

    fun toJson(objects: List<EmbeddedScore>?): String {
        // A null list gives an empty string rather than null, while an empty list gives [].
        return if (objects != null){
            var type = EmbeddedScoreListToken().type
            val gson = Gson()
            gson.toJson(objects,type)
        }else{
            ""
        }

    }

    class EmbeddedScoreListToken: TypeToken<List<EmbeddedScore>>()

}
