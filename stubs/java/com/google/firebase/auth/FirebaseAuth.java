// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth), which no registry
// serves. Not the library: no server is asked and no e-mail is sent. It keeps its own accounts,
// signed-in user and e-mail action codes in the app's SharedPreferences ("firebase_auth_standin"),
// and its tasks complete at once through the served play-services-tasks (listeners run on the
// main thread).
//
// Stand-in-only members (the library has no such members):
//  - signInForStandIn(email): signs that e-mail address in, making its account on first use; the
//    FirebaseUI stand-in's sign-in screen calls it with the address the user types.
//  - sentLinkForStandIn(email): the last e-mail action link the stand-in "sent" to that address
//    (sendEmailVerification, sendPasswordResetEmail), of the form
//    https://auth.stand-in.invalid/__/auth/action?mode=verifyEmail|resetPassword&oobCode=..&continueUrl=..
//    which the app's action-link handler reads; it is also written to the log.
// A user's id token is "stub-id-token." + base64url (no padding) of the UTF-8 JSON
// {"uid", "email", "iat"}, which the stub server's mobFirebaseJwtExchange reads.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    static final String VERIFY_EMAIL = "verifyEmail";
    static final String RESET_PASSWORD = "resetPassword";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private Context loadedFor;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        // The signed-in user is read again when the application changes (a new test run).
        Context context = context();
        if (context != loadedFor) {
            loadedFor = context;
            String email = prefs().getString("current", null);
            JSONObject account = email == null ? null : account(email);
            currentUser = account == null ? null : new FirebaseUser(email, account);
        }
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        setCurrent(null);
    }

    /** Stand-in only: signs the e-mail address in, making its account when it has none. */
    public Task<AuthResult> signInForStandIn(String email) {
        String address = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted."));
        }
        if (account(address) == null) {
            JSONObject account = new JSONObject();
            put(account, "uid", "u" + hex("SHA-1", address).substring(0, 20));
            put(account, "verified", false);
            putAccount(address, account);
        }
        return Tasks.forResult(new AuthResult(setCurrent(address)));
    }

    /** Stand-in only: the last action link sent to this address, or null. */
    public String sentLinkForStandIn(String email) {
        return prefs().getString("link." + email.trim().toLowerCase(Locale.ROOT), null);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return sendPasswordResetEmail(email, null);
    }

    public Task<Void> sendPasswordResetEmail(String email, ActionCodeSettings settings) {
        String address = email.trim().toLowerCase(Locale.ROOT);
        if (account(address) == null) {
            return Tasks.forException(noUser());
        }
        sendLink(RESET_PASSWORD, address, settings);
        return Tasks.forResult(null);
    }

    public Task<String> verifyPasswordResetCode(String code) {
        JSONObject action = action(code);
        if (action == null || !RESET_PASSWORD.equals(action.optString("mode"))) {
            return Tasks.forException(invalidCode());
        }
        return Tasks.forResult(action.optString("email"));
    }

    public Task<Void> confirmPasswordReset(String code, String newPassword) {
        JSONObject action = action(code);
        if (action == null || !RESET_PASSWORD.equals(action.optString("mode"))) {
            return Tasks.forException(invalidCode());
        }
        if (newPassword.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The password must be 6 characters long or more."));
        }
        String email = action.optString("email");
        JSONObject account = account(email);
        if (account == null) {
            return Tasks.forException(noUser());
        }
        put(account, "password", hex("SHA-256", newPassword));
        putAccount(email, account);
        prefs().edit().remove("code." + code).apply();
        return Tasks.forResult(null);
    }

    public Task<ActionCodeResult> checkActionCode(String code) {
        JSONObject action = action(code);
        if (action == null) {
            return Tasks.forException(invalidCode());
        }
        int operation = VERIFY_EMAIL.equals(action.optString("mode"))
                ? ActionCodeResult.VERIFY_EMAIL : ActionCodeResult.PASSWORD_RESET;
        return Tasks.forResult(new ActionCodeResult(operation));
    }

    /** Applies a verify-e-mail code: the account's address becomes verified (seen after reload()). */
    public Task<Void> applyActionCode(String code) {
        JSONObject action = action(code);
        if (action == null || !VERIFY_EMAIL.equals(action.optString("mode"))) {
            return Tasks.forException(invalidCode());
        }
        String email = action.optString("email");
        JSONObject account = account(email);
        if (account == null) {
            return Tasks.forException(noUser());
        }
        put(account, "verified", true);
        putAccount(email, account);
        prefs().edit().remove("code." + code).apply();
        return Tasks.forResult(null);
    }

    // ---- the stand-in's own state ----

    synchronized FirebaseUser setCurrent(String email) {
        loadedFor = context();
        currentUser = email == null ? null : new FirebaseUser(email, account(email));
        prefs().edit().putString("current", email).apply();
        Runnable tell = () -> {
            for (AuthStateListener listener : listeners) {
                listener.onAuthStateChanged(this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            new Handler(Looper.getMainLooper()).post(tell);
        }
        return currentUser;
    }

    void sendLink(String mode, String email, ActionCodeSettings settings) {
        String code = UUID.randomUUID().toString().replace("-", "");
        JSONObject action = new JSONObject();
        put(action, "mode", mode);
        put(action, "email", email);
        Uri.Builder link = Uri.parse("https://auth.stand-in.invalid/__/auth/action").buildUpon()
                .appendQueryParameter("mode", mode)
                .appendQueryParameter("oobCode", code);
        if (settings != null && settings.url != null) {
            link.appendQueryParameter("continueUrl", settings.url);
        }
        String text = link.build().toString();
        prefs().edit().putString("code." + code, action.toString()).putString("link." + email, text).apply();
        Log.i("FirebaseAuth", "stand-in e-mail to " + email + ": " + text);
    }

    JSONObject account(String email) {
        return json(prefs().getString("account." + email, null));
    }

    void putAccount(String email, JSONObject account) {
        prefs().edit().putString("account." + email, account.toString()).apply();
    }

    void removeAccount(String email) {
        prefs().edit().remove("account." + email).remove("link." + email).apply();
    }

    private JSONObject action(String code) {
        return json(prefs().getString("code." + code, null));
    }

    static FirebaseAuthInvalidUserException noUser() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static FirebaseAuthException invalidCode() {
        return new FirebaseAuthException("ERROR_INVALID_OOB_CODE",
                "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.");
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject json(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE);
    }

    /** The application: FirebaseApp's when one is initialized, else the process's current one. */
    private static Context context() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application to keep the sign-in state in", e);
            }
        }
    }
}
