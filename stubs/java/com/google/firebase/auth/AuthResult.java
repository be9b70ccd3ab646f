// Stand-in for Firebase Authentication's AuthResult (not the library): the user a sign-in or link
// of the FirebaseAuth stand-in ended with.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
