// Stand-in for FirebaseUI Auth's EmailLinkFragment (not the library): only the type and the listener
// interface the app's click handler names. The stand-in's sign-in flow sends no e-mail links and
// never shows it.
package com.firebase.ui.auth.ui.email;

import androidx.fragment.app.Fragment;

public class EmailLinkFragment extends Fragment {

    /** Implemented by the activity that shows the fragment. */
    public interface TroubleSigningInListener {
        void onTroubleSigningIn(String email);
    }
}
