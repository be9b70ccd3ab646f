package app.screening;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

/**
 * Shows why a sign-in step failed (kind 1: sending the verification e-mail).
 */
public class FragmentFailureListener implements OnFailureListener {
    public final SignInFragment fragment;
    public final int kind;

    public FragmentFailureListener(SignInFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (!fragment.isAdded()) {
            return;
        }
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle("Failed")
                .setMessage(kind == 1 ? "The verification e-mail could not be sent: " + e.getMessage() : String.valueOf(e.getMessage()))
                .setPositiveButton("OK", null)
                .show();
    }
}
