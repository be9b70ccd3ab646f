package app.screening

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.JwtClaims

/**
 * Form input for registration; every field stays null until the view sets it.
 */
class RegistrationViewModel : ViewModel() {
    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val agreedToTerms = MutableLiveData<Boolean>()
    val selectedSchool = MutableLiveData<JwtClaims>()
}
