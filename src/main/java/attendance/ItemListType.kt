/*
 * Gson TypeToken that keeps the element type of a nullable Roster list.
 */
package attendance

import app.dao.Roster
import com.google.gson.reflect.TypeToken

class ItemListType : TypeToken<List<Roster?>?>()
