package app.screening

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Enables submit only when two password entries are both non-empty and identical.
 */
class ConfirmPasswordViewModel : ViewModel() {
    val newPassword = MutableLiveData<String>()
    val confirmPassword = MutableLiveData<String>()

    val newPasswordValid = MutableLiveData<Boolean>()
    val confirmPasswordValid = MutableLiveData<Boolean>()
    val submitEnabled = MediatorLiveData<Boolean>()

    init {
        // Either entry changing recomputes submitEnabled.
        submitEnabled.addSource(newPassword) { updateSubmitEnabled() }
        submitEnabled.addSource(confirmPassword) { updateSubmitEnabled() }
    }

    fun updateSubmitEnabled() {
        // orEmpty treats null as empty. So "abc" and "abc" gives true, while "abc" and "" or "abc"
        // and "abd" gives false.
        submitEnabled.value = newPassword.value.orEmpty().isEmpty().not() &&
                confirmPassword.value.orEmpty().isEmpty().not() &&
                newPassword.value == confirmPassword.value
    }

}
