/*
 * Declares storage operations for Person records: bulk and single insert, a delete-all that
 * returns a count, and a read of all rows as observable LiveData.
 */
package app.model

import androidx.lifecycle.LiveData

interface PersonDao {

    fun insertAll(persons: List<Person>)

    fun deleteAll(): Int

    fun insert(person: Person)

    fun getAll(): LiveData<List<Person>>

}
