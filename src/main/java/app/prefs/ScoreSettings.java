/*
 * Reads and stages score display settings in the "prefScoreSetting" file through an
 * EncryptedPreferences and its editor.
 */
package app.prefs;

import android.content.Context;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class ScoreSettings {
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public ScoreSettings(Context context) {
        this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefScoreSetting", 0));
        this.editor = store.encryptedEditor();
    }

    public void setShowPowerRanking(Boolean showPowerRanking) {
        editor.putBoolean("showPowerRanking", showPowerRanking);
    }

    public Boolean getTrackPoints() {
        // Points tracking is off unless the key was stored as true.
        return store.getBoolean("trackPoints", false);
    }

    public Boolean arePointsEnabled() {
        // Returns the same value as getTrackPoints, under another name.
        return getTrackPoints();
    }
}
