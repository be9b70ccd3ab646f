/*
 * Captures the full generic type List<MobOption> so Gson can parse a JSON array into that list.
 */
package app.model

import com.google.gson.reflect.TypeToken

class MobOptionListToken : TypeToken<List<MobOption>>()
