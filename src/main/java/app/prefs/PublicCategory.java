/*
 * Keeps the public category filter in the "prefPublicCategory" file behind an EncryptedPreferences
 * and its editor.
 */
package app.prefs;

import android.app.Activity;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class PublicCategory {
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public PublicCategory(Activity act) {
        this.store = new EncryptedPreferences(act, act.getSharedPreferences("prefPublicCategory", 0));
        this.editor = this.store.encryptedEditor();
    }

    public void clear() {
        // Clears every key in the file, not just the filter id, and commits at once.
        editor.clear().commit();
    }

    public String getFilterCategoryId() {
        return this.store.getString("publicFilterCategoryId", "");
    }
}
