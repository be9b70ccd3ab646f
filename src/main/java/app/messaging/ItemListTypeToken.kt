/*
 * Captures the generic type List<Person> so Gson can parse Person lists.
 */
package app.messaging

import app.model.Person
import com.google.gson.reflect.TypeToken

class ItemListTypeToken : TypeToken<List<Person>>()
