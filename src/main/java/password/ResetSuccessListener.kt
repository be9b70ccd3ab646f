package password

import androidx.navigation.fragment.NavHostFragment
import app.databinding.InputFormBinding
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ForgotPasswordFragment

/**
 * The new password was accepted: says so and goes back to the sign-in screen.
 */
class ResetSuccessListener(
    private val binding: InputFormBinding,
    private val fragment: ForgotPasswordFragment
) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        Snackbar.make(binding.root, "Password reset", Snackbar.LENGTH_SHORT).show()
        NavHostFragment.findNavController(fragment).popBackStack(R.id.signInFragment, false)
    }
}
