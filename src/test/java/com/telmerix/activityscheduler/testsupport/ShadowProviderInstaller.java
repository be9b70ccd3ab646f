package com.telmerix.activityscheduler.testsupport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.security.ProviderInstaller;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's Google Play services security provider, which Robolectric lacks (a host part, not the app's
 * code): like a device with current Play services it reports the provider installed, on the main thread; a test
 * (or the start command, -Dstart.provider=failed) can make it report a failure with Play services' error code.
 */
@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
  /** 0: installed; else the error code reported to onProviderInstallFailed. */
  public static volatile int failure = Integer.getInteger("start.provider.failure",
      "failed".equals(System.getProperty("start.provider")) ? 9 : 0);

  @Implementation
  protected static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (failure == 0) {
        listener.onProviderInstalled();
      } else {
        listener.onProviderInstallFailed(failure, null);
      }
    });
  }
}
