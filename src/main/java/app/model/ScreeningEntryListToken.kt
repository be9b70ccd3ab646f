/*
 * Captures the full generic type List<ScreeningEntry> so Gson can parse a JSON array of entries.
 */
package app.model

import com.google.gson.reflect.TypeToken

class ScreeningEntryListToken : TypeToken<List<ScreeningEntry>>()
