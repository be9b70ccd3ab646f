/*
 * Forwards Firebase Auth state changes into the owning LiveData. On each callback the current user
 * becomes the LiveData's value, and that value is null once signed out, so observers see both
 * sign-in and sign-out.
 */
package app.screening;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import kotlin.jvm.internal.Intrinsics;

public final class AuthStateForwarder implements FirebaseAuth.AuthStateListener {
    public final CurrentUserLiveData owner;

    public AuthStateForwarder(CurrentUserLiveData currentUserLiveData) {
        this.owner = currentUserLiveData;
    }

    @Override
    public final void onAuthStateChanged(FirebaseAuth auth) {
        MutableLiveData liveData = this.owner;
        Intrinsics.checkNotNullParameter(liveData, "this$0");
        Intrinsics.checkNotNullParameter(auth, "firebaseAuth");
        liveData.setValue(auth.getCurrentUser());
    }
}
