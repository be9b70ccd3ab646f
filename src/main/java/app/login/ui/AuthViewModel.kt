package app.login.ui

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.telmerix.activityscheduler.newpv.model.Repository
import com.telmerix.activityscheduler.newpv.model.School

/**
 * Form state of the newpv login screen (username, password, version line) and of its reset-password
 * screen (e-mail and the school to reset it for). The reset screen reads the e-mail as inputText
 * and resetEmail, and the school name as hintText.
 */
class AuthViewModel(@JvmField val repository: Repository) : ViewModel() {

    @JvmField val username = MutableLiveData<String>()
    @JvmField val password = MutableLiveData<String>()

    /** True while the field is empty (once something was typed). */
    @JvmField val usernameError: LiveData<Boolean> = username.map { it.isEmpty() }
    @JvmField val passwordError: LiveData<Boolean> = password.map { it.isEmpty() }

    private var versionText: String = ""

    @JvmField val email = MutableLiveData<String>()
    @JvmField val inputText = email
    @JvmField val resetEmail: LiveData<String> = email

    /** True while the typed text is not an e-mail address. */
    @JvmField val hasError: LiveData<Boolean> = email.map { !Patterns.EMAIL_ADDRESS.matcher(it).matches() }

    /** The school picked for the reset; null means the school set up on this device. */
    @JvmField val selectedSchool = MutableLiveData<School>()
    @JvmField val schoolName = MutableLiveData(repository.schoolName)
    @JvmField val hintText: LiveData<String> = schoolName

    fun getUsername(): MutableLiveData<String> = username

    fun getPassword(): MutableLiveData<String> = password

    fun getUsernameError(): LiveData<Boolean> = usernameError

    fun getPasswordError(): LiveData<Boolean> = passwordError

    fun getVersion(): String = versionText

    fun setVersion(version: String) {
        versionText = version
    }
}
