// Stand-in for FirebaseUI Auth's WelcomeBackIdpPrompt (not the library): only the type and the
// provider field the app's click handler names. The stand-in's sign-in flow never opens it, so its
// provider stays unset.
package com.firebase.ui.auth.ui.idp;

import com.firebase.ui.auth.ui.HelperActivityBase;
import com.firebase.ui.auth.viewmodel.ProviderSignInBase;

public class WelcomeBackIdpPrompt extends HelperActivityBase {

    public ProviderSignInBase<?> mProvider;
}
