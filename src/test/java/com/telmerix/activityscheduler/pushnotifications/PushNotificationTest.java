package com.telmerix.activityscheduler.pushnotifications;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.prefs.SetupSettings;
import com.google.firebase.messaging.RemoteMessage;
import com.telmerix.activityscheduler.MainActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity;
import com.telmerix.activityscheduler.service.ASFirebaseMessagingService;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push service hands a message to the app's messaging service, which posts it or not. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

  /** Boots the device with this school and conference stored by setup. */
  private static NotificationManager device(String genie, String school) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId(genie);
    setup.setSchoolId(school);
    setup.commit2();
    return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
  }

  /** A push as the push service delivers it: the notification block (when title is not null) and the data. */
  private static void deliver(String title, String body, String action, String conference, String school) {
    Bundle bundle = new Bundle();
    if (title != null) {
      bundle.putString("gcm.n.e", "1");
      bundle.putString("gcm.n.title", title);
      bundle.putString("gcm.n.body", body);
      bundle.putString("gcm.n.click_action", action);
    }
    if (conference != null) {
      bundle.putString("type", "broadcast");
      bundle.putString("id", "9101");
      bundle.putString("activity_id", "10-1-1");
      bundle.putString("activity_type", "conference");
      bundle.putString("conference_id", conference);
      bundle.putString("school_id", school);
    }
    Robolectric.buildService(ASFirebaseMessagingService.class).create().get()
        .onMessageReceived(new RemoteMessage(bundle));
  }

  /** A push for the stored school without the message-center action posts it; a tap opens the launcher's screen. */
  @Test public void pushForTheStoredSchoolPostsANotificationThatOpensTheApp() throws Exception {
    NotificationManager manager = device("101", "1001");
    deliver("Game moved", "Varsity football starts at 6 PM", null, "101", "1001");
    Notification notification = shadowOf(manager).getNotification(888);
    assertEquals("Game moved", shadowOf(notification).getContentTitle().toString());
    assertEquals("Varsity football starts at 6 PM", shadowOf(notification).getContentText().toString());
    Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
    assertNull(tapped.getExtras());
    Robolectric.buildActivity(MainActivity.class, tapped).setup();
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("This application is not licensed. Please purchase it from Play Store.",
        ((TextView) dialog.findViewById(R.id.common_alert_dialog_msg)).getText().toString());
  }

  /** The message-center action puts the payload's ids on the tap; a stored negative conference id matches by its
   * absolute value; a block without title or body gets the fallback texts. */
  @Test public void messageCenterPushCarriesTheIdsAndFallbackTexts() throws Exception {
    NotificationManager manager = device("-101", "1001");
    Bundle bundle = new Bundle();
    bundle.putString("gcm.n.e", "1");
    bundle.putString("gcm.n.click_action", "message_center");
    for (String[] kv : new String[][] {{"type", "broadcast"}, {"id", "9101"}, {"activity_id", "10-1-1"},
        {"activity_type", "conference"}, {"conference_id", "101"}, {"school_id", "1001"}}) {
      bundle.putString(kv[0], kv[1]);
    }
    Robolectric.buildService(ASFirebaseMessagingService.class).create().get()
        .onMessageReceived(new RemoteMessage(bundle));
    Notification notification = shadowOf(manager).getNotification(888);
    assertEquals("Acme Notification", shadowOf(notification).getContentTitle().toString());
    assertEquals("Message payload", shadowOf(notification).getContentText().toString());
    Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MessageCenterActivity.class.getName(), tapped.getComponent().getClassName());
    assertEquals("broadcast", tapped.getStringExtra("type"));
    assertEquals("9101", tapped.getStringExtra("id"));
    assertEquals("10-1-1", tapped.getStringExtra("selected_id"));
    assertEquals("conference", tapped.getStringExtra("selected_type"));
    assertEquals("1001", tapped.getStringExtra("school_id"));
    assertEquals("101", tapped.getStringExtra("conference_id"));
  }

  /** A second message-center push replaces the first notification, and its tap opens the second message. */
  @Test public void aLaterMessageCenterPushOpensItsOwnMessage() throws Exception {
    NotificationManager manager = device("101", "1001");
    deliver("First", "x", "message_center", "101", "1001");
    Bundle bundle = new Bundle();
    bundle.putString("gcm.n.e", "1");
    bundle.putString("gcm.n.title", "Second");
    bundle.putString("gcm.n.click_action", "message_center");
    for (String[] kv : new String[][] {{"type", "direct"}, {"id", "9102"}, {"activity_id", "501"},
        {"activity_type", "user"}, {"conference_id", "101"}, {"school_id", "1001"}}) {
      bundle.putString(kv[0], kv[1]);
    }
    Robolectric.buildService(ASFirebaseMessagingService.class).create().get()
        .onMessageReceived(new RemoteMessage(bundle));
    Intent tapped = shadowOf(shadowOf(manager).getNotification(888).contentIntent).getSavedIntent();
    assertEquals("9102", tapped.getStringExtra("id"));
    assertEquals("direct", tapped.getStringExtra("type"));
    assertEquals("501", tapped.getStringExtra("selected_id"));
  }

  /** A push that comes before any school is set up posts nothing. */
  @Test public void pushBeforeSetupPostsNothing() throws Exception {
    Device.boot();
    deliver("Game moved", "x", null, "101", "1001");
    assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size());
  }

  /** Pushes for another conference or school, data-only pushes, and pushes while the chat is open post nothing. */
  @Test public void otherPushesPostNothing() throws Exception {
    NotificationManager manager = device("101", "1001");
    deliver("Other conference", "x", null, "102", "1001");
    deliver("Other school", "x", null, "101", "1002");
    deliver(null, null, null, "101", "1001");
    deliver("No data", "x", null, null, null);
    DirectMessageChatFragment.Companion.setAttached(true);
    try {
      deliver("Chat open", "x", "message_center", "101", "1001");
    } finally {
      DirectMessageChatFragment.Companion.setAttached(false);
    }
    assertEquals(0, shadowOf(manager).size());
  }
}
