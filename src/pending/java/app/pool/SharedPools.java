/*
 * Holds one static Pool, created once when the class loads and shared by all callers.
 */
package app.pool;

import app.support.Pool;

public final class SharedPools {

  public static final Pool sharedPool = new Pool(2);
}
