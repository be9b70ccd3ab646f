/*
 * Observers for the sign-in fragment that keep the screening form's e-mail and name fields in step
 * with the signed-in user and the authentication state.
 */
package app.screening;

import androidx.lifecycle.Observer;

import com.google.firebase.auth.FirebaseUser;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;

/**
 * Variant 0 fills the form from the signed-in user. Any other variant clears the form on some auth
 * states. In ScreeningFormViewModel firstName holds the e-mail, typeA the first name and typeB the
 * last name (as FormFieldsBinding binds them).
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
                    // A null user leaves the fields as they are.
                    if (user != null) {
                        ScreeningFormViewModel scrFormViewModel = sinFra.viewModel;
                        scrFormViewModel.firstName.setValue(user.getEmail());
                        scrFormViewModel = sinFra.viewModel;
                        // Example: the display name Ana Maria Lopez gives the first name Ana here
                        // and the last name Lopez below. The middle word is dropped, and a
                        // one-word name fills both fields with the same word.
                        androidx.lifecycle.MutableLiveData<String> firstName = scrFormViewModel.getTypeA();
                        String displayName = user.getDisplayName();
                        String lst;
                        // First word of the display name
                        if (displayName == null || (lst = (String) kotlin.collections.CollectionsKt.first(kotlin.text.StringsKt.split(displayName, new String[]{" "}, false, 0))) == null) {
                            lst = "";
                        }
                        firstName.setValue(lst);
                        scrFormViewModel = sinFra.viewModel;
                        androidx.lifecycle.MutableLiveData<String> lastName = scrFormViewModel.getTypeB();
                        // Kotlin split keeps empty pieces, so a display name ending in a space
                        // yields an empty last name, and a missing display name leaves both names
                        // empty.
                        String dp = user.getDisplayName();
                        String v = "";
                        // Last word of the display name
                        if (dp != null){
                            String last = (String) kotlin.collections.CollectionsKt.last(kotlin.text.StringsKt.split(dp, new String[]{" "}, false, 0));
                            if (last != null) v = last;
                        }
                        lastName.setValue(v);
                    }
                    return;
                }

            default:
                {
                    SignInFragment sinFra = this.fragment;
                    FormActivityViewModel.AuthenticationState auth = (FormActivityViewModel.AuthenticationState) object;
                    // A null state maps to -1 and therefore clears the fields, as AUTHENTICATED and UNAUTHENTICATED do.
                    int n = auth == FormActivityViewModel.AuthenticationState.FIREBASE_VERIFIED ? 1 : auth == FormActivityViewModel.AuthenticationState.INVALID_AUTHENTICATION ? 2 : auth == FormActivityViewModel.AuthenticationState.WAIT_PROCESS ? 3 : -1;
                    // FIREBASE_VERIFIED, INVALID_AUTHENTICATION and WAIT_PROCESS keep whatever the
                    // fields hold; the empty statement is that no-op branch.
                    if (n == 1 || n == 2 || n == 3);
                    else{
                        // Clears the e-mail and both name fields, so every state outside the three
                        // above leaves an empty form.
                        ScreeningFormViewModel scrFormViewModel = sinFra.viewModel;
                        scrFormViewModel.firstName.setValue("");
                        scrFormViewModel.getTypeA().setValue("");
                        scrFormViewModel.getTypeB().setValue("");
                    }
                    return;
                }
        }
    }
}
