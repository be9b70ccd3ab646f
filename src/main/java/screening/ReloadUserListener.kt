package screening

import android.view.View
import app.databinding.EditFormBinding
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseUser
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment

/**
 * After the signed-in user is reloaded: a verified address moves the form on (the authentication
 * state is worked out again), an unverified one is told to verify first.
 */
class ReloadUserListener(
    private val user: FirebaseUser,
    private val fragment: SignInFragment,
    private val view: View,
    private val binding: EditFormBinding
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (user.isEmailVerified) {
            fragment.actViewModel.updateAuthenticationState()
        } else {
            Snackbar.make(binding.root, "Please verify your e-mail address first", Snackbar.LENGTH_LONG).show()
        }
    }
}
