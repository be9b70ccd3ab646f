/*
 * Stores service responses in the CACHE table of the database that CacheDbHelper opens. Rows are
 * keyed by the SHA-1 hex of the service name and of the parameter string, so the plain names are
 * never stored. putCache encrypts the value with SecureCipher and stamps it with the current time,
 * getCache decrypts it, and isCacheFresh checks that an entry exists and, when asked, that it is
 * under 30 seconds old. Each method opens and closes its own database handle and swallows
 * exceptions raised while using it.
 */
package app.secure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.client.CacheDbHelper;

public class ResponseCache extends CacheDbHelper {

    public SecureCipher secureCipher;

    public ResponseCache(Context context) {
        super(context);
        secureCipher = new SecureCipher(context);
    }

    public void deleteCache(String serviceName, String params) {
        // Lookups must hash exactly as putCache does for the row to match. A given service name
        // always maps to the same 40-character digest.
        String hashedServiceName = secureCipher.sha1Hex(serviceName);
        String hashedParams = secureCipher.sha1Hex(params);

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            String selectString = "DELETE FROM CACHE WHERE service_name = ? AND params = ?";
            database.execSQL(selectString, new String[]{hashedServiceName, hashedParams});
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public String getCache(String serviceName, String params) {
        String hashedServiceName = secureCipher.sha1Hex(serviceName);
        String hashedParams = secureCipher.sha1Hex(params);

        String result = null;
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
            String selectString = "SELECT value FROM CACHE WHERE service_name = ? AND params = ?";
            Cursor cursor = database.rawQuery(selectString, new String[]{hashedServiceName, hashedParams});

            String value = "";
            // moveToLast takes the last matching row, and because putCache deletes before
            // inserting there is normally only one. With no row, the empty string goes to decrypt.
            // On SDK 23 and above decrypt cannot split 12 IV bytes from it, so it returns null.
            if (cursor.moveToLast()) {
                value = cursor.getString(0);
            }

            cursor.close();
            result = value;
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        // Return the decrypted result
        return secureCipher.decrypt(result);
    }

    public boolean isCacheFresh(String serviceName, String params, boolean isMigrate) {
        String hashedServiceName = secureCipher.sha1Hex(serviceName);
        String hashedParams = secureCipher.sha1Hex(params);

        boolean isFresh = false;
        SQLiteDatabase database = null;
        try {
            database = this.getReadableDatabase();
            String selectString = "SELECT * FROM CACHE WHERE service_name = ? AND params = ?";

            Cursor cursor = database.rawQuery(selectString, new String[]{hashedServiceName, hashedParams});
            if (cursor.moveToFirst()) {
                if (cursor.getCount() < 1) {
                    cursor.close();
                } else {
                    Calendar cal = Calendar.getInstance();
                    // Column index 3 of SELECT * is read as the millisecond timestamp written by
                    // putCache.
                    cal.setTimeInMillis(cursor.getLong(3));

                    cursor.close();

                    // Only an age check is made when asked for; otherwise any stored entry counts
                    if (isMigrate) {
                        Calendar current = Calendar.getInstance();
                        long timeSpan = current.getTimeInMillis() - cal.getTimeInMillis();
                        // An entry written 12000 ms ago is fresh, and one written 45000 ms ago is
                        // not. A timestamp later than now gives a negative span, so it also counts
                        // as fresh.
                        isFresh = timeSpan < 30000;
                    } else {
                        isFresh = true;
                    }
                }
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return isFresh;
    }

    public void putCache(String serviceName, String params, String value) {
        String hashedServiceName = secureCipher.sha1Hex(serviceName);
        String hashedParams = secureCipher.sha1Hex(params);
        // Encryption runs before the database opens. If encrypt returns null, a row with a null
        // value is still inserted.
        String encryptedValue = secureCipher.encrypt(value);

        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            // Deleting any earlier row for the same hashes keeps one row per service and
            // parameters, so the timestamp reflects the latest put.
            database.delete("CACHE", "service_name=? and params=?", new String[]{hashedServiceName, hashedParams});

            ContentValues values = new ContentValues();
            values.put("service_name", hashedServiceName);
            values.put("params", hashedParams);
            values.put("value", encryptedValue);

            Calendar cal = Calendar.getInstance();
            long mills = cal.getTimeInMillis();
            values.put("timestamp", mills);

            database.insert("CACHE", null, values);

        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }
}
