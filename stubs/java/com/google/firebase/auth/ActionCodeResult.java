// Stand-in for Firebase Authentication's ActionCodeResult (not the library): what an e-mail action
// code of the FirebaseAuth stand-in is for.
package com.google.firebase.auth;

public class ActionCodeResult {

    public static final int PASSWORD_RESET = 0;
    public static final int VERIFY_EMAIL = 1;

    private final int operation;

    ActionCodeResult(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
