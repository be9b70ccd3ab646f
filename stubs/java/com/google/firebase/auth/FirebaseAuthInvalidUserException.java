// Stand-in for Firebase Authentication's FirebaseAuthInvalidUserException (not the library): no
// such user, or none signed in, in the FirebaseAuth stand-in.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
