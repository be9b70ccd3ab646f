/*
 * Opens the "prefMessageCenterOption" file and keeps only an editor to it, so this class can write
 * values but not read them.
 */
package app.prefs;

import android.app.Activity;
import android.content.SharedPreferences;

public class MessageCenterOption {
    public SharedPreferences.Editor editor;

    public MessageCenterOption(Activity activity) {
        SharedPreferences store = activity.getSharedPreferences("prefMessageCenterOption", 0);
        editor = store.edit();
    }
}
