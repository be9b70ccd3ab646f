package com.telmerix.activityscheduler.newlogin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in AD switches between the admin, legacy public and new public views from their drawers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ViewSwitchTest {
  private static final int NEW_TASK_CLEARED = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

  @Before public void signedInAd() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userId", "501")
        .putString("userType", "AD").putString("userFirstname", "Janet").putString("userLastname", "Walker").commit();
  }

  private static View openDrawer(Activity activity, int layout, int drawer) throws Exception {
    ((DrawerLayout) activity.findViewById(layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> activity.findViewById(drawer).isShown());
    return activity.findViewById(drawer);
  }

  @Test public void adminDrawerOpensTheNewPublicViewWhoseDrawerLeadsBack() throws Exception {
    Activity admin = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    ExpandableListView list = openDrawer(admin, R.id.drawer_layout, R.id.navigation_drawer).findViewById(R.id.list);
    // a section header is no entry: tapping it opens nothing
    Ui.tapRow(list, "Administrator");
    assertNull(shadowOf(admin).peekNextStartedActivity());
    // the entry under the "Public View" header opens the new public view as a new task
    View entry = list.getChildAt(1);
    assertEquals("Public View", ((TextView) entry.findViewById(R.id.row_title)).getText().toString());
    list.performItemClick(entry, 1, list.getItemIdAtPosition(1));
    Intent next = shadowOf(admin).getNextStartedActivity();
    assertEquals(com.telmerix.activityscheduler.newpv.main.DashboardActivity.class.getName(),
        next.getComponent().getClassName());
    assertEquals(NEW_TASK_CLEARED, next.getFlags());

    Activity publicView = Robolectric.buildActivity(
        com.telmerix.activityscheduler.newpv.main.DashboardActivity.class, next).setup().get();
    View drawer = openDrawer(publicView, R.id.drawerLayout, R.id.navigationView);
    Ui.waitUntil(() -> Ui.text(drawer, "AD/Coach View") != null);
    assertNull(Ui.text(drawer, "Admin/Coach Login"));
    Ui.click(Ui.text(drawer, "AD/Coach View"));
    Intent back = shadowOf(publicView).getNextStartedActivity();
    assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
    assertEquals(NEW_TASK_CLEARED, back.getFlags());
    assertTrue(publicView.isFinishing());
  }

  @Test public void legacyPublicDrawerLeadsToTheAdminDashboardOnlyWhenSignedIn() throws Exception {
    Activity publicView = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    View drawer = openDrawer(publicView, R.id.activity_publicdashboard_navigation_drawer_layout,
        R.id.activity_publicdashboard_navigation_drawer);
    assertNull(Ui.text(drawer, "Login"));
    Ui.tapRow(drawer, "Dashboard");
    Intent next = shadowOf(publicView).getNextStartedActivity();
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

    // signed out, the same drawer offers the login instead
    new UserSettings(RuntimeEnvironment.getApplication()).editor.clear().commit();
    Activity signedOut = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    View drawer2 = openDrawer(signedOut, R.id.activity_publicdashboard_navigation_drawer_layout,
        R.id.activity_publicdashboard_navigation_drawer);
    assertNotNull(Ui.text(drawer2, "Login"));
    assertNull(Ui.text(drawer2, "Dashboard"));
  }
}
