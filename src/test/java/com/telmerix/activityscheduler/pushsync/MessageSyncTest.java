package com.telmerix.activityscheduler.pushsync;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import com.google.firebase.messaging.RemoteMessage;
import com.telmerix.activityscheduler.dashboard.new_message_center.model.MessageDatabase;
import com.telmerix.activityscheduler.service.ASFirebaseMessagingService;
import com.telmerix.activityscheduler.setup.SetupActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.ShadowFirebaseMessaging;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** An accepted push enqueues MessageWorker, which syncs the message; setup subscribes the topics. */
@RunWith(RobolectricTestRunner.class)
public class MessageSyncTest {

  /** Whether the app's message database holds the message with this id. */
  private static boolean stored(String id) {
    try (Cursor cursor = MessageDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
        .getReadableDatabase().query("SELECT id FROM message_table WHERE id = ?", new Object[] {id})) {
      return cursor.getCount() > 0;
    }
  }

  @Test public void anAcceptedPushSyncsTheMessageThroughTheWorker() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    new PrefsStore(RuntimeEnvironment.getApplication()).setApiJwt(Backend.call("mobLoginASMobile",
        "mob_conf_genie", "101", "mob_school_id", "1001", "mob_username", "jwalker", "mob_password",
        "Northview#2024").getAsJsonObject().get("mob_token_login").getAsString());
    Bundle bundle = new Bundle();
    for (String[] kv : new String[][] {{"gcm.n.e", "1"}, {"gcm.n.title", "News"}, {"type", "broadcast"},
        {"id", "9002"}, {"conference_id", "101"}, {"school_id", "1001"}}) {
      bundle.putString(kv[0], kv[1]);
    }
    Robolectric.buildService(ASFirebaseMessagingService.class).create().get()
        .onMessageReceived(new RemoteMessage(bundle));
    Ui.waitUntil(() -> stored("9002"));
  }

  @Test public void setupSubscribesTheSchoolAndConferenceTopics() throws Exception {
    Device.boot();
    ShadowFirebaseMessaging.topics.clear();
    Activity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    Ui.search(screen, "mich");
    Ui.waitUntil(() -> Ui.text(screen, "Michigan") != null);
    Ui.tapRow(screen, "Michigan");
    Ui.waitUntil(() -> Ui.text(screen, "Northview High School") != null);
    Ui.tapRow(screen, "Northview High School");
    Ui.waitUntil(() -> ShadowFirebaseMessaging.topics.size() == 2);
    assertEquals(Arrays.asList("conf_101_school_1001", "conf_101"), ShadowFirebaseMessaging.topics);
  }
}
