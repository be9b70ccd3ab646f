package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsDetailActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E14: a parent's text button in one student's detail starts an SMS to that number. */
@RunWith(RobolectricTestRunner.class)
public class ContactMessageTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  @Test public void textButtonStartsAnSmsToTheParent() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Emergency Contacts");
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    Ui.tapRow(screen(), "Austin Anderson");
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(EmergencyContactsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Stacy Castillo") != null);
    View row = Ui.text(screen(), "Stacy Castillo");
    while (row.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_message) == null) row = (View) row.getParent();
    Ui.click(row.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_message));
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    assertEquals("smsto:6165552490", sms.getDataString());
  }
}
