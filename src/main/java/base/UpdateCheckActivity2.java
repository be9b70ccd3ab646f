package base;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.UserSettings;

/**
 * Base of the public dashboard. Its drawer offers Login or Dashboard depending on whether a user
 * is signed in, so refreshAccountState() rebuilds the screen when that changed while it was away.
 */
public abstract class UpdateCheckActivity2 extends AppCompatActivity {
    /** True while the About page is shown. */
    public boolean aboutShown;
    private Boolean signedIn;

    public void refreshAccountState() {
        boolean now = !new UserSettings(this).getId().isEmpty();
        if (signedIn != null && signedIn != now) {
            recreate();
        }
        signedIn = now;
    }

    /** Called once the subclass has set up its drawer; nothing more is needed. */
    public void setupDrawerActions() {
    }
}
