// Stand-in for Firebase Authentication's AuthCredential (not the library): a provider id and the
// e-mail address it names, handed to FirebaseUser.linkWithCredential of the FirebaseAuth stand-in
// and back in a FirebaseAuthUserCollisionException.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String email;

    AuthCredential(String provider, String email) {
        this.provider = provider;
        this.email = email;
    }

    public String getProvider() {
        return provider;
    }
}
