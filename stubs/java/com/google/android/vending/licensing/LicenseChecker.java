// Stand-in for Google Play Licensing (LVL) LicenseChecker. There is no licence server here, so
// every check is refused: checkAccess answers dontAllow(Policy.NOT_LICENSED) later on the main
// thread, as a real check answers. No key is read or made, and nothing lets a check pass.
// Not the library.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

  private final Handler handler = new Handler(Looper.getMainLooper());

  public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
  }

  public void checkAccess(final LicenseCheckerCallback callback) {
    handler.post(new Runnable() {
      @Override public void run() {
        callback.dontAllow(Policy.NOT_LICENSED);
      }
    });
  }

  /** Drops an answer not yet given, so none reaches a destroyed caller. */
  public void onDestroy() {
    handler.removeCallbacksAndMessages(null);
  }
}
