package verify;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

/**
 * Tells the user, once the verification e-mail went out, to open its link and sign in again.
 * A failed send is reported by the failure listener added beside this one.
 */
public class VerifyEmailCompleteListener implements OnCompleteListener<Void> {
    public final SignInFragment fragment;

    public VerifyEmailCompleteListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful() && fragment.isAdded()) {
            new MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle("Verify your e-mail")
                    .setMessage("A verification e-mail was sent. Open the link in it, then sign in again.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }
}
