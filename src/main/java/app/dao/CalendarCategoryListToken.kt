/*
 * Captures the List<Category> type so Gson can decode category arrays.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class CalendarCategoryListToken: TypeToken<List<Category>>()
