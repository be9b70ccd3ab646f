/*
 * Stores public-side settings in the "prefPublicSetting" file, which is reached two ways: raw
 * through prefs and editor, and through store, an EncryptedPreferences built over the same prefs.
 * The team and schedule lists are read through store as Gson JSON. The two dates are read as
 * millisecond longs straight from prefs. Writes through editor only stage the change until a
 * commit or apply; clear() commits, but setFilterSelectedDate does not.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.dao.PresetSchedule;
import app.secure.EncryptedPreferences;
import com.google.gson.reflect.TypeToken;

public class PublicSettings {

    public EncryptedPreferences store;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * This constructor sets prefs, editor and store.
     */
    public PublicSettings(Activity act) {
        prefs = act.getSharedPreferences("prefPublicSetting", 0);
        editor = prefs.edit();
        this.store = new EncryptedPreferences(act, prefs);
    }

    public PublicSettings(Context context) {
        prefs = context.getSharedPreferences("prefPublicSetting", 0);
        editor = prefs.edit();
        this.store = new EncryptedPreferences(context, prefs);
    }

    public void clear() {
        // Since store wraps the same prefs, this also wipes the values that are read through
        // store.
        this.editor.clear().commit();
    }

    public List<PresetSchedule> loadMyTeams(List<PresetSchedule> schedules) {
        String json = store.getString("publicMyTeams", null);
        // When the key is missing or empty, the caller's list comes back unchanged and acts as the
        // default. Otherwise it is replaced by a newly parsed list.
        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PresetSchedule>>() {}.getType();
            schedules = gson.fromJson(json, type);
        }
        return schedules;
    }

    public List<PresetSchedule> loadSavedSchedule(List<PresetSchedule> schedules) {
        String json = store.getString("publicSavedSchedule", null);
        if (json != null && !json.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PresetSchedule>>() {}.getType();
            schedules = gson.fromJson(json, type);
        }
        return schedules;
    }

    public java.util.Calendar getScoreSelectedDate() {
        // -1 marks an unset date, and then this returns the current time, whereas
        // getFilterSelectedDate returns null.
        Long dd = prefs.getLong("scoreSelectedDate", -1);
        if (dd != -1) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.setTimeInMillis(dd);
            return c;
        }
        return java.util.Calendar.getInstance();
    }

    public Date getFilterSelectedDate() {
        Long dd = prefs.getLong("publicFilterSelectedDate", -1);
        if (dd != -1) {
            java.util.GregorianCalendar c = new java.util.GregorianCalendar();
            c.setTimeInMillis(dd);
            return c.getTime();
        }
        return null;
    }

    public void setFilterSelectedDate(java.util.Date date) {
        editor.putLong("publicFilterSelectedDate", date.getTime());
    }
}
