// Stand-in for FirebaseUI Auth's IdpResponse (not the library): the answer the stand-in's sign-in
// screen (KickoffActivity) puts in its result intent when an e-mail address was signed in. Backing
// out of the screen leaves no response (fromResultIntent gives null), as the callers expect.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private static final String EXTRA_RESPONSE = "extra_idp_response";

    private IdpResponse() {
    }

    /** The response of a finished sign-in screen, or null when the user backed out. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent != null && resultIntent.hasExtra(EXTRA_RESPONSE) ? new IdpResponse() : null;
    }

    /** Always null: the stand-in's screen answers only a signed-in address, or nothing on back. */
    public FirebaseUiException getError() {
        return null;
    }

    /** The result intent for the signed-in address (kept in the extra for whoever reads the intent). */
    static Intent toIntent(String email) {
        return new Intent().putExtra(EXTRA_RESPONSE, email);
    }
}
