/*
 * Opens the "prefEditRoster" preferences file wrapped in an EncryptedPreferences and keeps one
 * editor from it, with no typed getters or setters.
 */
package app.prefs;

import android.app.Activity;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class EditRosterPrefs {
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public EditRosterPrefs(Activity activity) {
        store = new EncryptedPreferences(activity, activity.getSharedPreferences("prefEditRoster", 0));
        editor = store.encryptedEditor();
    }
}
