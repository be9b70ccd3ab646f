package app.screening

import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * Publishes the signed-in user from FirebaseAuth while observed.
 */
class CurrentUserLiveData : MutableLiveData<FirebaseUser>() {
    val auth = FirebaseAuth.getInstance()
    val authStateListener = FirebaseAuth.AuthStateListener { value = it.currentUser }

    override fun onActive() {
        // Emits the current user before any auth callback arrives.
        value = auth.currentUser
        auth.addAuthStateListener(authStateListener)
    }

    override fun onInactive() {
        // Unregisters the listener once no active observers remain.
        auth.removeAuthStateListener(authStateListener)
    }
}
