package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.view.View;
import app.prefs.EmergencyContactFilter;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity;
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

/** E13: the filter screen's grade chooser lists the school's grades; the one picked shows and is kept as the filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterChoicesTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  @Test public void aPickedGradeShowsAndIsKept() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Emergency Contacts");
    Ui.waitUntil(() -> Ui.text(screen(), "Filter") != null);
    Ui.click(Ui.text(screen(), "Filter"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(EmergencyContactsFilterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "[Grade]") != null);
    Ui.tapRow(screen(), "[Grade]");
    Ui.waitUntil(() -> Ui.text(screen(), "12th Grade") != null);
    Ui.tapRow(screen(), "12th Grade");
    Ui.waitUntil(() -> Ui.text(screen(), "12th Grade") != null && Ui.text(screen(), "[Grade]") == null);
    assertEquals("12", new EmergencyContactFilter(RuntimeEnvironment.getApplication()).store.getString("gradeId", ""));
  }
}
