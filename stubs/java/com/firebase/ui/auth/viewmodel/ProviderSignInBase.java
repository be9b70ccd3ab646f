// Stand-in for FirebaseUI Auth's ProviderSignInBase (not the library): the type of a provider's
// sign-in step that the app's click handlers call. The stand-in's sign-in screen signs in by e-mail
// address alone, so nothing here implements it.
package com.firebase.ui.auth.viewmodel;

import android.app.Application;

import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseAuth;

public abstract class ProviderSignInBase<T> extends ViewModelBase<T> {

    protected ProviderSignInBase(Application application) {
        super(application);
    }

    public abstract void startSignIn(FirebaseAuth auth, HelperActivityBase activity, String providerId);
}
