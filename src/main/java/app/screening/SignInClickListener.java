/*
 * Click handlers for the sign-in fragment's buttons. Variant 0 starts sign-in, variant 1 signs out
 * through AuthUI, and any other variant disables submission and asks the activity view model to
 * check the account status.
 */
package app.screening;

import android.view.View;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

public final class SignInClickListener implements View.OnClickListener {

    public final int variant;
    public final SignInFragment fragment;

    public SignInClickListener(SignInFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        switch (variant) {
            case 0:
                {
                    SignInFragment fragment = this.fragment;
                    fragment.startSignIn();
                    return;
                }

            case 1:
                {
                    SignInFragment fragment = this.fragment;
                    Task<Void> signOut = AuthUI.getInstance().signOut(fragment.requireContext());
                    // The authentication state is refreshed only after sign-out succeeds; a failed
                    // sign-out leaves it unchanged.
                    OnSuccessListener success = done -> fragment.actViewModel.updateAuthenticationState();
                    signOut.addOnSuccessListener(success);
                    return;
                }

            default:
                {
                    SignInFragment fragment = this.fragment;
                    ScreeningFormViewModel viewModel = fragment.viewModel;
                    // Submission is turned off before the check starts, and pendingConfId is set
                    // to Sign-in ahead of the call.
                    viewModel.canSubmit.setValue(Boolean.FALSE);
                    fragment.actViewModel.pendingConfId.setValue("Sign-in");
                    FormActivityViewModel actViewModel = fragment.actViewModel;
                    // The check's result is ignored here; the callback only returns Unit.
                    actViewModel.checkAccountStatus(ok -> kotlin.Unit.INSTANCE);
                    return;
                }
        }
    }
}
