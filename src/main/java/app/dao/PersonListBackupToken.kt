/*
 * Gives Gson the generic type List<Person> for reading or writing backup person lists.
 */
package app.dao

import app.model.Person
import com.google.gson.reflect.TypeToken

class PersonListBackupToken : TypeToken<List<Person>>()
