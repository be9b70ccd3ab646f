// Stand-in for SQLCipher for Android (net.sqlcipher.database.SupportFactory), whose engine is an
// Android-only native library that cannot load on the JVM. It takes the passphrase the app gives
// and hands the Room database to the framework SQLite helper of androidx.sqlite, so the database
// is NOT encrypted. Not the library.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

  public SupportFactory(byte[] passphrase) {
  }

  @Override public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
    return new FrameworkSQLiteOpenHelperFactory().create(configuration);
  }
}
