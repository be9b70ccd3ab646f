/*
 * Opens a SQLite database named response_cache.db inside the app's cache directory, holding a
 * single CACHE table of service name, params, value and timestamp rows.
 */
package app.client;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    public Context context;

    public CacheDbHelper(Context context) {
        // Schema version 5: opening a database stored with a lower version runs onUpgrade.
        super(context, context.getCacheDir() + "/response_cache.db", null, 5);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so nothing stops duplicate rows for the same
        // service and params.
        db.execSQL("CREATE TABLE CACHE (service_name TEXT, params TEXT, value TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops CACHE and recreates it empty, so cached responses are discarded rather
        // than migrated.
        String[] tables = new String[]{"CACHE"};
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        db.execSQL("CREATE TABLE CACHE (service_name TEXT, params TEXT, value TEXT, timestamp INTEGER)");
    }
}
