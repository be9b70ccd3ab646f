package com.telmerix.activityscheduler.testsupport;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A user on the legacy screens in the tests: logs in on LoginActivity and steps through the admin drawer. */
public final class LegacyAdmin {
  private LegacyAdmin() {
  }

  /** Stores the school picked on the setup screens (state, genie, school id and name), as setup commits it. */
  public static void school(String stateId, String genieId, String schoolId, String schoolName) {
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId(stateId);
    setup.setGenieId(genieId);
    setup.setSchoolId(schoolId);
    setup.setSchoolName(schoolName);
    setup.commit2();
  }

  /** Types user and password on a new LoginActivity, taps Login and waits until it starts the next screen. */
  public static Activity login(String user, String password) throws InterruptedException {
    Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((TextView) login.findViewById(R.id.activity_login_username)).setText(user);
    ((TextView) login.findViewById(R.id.activity_login_password)).setText(password);
    Ui.click(Ui.text(login.getWindow().getDecorView(), "Login"));
    Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
    return login;
  }

  /** Logs in as login does and opens the DashboardActivity the login screen started. */
  public static Activity dashboard(String user, String password) throws InterruptedException {
    Activity login = login(user, password);
    return Robolectric.buildActivity(DashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
  }

  /** Opens the dashboard's drawer, expands its groups, steps the list until title shows, taps it and closes the drawer. */
  public static void openDrawerEntry(Activity dashboard, String title) throws InterruptedException {
    View screen = dashboard.getWindow().getDecorView();
    ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(screen, "Schedules") != null);
    ExpandableListView menu = dashboard.findViewById(R.id.list);
    for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) menu.expandGroup(i);
    shadowOf(Looper.getMainLooper()).idle();
    for (int i = 0; Ui.text(menu, title) == null; i++) {
      menu.setSelection(i);
      shadowOf(Looper.getMainLooper()).idle();
    }
    Ui.tapRow(screen, title);
    ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
  }
}
