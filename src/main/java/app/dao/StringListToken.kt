/*
 * Gives Gson the generic type List<String>, so parsed arrays come back as Kotlin string lists.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>()
