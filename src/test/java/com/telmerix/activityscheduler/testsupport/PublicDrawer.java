package com.telmerix.activityscheduler.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The legacy public dashboard (PublicDashboardActivity) of Northview (101/1001), scores and rosters shown. */
public final class PublicDrawer {
  private PublicDrawer() {
  }

  /** Boots the device and stores the school as setup does, scores and rosters shown. */
  public static void school() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.setShowScore(true);
    setup.setShowRoster(true);
    setup.commit2();
  }

  /** Boots the device, stores the school as setup does, starts the dashboard and taps item in its drawer. */
  public static Activity open(String item) throws Exception {
    school();
    Activity dashboard = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    ((DrawerLayout) dashboard.findViewById(R.id.activity_publicdashboard_navigation_drawer_layout))
        .openDrawer(GravityCompat.START, false);
    View drawer = dashboard.findViewById(R.id.activity_publicdashboard_navigation_drawer);
    Ui.waitUntil(drawer::isShown);
    Ui.tapRow(drawer, item);
    return dashboard;
  }

  /** Taps the shown text button, picks team in the ChooseScheduleActivity it started and hands the choice back. */
  public static void pickTeam(Activity dashboard, String button, String team) throws Exception {
    View screen = dashboard.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, button) != null);
    Ui.click(Ui.text(screen, button));
    Intent request = shadowOf(dashboard).getNextStartedActivity();
    Activity picker = Robolectric.buildActivity(ChooseScheduleActivity.class, request).setup().get();
    Ui.waitUntil(() -> Ui.text(picker.getWindow().getDecorView(), team) != null);
    Ui.tapRow(picker.getWindow().getDecorView(), team);
    Ui.waitUntil(picker::isFinishing);
    shadowOf(dashboard).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
  }
}
