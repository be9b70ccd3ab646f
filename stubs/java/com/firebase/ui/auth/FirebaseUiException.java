// Stand-in for FirebaseUI Auth's FirebaseUiException (not the library): the error an IdpResponse
// carries, with a FirebaseUI error code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
