// Stand-in for Firebase Authentication's FirebaseUser (not the library): a user of the FirebaseAuth
// stand-in, signed in by e-mail address. Its fields are a snapshot of the stand-in's account,
// renewed by reload(); its id token is "stub-id-token." + base64url (no padding) of the UTF-8 JSON
// {"uid", "email", "iat"}, which the stub server's mobFirebaseJwtExchange reads.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FirebaseUser implements UserInfo {

    private final String email;
    private String uid;
    private boolean emailVerified;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(String email, JSONObject account) {
        this.email = email;
        update(account);
    }

    private void update(JSONObject account) {
        uid = account.optString("uid");
        emailVerified = account.optBoolean("verified");
        providerData.clear();
        providerData.add(() -> "firebase");
        providerData.add(() -> "password");
        if (account.has("linked")) {
            String linked = account.optString("linked");
            providerData.add(() -> linked);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in signs in by e-mail address alone, so there is no display name. */
    public String getDisplayName() {
        return null;
    }

    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (FirebaseAuth.getInstance().account(email) == null) {
            return Tasks.forException(FirebaseAuth.noUser());
        }
        JSONObject claims = new JSONObject();
        FirebaseAuth.put(claims, "uid", uid);
        FirebaseAuth.put(claims, "email", email);
        FirebaseAuth.put(claims, "iat", System.currentTimeMillis() / 1000);
        byte[] json = claims.toString().getBytes(StandardCharsets.UTF_8);
        return Tasks.forResult(new GetTokenResult("stub-id-token."
                + Base64.encodeToString(json, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)));
    }

    public Task<Void> reload() {
        JSONObject account = FirebaseAuth.getInstance().account(email);
        if (account == null) {
            return Tasks.forException(FirebaseAuth.noUser());
        }
        update(account);
        return Tasks.forResult(null);
    }

    /** "Sends" a verify-e-mail link: see FirebaseAuth.sentLinkForStandIn. */
    public Task<Void> sendEmailVerification(ActionCodeSettings settings) {
        if (FirebaseAuth.getInstance().account(email) == null) {
            return Tasks.forException(FirebaseAuth.noUser());
        }
        FirebaseAuth.getInstance().sendLink(FirebaseAuth.VERIFY_EMAIL, email, settings);
        return Tasks.forResult(null);
    }

    /** Links the credential's provider to this account, unless its address is another account's. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        JSONObject account = auth.account(email);
        if (account == null) {
            return Tasks.forException(FirebaseAuth.noUser());
        }
        if (credential.email != null && !credential.email.equalsIgnoreCase(email)
                && auth.account(credential.email.toLowerCase(Locale.ROOT)) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account.", credential));
        }
        FirebaseAuth.put(account, "linked", credential.provider);
        auth.putAccount(email, account);
        update(account);
        return Tasks.forResult(new AuthResult(this));
    }

    /** Deletes the account; when it is the signed-in user, that user is signed out. */
    public Task<Void> delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.account(email) == null) {
            return Tasks.forException(FirebaseAuth.noUser());
        }
        auth.removeAccount(email);
        FirebaseUser current = auth.getCurrentUser();
        if (current != null && email.equals(current.getEmail())) {
            auth.signOut();
        }
        return Tasks.forResult(null);
    }
}
