// Stand-in for Google Play Licensing (LVL) ServerManagedPolicy: the policy MainActivity hands to
// LicenseChecker. It holds no server answer and allows nothing; the checker refuses on its own.
// Not the library.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

  public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
  }
}
