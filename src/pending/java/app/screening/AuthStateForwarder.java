package app.screening;

import androidx.lifecycle.LiveData;

import com.google.firebase.auth.FirebaseAuth;
import fb.Intrinsics;

/**
 * Forwards every Firebase auth change to CurrentUserLiveData.
 */
public final class AuthStateForwarder implements FirebaseAuth.AuthStateListener {
    public final CurrentUserLiveData owner;

    public AuthStateForwarder(CurrentUserLiveData currentUserLiveData) {
        this.owner = currentUserLiveData;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth auth) {
        LiveData liveData = this.owner;
        Intrinsics.e(liveData, "this$0");
        Intrinsics.e(auth, "firebaseAuth");
        // getCurrentUser() returns null after sign-out, and that null is passed on as is.
        liveData.m(auth.getCurrentUser());
    }
}
