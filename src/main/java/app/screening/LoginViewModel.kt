/*
 * Tracks email, password and pin input and derives a submit flag from it.
 */
package app.screening

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel() {
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val pin = MutableLiveData<String>()

    /**
     * Each map yields true when its text is empty.
     */
    val emailEmpty: LiveData<Boolean> = email.map { text -> text.isEmpty() }
    val passwordEmpty: LiveData<Boolean> = password.map { text -> text.isEmpty() }
    val pinEmpty: LiveData<Boolean> = pin.map { text -> text.isEmpty() }
    val canSubmit = MediatorLiveData<Boolean>()

    init {
        // Only the email and password flags feed canSubmit.
        canSubmit.addSource(emailEmpty) { updateCanSubmit() }
        canSubmit.addSource(passwordEmpty) { updateCanSubmit() }
    }

    fun updateCanSubmit() {
        // Comparing with false makes a flag that has not been set yet count as not ready.
        canSubmit.value = emailEmpty.value == false && passwordEmpty.value == false
    }
}
