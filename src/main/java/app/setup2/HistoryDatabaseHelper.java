/*
 * Keeps a small history of setup selections in an SQLite file under the app's cache directory.
 * Every column except the id is encrypted with a SecureCipher; the id is a SHA-1 hex digest built
 * from concatenated fields. insert, delete, contains and getHistory each open the database, do
 * their work and close it again, so no connection outlives a call. Each of these four methods
 * catches its own exceptions, so a failure shows up only as a missing row, false, or a short list.
 */
package app.setup2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.secure.SecureCipher;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used to hash row ids and to encrypt and decrypt every other column.
     */
    public SecureCipher codec;
    /**
     * Raising this value makes the framework call onUpgrade, which drops the table and so erases
     * the stored history.
     */
    private static final int DATABASE_VERSION = 5;

    public HistoryDatabaseHelper(Context ctx) {
        // Passing a full path instead of a bare name places the file in the cache directory, which
        // the system may clear, taking the history with it.
        super(ctx, ctx.getCacheDir() + "/setup_history.db", null, DATABASE_VERSION);
        codec = new SecureCipher(ctx);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, the booleans included, is TEXT because insert stores only hex digests and
        // encrypted strings.
        db.execSQL("CREATE TABLE history (id TEXT PRIMARY KEY NOT NULL, stateId TEXT, stateName TEXT, genieId TEXT, confName TEXT, schoolId TEXT, schoolName TEXT, showScore TEXT, showRoster TEXT, schoolURL TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades discard all rows instead of migrating them; the CREATE below must stay
        // identical to onCreate's so new and upgraded installs share one schema.
        String[] tables = {"history"};
        for (String tablename : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + tablename);
        }

        db.execSQL("CREATE TABLE history (id TEXT PRIMARY KEY NOT NULL, stateId TEXT, stateName TEXT, genieId TEXT, confName TEXT, schoolId TEXT, schoolName TEXT, showScore TEXT, showRoster TEXT, schoolURL TEXT)");
    }

    public void insert(String stateId, String stateName, String genieId, String confName, String schoolId, String schoolName, Boolean showScore, Boolean showRoster,  String schoolURL) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // The count check, the eviction and the insert share one transaction: if the INSERT
            // throws, for example because the primary key rejects a repeated id,
            // setTransactionSuccessful is skipped and the eviction is rolled back too.
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT * FROM history", null);

            // Maximum of 10 entries in history
            if (cursor.getCount() == 10) {
                // The row evicted is whatever SELECT * returns first, since the query has no ORDER
                // BY; with 10 rows present, one is removed before the new one goes in, so the
                // count stays at 10.
                String queryId = cursor.moveToFirst() ? cursor.getString(0) : "";
                db.execSQL("DELETE FROM history WHERE id = ?",  new String[]{ queryId });
            }
            // The new row's id hashes stateId, genieId and schoolId joined with no separator, so
            // stateId "1" with genieId "23" hashes the same text as "12" with "3".
            cursor.close();

            // Encrypt data before insert
            db.execSQL("INSERT INTO history(id, stateId, stateName, genieId, confName, schoolId, schoolName, showScore, showRoster, schoolURL) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new String[]{
                            codec.sha1Hex(stateId + genieId + schoolId),
                            codec.encrypt(stateId),
                            codec.encrypt(stateName),
                            codec.encrypt(genieId),
                            codec.encrypt(confName),
                            codec.encrypt(schoolId),
                            codec.encrypt(schoolName),
                            showScore ? codec.encrypt("1") : codec.encrypt("0"),
                            showRoster ? codec.encrypt("1") : codec.encrypt("0"),
                            codec.encrypt(schoolURL)
                    });
            // Reached only if every encrypt call and the INSERT succeeded; a null showScore or
            // showRoster throws on unboxing before this point and so rolls everything back.
            db.setTransactionSuccessful();
        } catch (Exception err) {
            // The exception is discarded, so callers cannot tell a failed insert from a successful
            // one.
            err.getMessage();
        } finally {
            if (db != null) {
                // The inTransaction check covers the case where getWritableDatabase succeeded but
                // beginTransaction never ran; an open transaction without the success mark is
                // rolled back here.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    /**
     * Finds the row by hashing stateId, stateName and genieId in that order with no separators;
     * nothing is removed if no id matches, and errors are swallowed as in insert.
     */
    public void delete(String stateId, String stateName, String genieId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // Rows are keyed by a hash of the three values
            db.execSQL("DELETE FROM history WHERE id = ?",  new String[]{
                    codec.sha1Hex(stateId + stateName + genieId)
            });
        } catch (Exception err) {
            err.getMessage();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Counts rows whose id equals the SHA-1 of stateId + stateName + genieId and returns true for
     * any count above zero; it returns false both when nothing matches and when the query throws.
     */
    public Boolean contains(String stateId, String stateName, String genieId) {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM history WHERE id = ?", new String[]{
                    codec.sha1Hex(stateId + stateName + genieId)
            });

            int rowCount = 0;
            if (cursor.moveToFirst()) {
                rowCount = cursor.getInt(0);
            }

            cursor.close();
            return (rowCount > 0);
        } catch (Exception err) {
            err.getMessage();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Decrypts every row into a HistoryItem, in the order SELECT * returns them; the id column is
     * not read. An exception partway through stops the loop but still returns the items built so
     * far.
     */
    public List<HistoryItem> getHistory() {
        List<HistoryItem> history = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM history", null);

            // Decrypt data
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so column order in the table does not matter
                // here; each flag comes back true only when its decrypted text is "1".
                HistoryItem item = new HistoryItem(
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("stateId"))),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("stateName"))),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("genieId"))),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("confName"))),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("schoolId"))),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("schoolName"))),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("showScore"))).equalsIgnoreCase("1"),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("showRoster"))).equalsIgnoreCase("1"),
                        codec.decrypt(cursor.getString(cursor.getColumnIndex("schoolURL")))
                );

                history.add(item);
            }
            cursor.close();

        } catch (Exception err) {
            err.getMessage();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return history;
    }
}
