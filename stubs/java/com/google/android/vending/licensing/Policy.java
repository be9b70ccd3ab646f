// Stand-in for Google Play Licensing (LVL) Policy: only the reason codes MainActivity compares
// against in dontAllow. Not the library.
package com.google.android.vending.licensing;

public interface Policy {

  /** The licence server could not be asked; the caller may try again. */
  int RETRY = 0x0123;

  /** The licence server says this user holds no licence for the app. */
  int NOT_LICENSED = 0x0231;
}
