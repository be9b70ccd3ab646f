/*
 * Gson TypeToken that keeps the element type of a nullable AttendanceBook list, so a JSON array
 * parses into records.
 */
package attendance

import com.google.gson.reflect.TypeToken

class AttendanceBookListType : TypeToken<List<AttendanceBook?>?>()
