/*
 * Keeps the public team filter as a Gson JSON list of ScheduleItem in the "prefPublicTeam" file,
 * read through an EncryptedPreferences.
 */
package app.prefs;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.model.ScheduleItem;
import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;
import com.google.gson.reflect.TypeToken;

public class PublicTeam {
    public EncryptedPreferences store;
    public EncryptingEditor editor;

    public PublicTeam(Context context) {
        this.store = new EncryptedPreferences(context, context.getSharedPreferences("prefPublicTeam", 0));
        this.editor = this.store.encryptedEditor();
    }

    public void clear() {
        // Wipes every key in the file and commits at once.
        editor.clear().commit();
    }

    public ArrayList<ScheduleItem> getFilterTeam() {
        String json = store.getString("publicFilterTeam", "");
        // An unset filter yields a new empty list rather than null, so callers can iterate over it
        // directly.
        if (json.isEmpty())
            return new ArrayList<>();
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ScheduleItem>>() {}.getType();
            return gson.fromJson(json, type);
        }
    }
}
