package app.screening

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.JwtClaims

/**
 * Holds registration form fields as LiveData.
 */
class RegistrationViewModel : ViewModel() {
    @JvmField
    val firstName = MutableLiveData<String>()
    fun getFirstName() = firstName
    @JvmField
    val lastName = MutableLiveData<String>()
    fun getLastName() = lastName
    @JvmField
    val email = MutableLiveData<String>()
    fun getEmail() = email
    @JvmField
    val phone = MutableLiveData<String>()
    fun getPhone() = phone
    @JvmField
    val agreedToTerms = MutableLiveData<Boolean>()
    fun getAgreedToTerms() = agreedToTerms
    @JvmField
    val selectedSchool = MutableLiveData<JwtClaims>()
}
