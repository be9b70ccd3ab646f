package com.telmerix.activityscheduler.testsupport;

import android.content.ContentProviderClient;
import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;

/**
 * What the host does before the app runs, which Robolectric leaves out: the device's keystore is there
 * (AndroidKeyStoreProvider), the backend stand-in is up, and the
 * content providers that Android creates at process start (FirebaseInitProvider sets up the default FirebaseApp)
 * are created. Tests and the start command call boot() first. Each test's app starts as a new process
 * does: the databases, WorkManager and the request queue (APIService) that the last test's app left in static
 * fields are not reused, the old queue's threads stop, and no chat counts as open.
 */
public final class Device {
  private static final String[] SINGLETONS = {
    "com.telmerix.activityscheduler.newpv.model.PVDatabase",
    "com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceDatabase",
    "com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase",
    "com.telmerix.activityscheduler.dashboard.new_message_center.model.MessageDatabase",
    "com.telmerix.activityscheduler.dashboard.health_screening.network.APIService",
    "androidx.work.impl.WorkManagerImpl",
    // the snackbar queue: an old app's snackbar left as current would hold back every new one
    "com.google.android.material.snackbar.SnackbarManager"};
  private static Context booted;

  private Device() {
  }

  public static void boot() throws Exception {
    AndroidKeyStoreProvider.install();
    Backend.start();
    // a phone's windows are in touch mode, so no view takes focus by itself (Robolectric starts them in key mode)
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    Context context = RuntimeEnvironment.getApplication();
    if (context != booted) {
      booted = context;
      // as on a device, the app's process bears its package name (WorkManager runs work at once only there)
      context.getApplicationInfo().processName = context.getPackageName();
      com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment.Companion.setAttached(false);
      // FileProvider keeps its roots in a static cache, while each app gets a new files dir
      java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
      roots.setAccessible(true);
      ((java.util.Map<?, ?>) roots.get(null)).clear();
      for (String name : SINGLETONS) {
        for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
          if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
            field.setAccessible(true);
            if (field.get(null) instanceof APIService) {
              ((APIService) field.get(null)).getRequestQueue().stop();
            }
            field.set(null, null);
          }
        }
      }
    }
    ContentProviderClient client = context.getContentResolver()
        .acquireContentProviderClient(context.getPackageName() + ".firebaseinitprovider");
    if (client != null) {
      client.close();
    }
  }
}
