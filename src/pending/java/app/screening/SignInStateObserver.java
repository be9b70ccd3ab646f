package app.screening;

import androidx.lifecycle.Observer;

import com.google.firebase.auth.FirebaseUser;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

/**
 * Variant 0 fills the form from the signed-in user. Any other variant clears the form on some auth
 * states.
 */
@SuppressWarnings("rawtypes")
public final class SignInStateObserver implements Observer {

    public final int variant;
    public final SignInFragment fragment;

    public SignInStateObserver(SignInFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {

        switch (variant) {
            case 0:
                {
                    SignInFragment sinFra = this.fragment;
                    FirebaseUser user = (FirebaseUser) object;
                    // A null user leaves the email and name fields unchanged.
                    if (user != null) {
                        ScreeningFormViewModel scrFormViewModel = sinFra.viewModel;
                        scrFormViewModel.email.m(user.getEmail());
                        scrFormViewModel = sinFra.viewModel;
                        androidx.lifecycle.x_2<String> firstName = scrFormViewModel.firstName;
                        String displayName = user.getDisplayName();
                        // With display name "Jo Ann Smith", the first name becomes "Jo" and the
                        // last name "Smith". A one-word name fills both fields with that word. A
                        // null display name gives "" for both.
                        String lst;
                        // First word of the display name
                        if (displayName == null || (lst = (String) ya.i_2.s(mb.h_2.N(displayName, new String[]{" "}, false, 0, 6))) == null) {
                            lst = "";
                        }
                        firstName.m(lst);
                        scrFormViewModel = sinFra.viewModel;
                        androidx.lifecycle.x_2<String> lastName = scrFormViewModel.lastName;
                        String dp = user.getDisplayName();
                        String v = "";
                        // Last word of the display name
                        if (dp != null){
                            String last = (String) ya.i_2.z(mb.h_2.N(dp, new String[]{" "}, false, 0, 6));
                            if (last != null) v = last;
                        }
                        lastName.m(v);
                    }
                    return;
                }

            default:
                {
                    SignInFragment sinFra = this.fragment;
                    FormActivityViewModel.AuthenticationState auth = (FormActivityViewModel.AuthenticationState) object;
                    // A null state maps to -1 and therefore clears the fields.
                    int n = auth == null ? -1 : SignInFragment.AuthStateSwitchMap.$SwitchMap$com$telmerix$activityscheduler$dashboard$health_screening$forms$FormActivityViewModel$AuthenticationState[auth.ordinal()];
                    // Switch-map results 1, 2 and 3 keep the fields. Every other result empties
                    // them.
                    if (n == 1 || n == 2 || n == 3);
                    else{
                        ScreeningFormViewModel scrFormViewModel = sinFra.viewModel;
                        scrFormViewModel.email.m("");
                        scrFormViewModel.firstName.m("");
                        scrFormViewModel.lastName.m("");
                    }
                    return;
                }
        }
    }
}
