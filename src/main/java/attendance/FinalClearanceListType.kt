/*
 * Gson TypeToken that keeps the element type of a nullable FinalClearance list.
 */
package attendance

import com.google.gson.reflect.TypeToken

class FinalClearanceListType : TypeToken<List<FinalClearance?>?>()
