/*
 * Holds the screening form's inputs as LiveData and derives validity and submit-button state from
 * them. Two mediators flag a missing type value when the role is staff or Other. submitEnabled is
 * recomputed from canSubmit, firstName, role and both flags whenever any of them changes. Sources
 * are attached in init and detached again in onCleared.
 */
package app.screening

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

class ScreeningFormViewModel : ViewModel() {
    /**
     * Exposed both as a Java field and through getFirstName, which returns the same
     * MutableLiveData.
     */
    @JvmField
    val firstName = MutableLiveData<String>()
    fun getFirstName() = firstName
    val typeA = MutableLiveData<String>()
    val typeB = MutableLiveData<String>()
    val role = MutableLiveData<String>()

    val firstNameValid: LiveData<Boolean> = firstName.map(FirstNameRule::validate)
    val typeAIsStaff = MediatorLiveData<Boolean>()
    val typeBIsStaff = MediatorLiveData<Boolean>()
    val roleValid: LiveData<Boolean> = role.map(RoleRule::validate)

    @JvmField
    val canSubmit = MutableLiveData<Boolean>()
    fun getCanSubmit() = canSubmit
    val submitEnabled = MediatorLiveData<Boolean>()

    init {
        typeAIsStaff.addSource(typeA) { updateTypeAFlag() }
        typeAIsStaff.addSource(role) { updateTypeAFlag() }

        typeBIsStaff.addSource(typeB) { updateTypeBFlag() }
        typeBIsStaff.addSource(role) { updateTypeBFlag() }

        submitEnabled.addSource(canSubmit) { updateSubmitEnabled() }
        submitEnabled.addSource(firstName) { updateSubmitEnabled() }
        submitEnabled.addSource(typeAIsStaff) { updateSubmitEnabled() }
        submitEnabled.addSource(typeBIsStaff) { updateSubmitEnabled() }
        submitEnabled.addSource(role) { updateSubmitEnabled() }
    }

    override fun onCleared() {
        typeAIsStaff.removeSource(typeA)
        typeAIsStaff.removeSource(role)
        typeBIsStaff.removeSource(typeB)
        typeBIsStaff.removeSource(role)
        submitEnabled.removeSource(canSubmit)
        submitEnabled.removeSource(firstName)
        submitEnabled.removeSource(typeAIsStaff)
        submitEnabled.removeSource(typeBIsStaff)
        submitEnabled.removeSource(role)
    }

    /**
     * The flag stays null until both typeA and role have values; the role comparison ignores case.
     * For example, typeA "" with role "STAFF" gives true, while typeA "x" or role "Parent" gives
     * false.
     */
    fun updateTypeAFlag() {
        typeAIsStaff.value = typeA.value?.let { tA ->
            role.value?.let { r ->
                tA.isEmpty().and(r.lowercase() == "staff".lowercase()
                        || r.lowercase() == "Other".lowercase())
            }
        }
    }

    fun updateTypeBFlag() {
        typeBIsStaff.value = typeB.value?.let { tB ->
            role.value?.let { r ->
                tB.isEmpty().and(r.lowercase() == "staff".lowercase()
                        || r.lowercase() == "Other".lowercase())
            }
        }
    }

    /**
     * When canSubmit is not true, only a non-empty first name matters. When it is true, role must
     * also be non-empty and both flags must be exactly false, so a null flag from an unset type or
     * role keeps submit disabled.
     */
    fun updateSubmitEnabled() {
        if (canSubmit.value == true) {
            // Both names and roles must be filled, and neither type may be missing where required
            submitEnabled.value = (firstName.value?.let {
                it.count() > 0
            } ?: false).and(role.value?.let {
                it.count() > 0
            } ?: false).and(
                    typeAIsStaff.value == false &&
                            typeBIsStaff.value == false)
        } else {
            submitEnabled.value = firstName.value?.let {
                it.count() > 0
            } ?: false
        }
    }
}
