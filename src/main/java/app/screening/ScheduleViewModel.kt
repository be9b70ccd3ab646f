/*
 * Holds the schedule list, the selected id and a loading flag.
 */
package app.screening

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.model.ScreeningEntry

class ScheduleViewModel : ViewModel() {
    val items = MutableLiveData<List<ScreeningEntry>>()
    val selectedId = MutableLiveData<Int>()
    /**
     * The lookup runs only when selectedId changes and reads items at that moment, so items must
     * be set first. It gives null when no entry, or more than one entry, has that id.
     */
    val selectedItem: LiveData<ScreeningEntry?> = selectedId.map { id ->
        items.value?.singleOrNull { it.id == id }
    }
    val loading = MutableLiveData<Boolean>()
}
