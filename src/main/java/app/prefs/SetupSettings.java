/*
 * Keeps the school, state, conference and admin URL setup in the "prefSetup" file behind an
 * EncryptedPreferences. Setters only stage values on editor and write nothing themselves;
 * applyChanges, commit2 and clear are the calls here that write to the file. String getters
 * default to an empty string and flag getters to false.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class SetupSettings {
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public SetupSettings(Context context) {
        store = new EncryptedPreferences(context, context.getSharedPreferences("prefSetup", 0));
        editor = store.encryptedEditor();
    }

    public SetupSettings(Activity activity) {
        // Same file and wiring as the Context constructor, since an Activity is a Context.
        this.store = new EncryptedPreferences(activity, activity.getSharedPreferences("prefSetup", 0));
        editor = store.encryptedEditor();
    }

    public void applyChanges() {
        // Applies the wrapped editor field asynchronously and reports nothing, whereas commit2
        // commits through the EncryptingEditor itself and returns whether the write succeeded.
        editor.editor.apply();
    }

    public void clear() {
        // Wipes every setup key, not only the ones with accessors here, and commits at once.
        editor.clear().commit();
    }

    public boolean commit2() {
        return editor.commit();
    }

    public String getAdminUrl() {
        // The key "adminURL" has capitals, and keys are case-sensitive, so "adminUrl" would read a
        // different, unset value.
        return store.getString("adminURL", "");
    }

    public void setAdminUrl(String adminUrl) {
        editor.putString("adminURL", adminUrl);
    }

    public String getConfName() {
        return store.getString("confName", "");
    }

    public void setConfName(String confName) {
        editor.putString("confName", confName);
    }

    public String getGenieId() {
        return store.getString("genieId", "");
    }

    public void setGenieId(String genieId) {
        editor.putString("genieId", genieId);
    }

    public String getMcoSyId() {
        // Stored under "mcoSYID", the same key the setter writes.
        return store.getString("mcoSYID", "");
    }

    public void setMcoSyId(String mscoSySd) {
        editor.putString("mcoSYID", mscoSySd);
    }

    public String getMcoSyName() {
        return store.getString("mcoSYName", "");
    }

    public void setMcoSyName(String mcoSyName) {
        editor.putString("mcoSYName", mcoSyName);
    }

    public String getMcoSeasonId() {
        // Season id and name are only read here, and both default to an empty string.
        return store.getString("mcoSeasonId", "");
    }

    public String getMcoSeasonName() {
        return store.getString("mcoSeasonName", "");
    }

    public String getSchoolId() {
        return store.getString("schoolId", "");
    }

    public void setSchoolId(String schoolId) {
        editor.putString("schoolId", schoolId);
    }

    public String getSchoolName() {
        return store.getString("schoolName", "");
    }

    public void setSchoolName(String name) {
        editor.putString("schoolName", name);
    }

    public boolean isShowFinalClearance() {
        return store.getBoolean("showFinalClearance", false);
    }

    public void setShowRoster(Boolean showRoster) {
        editor.putBoolean("showRoster", showRoster);
    }

    public String getStateId() {
        return store.getString("stateId", "");
    }

    public void setStateId(String stateId) {
        editor.putString("stateId", stateId);
    }

    public String getStateName() {
        return store.getString("stateName", "");
    }

    public void setStateName(String stateName) {
        editor.putString("stateName", stateName);
    }

    public Boolean getShowRoster() {
        return store.getBoolean("showRoster", false);
    }

    public void setShowScore(Boolean showScore) {
        editor.putBoolean("showScore", showScore);
    }

    public Boolean getShowScore() {
        return store.getBoolean("showScore", false);
    }

    public boolean isDhsAvailable() {
        // Keyed "dhs_available", which is separate from the "show_dhs" key that setShowDhs writes.
        return store.getBoolean("dhs_available", false);
    }

    public void setDhsAvailable(boolean dhs_available) {
        editor.putBoolean("dhs_available", dhs_available);
    }

    public void setShowDhs(boolean show_dhs) {
        editor.putBoolean("show_dhs", show_dhs);
    }
}
