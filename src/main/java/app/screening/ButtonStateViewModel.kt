package app.screening

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the enabled flags for a save button and a cancel button.
 */
class ButtonStateViewModel : ViewModel() {
    val saveEnabled = MutableLiveData<Boolean>()
    val cancelEnabled = MutableLiveData<Boolean>()

}
