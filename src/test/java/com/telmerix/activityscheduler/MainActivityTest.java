package com.telmerix.activityscheduler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.ShadowProviderInstaller;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /** The launcher runs its gates; the licence stand-in refuses, so the app stops at the refusal dialog. */
  @Test public void launchStopsAtTheLicenceRefusal() throws Exception {
    Device.boot();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = dialog.findViewById(R.id.common_alert_dialog_msg);
    assertEquals("This application is not licensed. Please purchase it from Play Store.",
        message.getText().toString());
    // behind the dialog: the splash with the version, and the two notification channels
    assertEquals("Version " + BuildConfig.VERSION_NAME + " Build " + BuildConfig.VERSION_CODE + " live",
        ((TextView) splash.findViewById(R.id.version_label)).getText().toString());
    NotificationManager notifications = splash.getSystemService(NotificationManager.class);
    assertNotNull(notifications.getNotificationChannel("daily_health_screening"));
    assertNotNull(notifications.getNotificationChannel("default_notification"));
  }

  private static final String REFUSED = "This application is not licensed. Please purchase it from Play Store.";

  private static ActivityController<MainActivity> launch() throws Exception {
    Device.boot();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    return Robolectric.buildActivity(MainActivity.class, launch).setup();
  }

  private static Dialog shown() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  private static String message() {
    TextView msg = shown() == null ? null : shown().findViewById(R.id.common_alert_dialog_msg);
    return msg == null ? null : msg.getText().toString();
  }

  /** The refusal dialog's Retry asks the licence checker again (the stand-in refuses again); Close finishes. */
  @Test public void refusalRetryChecksAgainAndCloseFinishes() throws Exception {
    MainActivity activity = launch().get();
    Ui.waitUntil(() -> REFUSED.equals(message()));
    Dialog first = shown();
    Ui.click(((AlertDialog) first).getButton(AlertDialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> shown() != null && shown() != first);
    assertFalse(first.isShowing());
    assertEquals(REFUSED, message());
    assertFalse(activity.isFinishing());
    Ui.click(((AlertDialog) shown()).getButton(AlertDialog.BUTTON_NEGATIVE));
    assertTrue(activity.isFinishing());
  }

  /**
   * The security provider fails (Play services out of date): Play services' dialog shows, no licence check runs.
   * Its Update opens the store for request 1; back from it the provider is tried again (and the licence check
   * follows). Cancelling it instead ends in "Please update GooglePlay Services", whose OK finishes.
   */
  @Test public void providerFailureShowsPlayServicesDialog() throws Exception {
    ShadowProviderInstaller.failure = 2;
    try {
      ActivityController<MainActivity> controller = launch();
      MainActivity activity = controller.get();
      Ui.waitUntil(() -> shown() != null);
      assertNull(message());
      Ui.click(((AlertDialog) shown()).getButton(AlertDialog.BUTTON_POSITIVE));
      ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
      assertEquals(1, store.requestCode);
      ShadowProviderInstaller.failure = 0;
      shadowOf(activity).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
      controller.pause().resume();
      Ui.waitUntil(() -> REFUSED.equals(message()));

      ShadowProviderInstaller.failure = 2;
      activity = launch().get();
      Ui.waitUntil(() -> shown() != null);
      Dialog playServices = shown();
      playServices.cancel();
      Ui.waitUntil(() -> "Please update GooglePlay Services".equals(message()));
      assertNotSame(playServices, shown());
      Ui.click(((AlertDialog) shown()).getButton(AlertDialog.BUTTON_NEGATIVE));
      assertTrue(activity.isFinishing());
    } finally {
      ShadowProviderInstaller.failure = 0;
    }
  }

  /** Back on the splash relaunches it with EXIT in a cleared task; that instance closes at once. */
  @Test public void backClosesTheApp() throws Exception {
    MainActivity activity = launch().get();
    activity.onBackPressed();
    Intent exit = shadowOf(activity).getNextStartedActivity();
    assertTrue(exit.getBooleanExtra("EXIT", false));
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
    assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
  }
}
