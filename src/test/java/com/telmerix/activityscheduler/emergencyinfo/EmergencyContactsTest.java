package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsDetailActivity;
import com.telmerix.activityscheduler.testsupport.Device;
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
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs the AD in on the legacy login screen, opens the admin dashboard and its student information entry. */
  private void contacts() throws Exception {
    activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((TextView) activity.findViewById(R.id.activity_login_username)).setText("jwalker");
    ((TextView) activity.findViewById(R.id.activity_login_password)).setText("Northview#2024");
    Ui.click(Ui.text(screen(), "Login"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(DashboardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(screen(), "Schedules") != null);
    android.widget.ExpandableListView menu = activity.findViewById(R.id.list);
    for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) menu.expandGroup(i);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    for (int i = 0; Ui.text(menu, "Emergency Contacts") == null; i++) {
      menu.setSelection(i);
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    Ui.tapRow(screen(), "Emergency Contacts");
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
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
