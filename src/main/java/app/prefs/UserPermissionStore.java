/*
 * Opens the "prefUserPermission" file and keeps only its EncryptingEditor, in the field named
 * store, so this class can stage writes but reads nothing.
 */
package app.prefs;

import android.content.Context;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class UserPermissionStore {
    public EncryptingEditor store;

    public UserPermissionStore(Context context) {
        this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefUserPermission", 0)).encryptedEditor();
    }
}
