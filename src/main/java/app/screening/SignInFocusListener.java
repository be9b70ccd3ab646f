/*
 * Focus listener for sign-in form fields that calls ContinuationHelper.onFocusLost when a field
 * loses focus. Gaining focus does nothing, and both variants act alike.
 */
package app.screening;

import android.view.View;

import app.broadcast.ContinuationHelper;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

public final class SignInFocusListener implements View.OnFocusChangeListener {

    /**
     * Kept only to tell instances apart; onFocusChange behaves the same for every value.
     */
    public final int variant;
    public final SignInFragment fragment;

    public SignInFocusListener(SignInFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (variant) {
            case 0:
                {
                    SignInFragment fragment = this.fragment;
                    if (!hasFocus)
                        ContinuationHelper.onFocusLost(fragment);
                    return;
                }
            default:
                {
                    SignInFragment fragment = this.fragment;
                    if (!hasFocus)
                        ContinuationHelper.onFocusLost(fragment);
                    return;
                }
        }
    }
}
