// Stand-in for Google Play Licensing (LVL) AESObfuscator: takes the salt, package name and device
// id that MainActivity passes; since the stand-in checker caches no licence, it obfuscates
// nothing. Not the library.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

  public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
  }
}
