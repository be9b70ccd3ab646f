// Stand-in for FirebaseUI Auth's AuthUI (com.firebase.ui.auth), which no registry serves in a usable
// form. Not the library: it offers no provider screens. Its sign-in intent opens the stand-in's own
// sign-in screen (KickoffActivity), which signs in the e-mail address the user types through the
// FirebaseAuth stand-in; signOut signs that user out of the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AuthUI {

    /** Providers with a builder of their own here: e-mail ("password") and Google. */
    public static final Set<String> SUPPORTED_PROVIDERS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("password", "google.com")));
    /** Providers built with GenericOAuthProviderBuilder (or MicrosoftBuilder). */
    public static final Set<String> SUPPORTED_OAUTH_PROVIDERS =
            Collections.unmodifiableSet(new HashSet<>(Collections.singletonList("microsoft.com")));

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {

        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class Builder {
            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }

        public static final class MicrosoftBuilder extends Builder {
            public MicrosoftBuilder() {
                super("microsoft.com");
            }
        }

        /** The name and button layout are for a provider button, which the stand-in's screen has not. */
        public static final class GenericOAuthProviderBuilder extends Builder {
            public GenericOAuthProviderBuilder(String providerId, String providerName, int buttonId) {
                super(providerId);
            }
        }
    }

    public static final class SignInIntentBuilder {

        private int theme;

        /** Every provider signs in the same way on the stand-in's screen: by the e-mail address typed. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        /** The theme the sign-in screen is shown in (an AppCompat theme). */
        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            return new Intent(application(), KickoffActivity.class).putExtra(KickoffActivity.EXTRA_THEME, theme);
        }
    }

    /** The application: FirebaseApp's when one is initialized, else the process's current one. */
    private static Context application() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application to start the sign-in screen from", e);
            }
        }
    }
}
