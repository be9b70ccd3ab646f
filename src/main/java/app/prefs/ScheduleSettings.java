/*
 * Keeps schedule settings in one of seven preference files. The constructor picks the file once
 * from the public/private and kind flags, and it then stays fixed for the instance's store and
 * editor. Getters read through store with empty-string defaults, and setters only stage values on
 * editor, leaving the commit to the caller. The two clear methods ignore that choice: they use the
 * kept context to empty every private or every public file by name, so clearing reaches files
 * other than the one this instance reads.
 */
package app.prefs;

import android.content.Context;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

public class ScheduleSettings {
    /**
     * Kept so that clearPrivate and clearPublic can open the other files.
     */
    public Context context;
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public ScheduleSettings(Context context) {
        this.context = context;
        this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePrivate", 0));
        this.editor = store.encryptedEditor();

    }

    public ScheduleSettings(Context context, boolean isPublic) {
        this.context = context;
        if (isPublic) {
            this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePublic", 0));
        } else {
            this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePrivate", 0));
        }
        this.editor = store.encryptedEditor();
    }

    public ScheduleSettings(Context context, boolean isPublic, boolean isRoster, boolean isCNC, boolean isSO, boolean isScore) {
        this.context = context;
        // Flags are checked in order and the first true one wins; on the public side only isRoster
        // counts. For example, isPublic false with isCNC and isScore both true picks
        // prefSchedulePrivateCNC, and isPublic true with isSO true picks prefSchedulePublic.
        if (isPublic) {
            if (isRoster) {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePublicRoster", 0));
            } else {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePublic", 0));
            }
        } else {
            if (isRoster) {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePrivateRoster", 0));
            } else if (isCNC) {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePrivateCNC", 0));
            } else if (isSO) {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePrivateSO", 0));
            } else if (isScore) {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefScheduleScore", 0));
            } else {
                this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefSchedulePrivate", 0));
            }
        }
        this.editor = store.encryptedEditor();
    }

    public void clearPrivate() {
        // Each clear is applied asynchronously, so the method returns before the files are
        // written. The five names cover every private file the constructors can pick.
        context.getSharedPreferences("prefSchedulePrivate", 0).edit().clear().apply();
        context.getSharedPreferences("prefSchedulePrivateRoster", 0).edit().clear().apply();
        context.getSharedPreferences("prefSchedulePrivateCNC", 0).edit().clear().apply();
        context.getSharedPreferences("prefSchedulePrivateSO", 0).edit().clear().apply();
        context.getSharedPreferences("prefScheduleScore", 0).edit().clear().apply();
    }

    public void clearPublic() {
        context.getSharedPreferences("prefSchedulePublic", 0).edit().clear().apply();
        context.getSharedPreferences("prefSchedulePublicRoster", 0).edit().clear().apply();
    }

    public String getAgl() {
        return store.getString("agl", "");
    }

    public void setAgl(String agl) {
        editor.putString("agl", agl);
    }

    public String getRosterSchoolId() {
        return store.getString("rosterSchoolId", "");
    }

    public void setRosterSchoolId(String schoolId) {
        editor.putString("rosterSchoolId", schoolId);
    }

    public String getScheduleId() {
        return store.getString("scheduleId", "");
    }

    public void setScheduleId(String scheduleId) {
        editor.putString("scheduleId", scheduleId);
    }

    public String getScheduleName() {
        return store.getString("scheduleName", "");
    }

    public void setScheduleName(String scheduleName) {
        editor.putString("scheduleName", scheduleName);
    }

    public String getScheduleSeason() {
        // The key is "prefScheduleSeason", unlike the unprefixed keys around it, so a value
        // written as "scheduleSeason" would not be found here.
        return store.getString("prefScheduleSeason", "");
    }

    public void setScheduleSeason(String scheduleSeason) {
        editor.putString("prefScheduleSeason", scheduleSeason);
    }

    public boolean isAllowTakeAttendance() {
        // True only for the exact string "1"; an unset value, "0" or "true" all give false.
        return store.getString("allowTakeAttendance", "").equals("1");
    }

    public void setAllowTakeAttendance(String allowTakeAttendance) {
        editor.putString("allowTakeAttendance", allowTakeAttendance);
    }
}
