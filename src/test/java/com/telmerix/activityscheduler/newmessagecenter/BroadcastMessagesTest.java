package com.telmerix.activityscheduler.newmessagecenter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadcast list loads from the stub into the message database and shows; a row opens its detail. Staff
 * send a broadcast to the activities they pick (or to all they subscribe to), and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastMessagesTest {
  static final String GATES = "Student section gates open at 6:15 PM. Clear bags only.";

  /** Opens the message center as the school's athletic director and waits for the broadcast list (from the stub). */
  private static Activity open(boolean adminMode) throws Exception {
    Activity activity = MessageCenterUser.open("jwalker", "Northview#2024", adminMode);
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), GATES) != null);
    return activity;
  }

  /** On the new broadcast form, picks the football team first if asked, then types body and sends it. */
  private static void send(Activity activity, boolean pickActivity, String body) throws Exception {
    View screen = activity.getWindow().getDecorView();
    if (pickActivity) {
      Ui.click(screen.findViewById(R.id.activity_edit));
      Ui.waitUntil(() -> Ui.text(screen, "Football Boys Varsity") != null);
      Ui.click(Ui.text(screen, "Football Boys Varsity"));
      shadowOf(activity).clickMenuItem(R.id.save);
      Ui.waitUntil(() -> screen.findViewById(R.id.body_edit) != null);
      assertEquals("Football Boys Varsity", ((EditText) screen.findViewById(R.id.activity_edit)).getText().toString());
    }
    ((EditText) screen.findViewById(R.id.body_edit)).setText(body);
    Ui.click(screen.findViewById(R.id.fab_send));
  }

  @Test public void listShowsTheBroadcastsAndARowOpensItsDetail() throws Exception {
    View screen = open(false).getWindow().getDecorView();
    assertNull(screen.findViewById(R.id.message_card));
    Ui.click(Ui.text(screen, GATES));
    Ui.waitUntil(() -> screen.findViewById(R.id.message_card) != null && Ui.text(screen, GATES) != null);
    assertNotNull(Ui.text(screen, "Football Boys Varsity"));
  }

  @Test public void staffSendABroadcastToAPickedActivityAndTheListShowsIt() throws Exception {
    Activity activity = open(true);
    View screen = activity.getWindow().getDecorView();
    Ui.click(Ui.text(screen, "New broadcast"));
    String body = "Buses leave at 3:15 PM " + System.nanoTime();
    send(activity, true, body);
    Ui.waitUntil(() -> "Broadcast sent".equals(ShadowToast.getTextOfLatestToast()));
    Ui.waitUntil(() -> Ui.text(screen, body) != null);
    assertNull(screen.findViewById(R.id.body_edit));
  }

  @Test public void withNoPickTheFormSendsToAllActivitiesAndAnEmptyMessageFails() throws Exception {
    Activity activity = open(true);
    View screen = activity.getWindow().getDecorView();
    Ui.click(Ui.text(screen, "New broadcast"));
    Ui.waitUntil(() -> screen.findViewById(R.id.body_edit) != null);
    assertEquals("All Activities", ((EditText) screen.findViewById(R.id.activity_edit)).getText().toString());
    send(activity, false, " ");
    Ui.waitUntil(() -> "Failed to send broadcast".equals(ShadowToast.getTextOfLatestToast()));
    assertNotNull(screen.findViewById(R.id.body_edit));
    String body = "Picture day moved to Tuesday " + System.nanoTime();
    send(activity, false, body);
    Ui.waitUntil(() -> "Broadcast sent".equals(ShadowToast.getTextOfLatestToast()));
    Ui.waitUntil(() -> Ui.text(screen, body) != null);
  }
}
