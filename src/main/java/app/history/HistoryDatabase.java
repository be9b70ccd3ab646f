/*
 * Stores one row per state, genie, school and login-name combination in a SQLite table named
 * history, holding the schedule id for it. insertHistory adds a row and updateHistory rewrites
 * only its schedule_id. Both find the row by the same SHA-1 key built through SecureCipher, so the
 * two must keep building it the same way. Each call opens the writable database and closes it
 * before returning.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.secure.SecureCipher;

public class HistoryDatabase extends SQLiteOpenHelper {
    /**
     * Shared by both write methods, for hashing the key and for encrypting each stored value.
     */
    public SecureCipher encoder;

    /**
     * Database in the application cache that keeps the schedule id for each state, genie, school and user
     * combination. Rows are keyed by a hash of those four values, the other columns are stored encrypted.
     * @param context app context
     */
    public HistoryDatabase(Context context) {
        // Version 2; any change to this number runs onUpgrade on an existing file.
        super(context, context.getCacheDir() + "/activity_history.db", null, 2);
        encoder = new SecureCipher(context);
    }

    public void insertHistory(String stateId,String genieId, String schoolId,String loginName,String scheduleId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",encoder.sha1Hex(stateId+genieId+schoolId+loginName)); //primary key
        values.put("state_id",encoder.encrypt(stateId));
        values.put("genie_id",encoder.encrypt(genieId));
        values.put("school_id",encoder.encrypt(schoolId));
        values.put("user_id",encoder.encrypt(loginName));
        values.put("schedule_id",encoder.encrypt(scheduleId));
        // SQLiteDatabase.insert returns -1 instead of throwing when the key already exists, so a
        // repeated combination leaves the old row as it was.
        db.insert("history",null,values);
        db.close();
    }
    /*  Update history schedule ID  */
    public void updateHistory(String stateId, String genieId, String schoolId, String loginName, String scheduleId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("schedule_id",encoder.encrypt(scheduleId));
        String key = encoder.sha1Hex(stateId+genieId+schoolId+loginName);
        // When no row has this key nothing is written, because updateHistory never creates a row.
        db.update("history",values,"id = ?",new String[]{key});
        db.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id TEXT PRIMARY KEY NOT NULL, state_id TEXT, genie_id TEXT, school_id TEXT, user_id TEXT, schedule_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops the table and all its rows, then rebuilds it with the same statement
        // as onCreate, so the two CREATE statements must stay alike.
        String[] drops = {"history"};
        for(String t:drops)
            db.execSQL("DROP TABLE IF EXISTS " + t);
        db.execSQL("CREATE TABLE history (id TEXT PRIMARY KEY NOT NULL, state_id TEXT, genie_id TEXT, school_id TEXT, user_id TEXT, schedule_id TEXT)");
    }
}
