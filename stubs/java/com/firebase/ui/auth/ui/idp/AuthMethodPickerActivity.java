// Stand-in for FirebaseUI Auth's AuthMethodPickerActivity (not the library): only the type the app
// names (its provider-button click handler). The stand-in's sign-in intent never opens it; it opens
// KickoffActivity, which needs no provider picking.
package com.firebase.ui.auth.ui.idp;

import com.firebase.ui.auth.ui.HelperActivityBase;

public class AuthMethodPickerActivity extends HelperActivityBase {
}
