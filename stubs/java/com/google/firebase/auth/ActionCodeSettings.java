// Stand-in for Firebase Authentication's ActionCodeSettings (not the library): the continue URL of
// an e-mail action link of the FirebaseAuth stand-in (it becomes the link's continueUrl). The
// stand-in sends no e-mail and opens no app, so the app settings are taken and not used.
package com.google.firebase.auth;

public class ActionCodeSettings {

    final String url;

    private ActionCodeSettings(String url) {
        this.url = url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            return this;
        }

        public Builder setIOSBundleId(String bundleId) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings(url);
        }
    }
}
