package com.telmerix.activityscheduler.publicfilter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.schedule.tools.ZenteTecToolsActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tools opens the subscribe form, which signs the user up, fetches the feed URLs and shows how to subscribe. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    Activity tools = Robolectric.buildActivity(ZenteTecToolsActivity.class).setup().get();
    Ui.tapRow(tools.getWindow().getDecorView(), "Subscribe to Schedules");
    Intent subscribe = shadowOf(tools).getNextStartedActivity();
    activity = Robolectric.buildActivity(ZenteTecToolsActivity.class, subscribe).setup().get();
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void type(int id, String text) {
    ((EditText) screen().findViewById(id)).setText(text);
  }

  @Test public void signUpShowsTheFeeds() throws Exception {
    type(R.id.fragment_subscribetoschedules_name, "Pat Parent");
    type(R.id.fragment_subscribetoschedules_city, "Grand Rapids");
    type(R.id.fragment_subscribetoschedules_email, "pat.d3@example.org");
    type(R.id.fragment_subscribetoschedules_phone_number, "5551234");
    shadowOf(activity).clickMenuItem(R.id.schedules_tools_fragment_subscribetoschedules_menu_next);
    Ui.waitUntil(() -> Ui.text(screen(), "Outlook") != null);
    Ui.tapRow(screen(), "iCal");
    String url = shadowOf(activity).getNextStartedActivity().getData().toString();
    assertTrue(url, url.matches("https://.*/101/1001/[0-9a-f]+/calendar\\.ics"));
  }

  @Test public void nextChecksTheFields() throws Exception {
    shadowOf(activity).clickMenuItem(R.id.schedules_tools_fragment_subscribetoschedules_menu_next);
    assertEquals("All fields must be filled and the e-mail must be valid", ShadowToast.getTextOfLatestToast());
    type(R.id.fragment_subscribetoschedules_name, "Pat Parent");
    type(R.id.fragment_subscribetoschedules_city, "Grand Rapids");
    type(R.id.fragment_subscribetoschedules_email, "pat.d3@example");
    type(R.id.fragment_subscribetoschedules_phone_number, "5551234");
    shadowOf(activity).clickMenuItem(R.id.schedules_tools_fragment_subscribetoschedules_menu_next);
    assertEquals("Wrong e-mail format", ShadowToast.getTextOfLatestToast());
    type(R.id.fragment_subscribetoschedules_email, "pat.d3@example.org");
    type(R.id.fragment_subscribetoschedules_phone_number, "555-1234");
    shadowOf(activity).clickMenuItem(R.id.schedules_tools_fragment_subscribetoschedules_menu_next);
    assertEquals("All fields must be filled", ShadowToast.getTextOfLatestToast());
    assertNull(Ui.text(screen(), "Outlook"));
  }

  @Test public void signUpWithoutConnectionSaysSo() throws Exception {
    type(R.id.fragment_subscribetoschedules_name, "Pat Parent");
    type(R.id.fragment_subscribetoschedules_city, "Grand Rapids");
    type(R.id.fragment_subscribetoschedules_email, "pat.d3@example.org");
    type(R.id.fragment_subscribetoschedules_phone_number, "5551234");
    try {
      Backend.reachable(false);
      shadowOf(activity).clickMenuItem(R.id.schedules_tools_fragment_subscribetoschedules_menu_next);
      String noConnection = activity.getString(R.string.no_connection);
      Ui.waitUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      Backend.reachable(true);
    }
    assertNull(Ui.text(screen(), "Outlook"));
  }

  /** After a sign-up that failed for want of a connection, Next again signs up and shows the feeds. */
  @Test public void nextAfterAFailedSignUpTriesAgain() throws Exception {
    signUpWithoutConnectionSaysSo();
    shadowOf(activity).clickMenuItem(R.id.schedules_tools_fragment_subscribetoschedules_menu_next);
    Ui.waitUntil(() -> Ui.text(screen(), "Outlook") != null);
  }
}
