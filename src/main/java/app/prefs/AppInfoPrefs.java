/*
 * Gives access to the "prefAppInfo" preferences file and reads the store version kept in it.
 */
package app.prefs;

import android.app.Activity;
import android.content.SharedPreferences;

public class AppInfoPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppInfoPrefs(Activity act)
    {
        this.prefs = act.getSharedPreferences("prefAppInfo", 0);
        editor = prefs.edit();
    }

    public int getStoreVersion()
    {
        // Returns 0 when the key was never written.
        return prefs.getInt("storeVersion", 0);
    }
}
