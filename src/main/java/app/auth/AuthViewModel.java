/*
 * A FirebaseUI view model over IdpResponse results that also keeps a public response field for
 * callers to read or set.
 */
package app.auth;

import android.app.Application;

import com.firebase.ui.auth.IdpResponse;

public class AuthViewModel extends com.firebase.ui.auth.viewmodel.ViewModelBase<IdpResponse> {
    public IdpResponse response;

    public AuthViewModel(Application application) {
        super(application);
    }
}
