// Stand-in for Firebase Authentication's UserInfo (not the library): one sign-in provider of a
// FirebaseUser stand-in ("firebase" itself, "password" for the e-mail sign-in, or a linked one).
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
