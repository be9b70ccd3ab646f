/*
 * Captures the full generic type List<BlacklistEntry> so Gson can parse a JSON array into that
 * list.
 */
package app.model

import com.google.gson.reflect.TypeToken

class BlacklistEntryListToken : TypeToken<List<BlacklistEntry>>()
