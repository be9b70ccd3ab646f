package com.telmerix.activityscheduler.testsupport;

import android.content.ContentProviderClient;
import org.robolectric.RuntimeEnvironment;
import android.content.Context;

/**
 * What the host does before the app runs, which Robolectric leaves out: the device's keystore is there
 * (AndroidKeyStoreProvider), the backend stand-in is up, and the
 * content providers that Android creates at process start (FirebaseInitProvider sets up the default FirebaseApp)
 * are created. Tests and the start command call boot() first.
 */
public final class Device {
  private Device() {
  }

  public static void boot() throws Exception {
    AndroidKeyStoreProvider.install();
    Backend.start();
    Context context = RuntimeEnvironment.getApplication();
    ContentProviderClient client = context.getContentResolver()
        .acquireContentProviderClient(context.getPackageName() + ".firebaseinitprovider");
    if (client != null) {
      client.close();
    }
  }
}
