// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (not the library):
// the FirebaseAuth stand-in was given a badly formed e-mail address to sign in.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
