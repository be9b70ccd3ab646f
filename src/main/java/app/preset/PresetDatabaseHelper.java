/*
 * SQLiteOpenHelper that keeps saved presets and their schedule strings in a database file in the
 * app's cache directory. It uses a preset table and a schedule table whose rows point to their
 * preset and are removed with it. onConfigure turns on foreign keys so that cascade works.
 * savePreset replaces any preset with the same name and key, takes the lowest free id, and inserts
 * the preset with one schedule row per string. updatePreset changes only the name.
 */
package app.preset;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.secure.SecureCipher;

import java.util.List;

public class PresetDatabaseHelper extends SQLiteOpenHelper {

    public PresetDatabaseHelper(Context context) {
        // Version 2: raising this number runs onUpgrade on existing files. Android may clear the
        // cache directory when storage runs low.
        super(context, context.getCacheDir() + "/preset_schedule.db", (SQLiteDatabase.CursorFactory) null, 2);
        new SecureCipher(context);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Without this, SQLite ignores the REFERENCES clause and deleting a preset leaves its
        // schedule rows behind.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE preset(preset_id INTEGER PRIMARY KEY NOT NULL, preset_name TEXT, preset_conf_school_id TEXT)");
        db.execSQL("CREATE TABLE schedule(schedule_id INTEGER PRIMARY KEY AUTOINCREMENT, schedule_agl TEXT, schedule_preset_id INTEGER REFERENCES preset(preset_id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String str : new String[]{"preset", "schedule"}) {
            // Upgrading wipes every saved preset, because both tables are recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + str);
        }
        onCreate(db);
    }

    public void savePreset(String presetName, List<String> list, String conferenceId, String schoolId) throws Exception {
        // Key joins both ids, e.g. conference "5" and school "12" give "5_12"; a null conferenceId
        // throws.
        String concat = conferenceId.concat("_").concat(schoolId);
        SQLiteDatabase writableDatabase = null;
        try {
            try {
                writableDatabase = getWritableDatabase();
                Cursor query = writableDatabase.query("preset", null, "preset_name = ? AND preset_conf_school_id = ?", new String[]{presetName, concat}, null, null, null);
                int count = query.getCount();
                // Saving under an existing name and key replaces that preset; its old schedule
                // rows cascade away.
                if (count > 0) {
                    query.moveToFirst();
                    writableDatabase.delete("preset", "preset_id = ?", new String[]{String.valueOf(query.getInt(0))});
                }
                query.close();
                Cursor query2 = writableDatabase.query("preset", null, null, null, null, null, null);
                // First id not yet taken, walking the stored ids in order
                int i;
                // Walks stored ids in the order returned, expected ascending, and stops at the
                // first gap. Ids 0,1,3 give 2, ids 0,1,2 give 3, and an empty table gives 0.
                for (i = 0; query2.moveToNext() && query2.getInt(0) == i; i++) {
                }
                query2.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("preset_id", Integer.valueOf(i));
                contentValues.put("preset_name", presetName);
                contentValues.put("preset_conf_school_id", concat);
                writableDatabase.insert("preset", null, contentValues);
                // One row per string, so duplicate strings are stored twice under the same preset
                // id.
                for (String str3 : list) {
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("schedule_agl", str3);
                    contentValues2.put("schedule_preset_id", Integer.valueOf(i));
                    writableDatabase.insert("schedule", null, contentValues2);
                }
            } catch (SQLiteException e) {
                e.getMessage();
                // Rethrown so callers see the failure.
                throw e;
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    public void updatePreset(GroupSpec group) throws Exception {
        SQLiteDatabase db = null;
        try {
            try {
                db = getWritableDatabase();
                String[] whereArgs = {String.valueOf(group.id)};
                ContentValues values = new ContentValues();
                values.put("preset_name", group.name);
                // Only the name changes; if no row has this id, zero rows are updated and no error
                // is raised.
                db.update("preset", values, "preset_id = ?", whereArgs);
            } catch (SQLiteException sQLiteException) {
                sQLiteException.getMessage();
                throw sQLiteException;
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
