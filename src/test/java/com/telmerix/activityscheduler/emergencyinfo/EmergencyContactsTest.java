package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.view.View;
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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E13, E14: the AD's student information list in the legacy admin dashboard and one student's detail. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs the AD in on the legacy login screen, opens the admin dashboard and its student information entry. */
  private void contacts() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Emergency Contacts");
  }

  @Test public void adSeesTheStudentsAtoZ() throws Exception {
    contacts();
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
    // the team's students under their letters, the side index beside them
    java.util.List<String> texts = Ui.texts(screen());
    assertTrue(texts.indexOf("A") < texts.indexOf("Austin Anderson") && texts.indexOf("Austin Anderson") < texts.indexOf("E")
        && texts.indexOf("E") < texts.indexOf("Ethan Baker"));
  }

  @Test public void tappingAStudentOpensTheParentsAndMedicalContacts() throws Exception {
    contacts();
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    Ui.tapRow(screen(), "Austin Anderson");
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(EmergencyContactsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Stacy Castillo") != null);
  }
}
