// Stand-in for Firebase Authentication's FirebaseAuthException (not the library): the failure of a
// FirebaseAuth stand-in task, with an error code such as ERROR_INVALID_OOB_CODE.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
