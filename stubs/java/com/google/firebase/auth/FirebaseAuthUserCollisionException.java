// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (not the library): a
// credential linked in the FirebaseAuth stand-in names another account; it carries that credential.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    private final AuthCredential updatedCredential;

    FirebaseAuthUserCollisionException(String errorCode, String message, AuthCredential updatedCredential) {
        super(errorCode, message);
        this.updatedCredential = updatedCredential;
    }

    public AuthCredential getUpdatedCredential() {
        return updatedCredential;
    }
}
