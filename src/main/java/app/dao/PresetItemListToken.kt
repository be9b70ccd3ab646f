/*
 * Captures List<DateMark> so Gson can decode arrays of DateMark.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class PresetItemListToken: TypeToken<List<DateMark>>()
