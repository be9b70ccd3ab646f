// Stand-in for Google Play Licensing (LVL) LicenseCheckerCallback: the three answers a licence
// check can give, as MainActivity implements them. Not the library.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

  void allow(int reason);

  void dontAllow(int reason);

  void applicationError(int errorCode);
}
