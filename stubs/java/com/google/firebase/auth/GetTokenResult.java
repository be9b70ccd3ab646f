// Stand-in for Firebase Authentication's GetTokenResult (not the library): holds the stand-in id
// token that FirebaseUser.getIdToken gives ("stub-id-token." + base64url JSON {uid, email, iat}).
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
