/*
 * Holds the emergency contact filter choices in the "prefEmergencyContactFilter" file, read
 * through an EncryptedPreferences. Writes go through the public editor field, and no method here
 * commits them.
 */
package app.prefs;

import android.content.Context;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class EmergencyContactFilter {
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public EmergencyContactFilter(Context context) {
        this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefEmergencyContactFilter", 0));
        editor = store.encryptedEditor();
    }

    public String getActivityName() {
        // Activity, grade and session names default to an empty string when unset.
        return store.getString("activityName", "");
    }

    public String getGradeName() {
        return store.getString("gradeName", "");
    }

    public String getSessionName() {
        return store.getString("sessionName", "");
    }

    public Boolean getCheckedDob() {
        // Date of birth, grade and student id columns default to checked, while the medical
        // contact one defaults to unchecked.
        return store.getBoolean("checkedDOB", true);
    }

    public Boolean getCheckedGrade() {
        return store.getBoolean("checkedGrade", true);
    }

    public Boolean getCheckedMedicalContact() {
        return store.getBoolean("checkedMedicalContact", false);
    }

    public Boolean getCheckedStudentId() {
        return store.getBoolean("checkedStudentId", true);
    }
}
