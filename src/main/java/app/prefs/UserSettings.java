/*
 * Reads the user's profile and permission flags from the "prefUser" file through an
 * EncryptedPreferences, and stages a few permission changes on its editor. Role checks are derived
 * from the stored userType string. A second set of methods returns the same values under other
 * names by delegating to the first set. String getters default to an empty string and permission
 * flags to false, so an empty file reads as a user with no id, no role and every flag false.
 */
package app.prefs;

import android.content.Context;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class UserSettings {

    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public UserSettings(Context context) {
        this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefUser", 0));
        this.editor = store.encryptedEditor();
    }

    public void clear() {
        // Wipes the whole user file, including all permission flags, and commits at once.
        editor.clear().commit();
    }

    public String getCoachId() {
        return store.getString("userCoachId", "");
    }

    public Boolean getConferencePermission() {
        return store.getBoolean("userConferencePermission", false);
    }

    public void setConferencePermission(Boolean permission) {
        editor.putBoolean("userConferencePermission", permission);
    }

    public Boolean getEcPermission() {
        return store.getBoolean("userECPermission", false);
    }

    public String getEmail() {
        return store.getString("userEmail", "");
    }

    public String getFirstname() {
        return store.getString("userFirstname", "");
    }

    public String getId() {
        return store.getString("userId", "");
    }

    public Boolean isAddscore() {
        // Add-score is allowed unless the stored flag is exactly "0" or there is no user id. An
        // unset flag counts as allowed: userId "12" with userIsAddscore "" gives true, while an
        // empty userId gives false whatever the flag holds.
        if (store.getString("userIsAddscore", "").equals("0") || getId().isEmpty())
            return false;
        else
            return true;
    }

    public String getLastname() {
        return store.getString("userLastname", "");
    }

    public Boolean getNonConferencePermission() {
        return store.getBoolean("userNonConferencePermission", false);
    }

    public void setNonConferencePermission(Boolean permission) {
        editor.putBoolean("userNonConferencePermission", permission);
    }

    public String getPermission() {
        return store.getString("userPermission", "");
    }

    public Boolean getRosterPermission() {
        return store.getBoolean("userRosterPermission", false);
    }

    public Boolean getSchoolOnlyPermission() {
        return store.getBoolean("userSchoolOnlyPermission", false);
    }

    public void setSchoolOnlyPermission(Boolean permission) {
        editor.putBoolean("userSchoolOnlyPermission", permission);
    }

    public Boolean getScorePermission() {
        return store.getBoolean("userScorePermission", false);
    }

    public void setScorePermission(Boolean permission) {
        editor.putBoolean("userScorePermission", permission);
    }

    public String getType() {
        return store.getString("userType", "");
    }

    public Boolean isAdmin() {
        // The match ignores case, so "AD" and "ad" both count as admin, and any other userType, or
        // none, gives false.
        if (store.getString("userType", "").equalsIgnoreCase("AD"))
            return true;
        else
            return false;
    }

    public Boolean getAllowCoachRateOfficial() {
        return store.getBoolean("allowCoachRateOfficial", false);
    }

    public Boolean isCoach() {
        // Matches "coach" ignoring case, so "Coach" counts too. Because the admin and coach checks
        // read the same key, they can never both be true.
        if (store.getString("userType", "").equalsIgnoreCase("coach"))
            return true;
        else
            return false;
    }

    // The names the newer screens read these values by.
    public String getUserId() {
        return getId();
    }

    public String getUserType() {
        return getType();
    }

    public String getUserCoachId() {
        return getCoachId();
    }

    public String getUserEmail() {
        return getEmail();
    }

    public String getUserFirstname() {
        return getFirstname();
    }

    public String getUserLastname() {
        return getLastname();
    }

    public Boolean isAD() {
        return isAdmin();
    }

    public Boolean getECPermission() {
        return getEcPermission();
    }

    public Boolean isAllowRateOfficials() {
        return getAllowCoachRateOfficial();
    }

    public EncryptedPreferences getPreferences() {
        // Exposes the underlying EncryptedPreferences so callers can read keys that have no
        // accessor here.
        return store;
    }

    // A coach sees his own rating status of a game's officials, others the overall one.
    public Boolean showsCoachRatingStatus() {
        // Delegates to isCoach, so it follows the same case-insensitive userType test.
        return isCoach();
    }

    // The AD approves ratings, so he sees the average of a rating still waiting for approval.
    public Boolean showsRatingWhenPendingApproval() {
        // True for a userType of "AD" in any case, by way of isAdmin.
        return isAdmin();
    }
}
