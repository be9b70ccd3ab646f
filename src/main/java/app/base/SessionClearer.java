package app.base;

import android.content.Context;

import app.data.PrefsStore;
import app.prefs.ScheduleSettings;
import app.prefs.UserSettings;

/**
 * Ends the signed-in session on this device: the user's login data (prefUser), the private
 * schedule choice and the health-screening session (token, profiles, filters).
 */
public class SessionClearer {
    public final Context context;

    public SessionClearer(Context context) {
        this.context = context;
    }

    public void clear() {
        new UserSettings(context).clear();
        new ScheduleSettings(context).clearPrivate();
        new PrefsStore(context).clearSession();
    }

    public void logout() {
        clear();
    }
}
