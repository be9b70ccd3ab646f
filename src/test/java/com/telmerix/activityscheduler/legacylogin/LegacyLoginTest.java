package com.telmerix.activityscheduler.legacylogin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.data.PrefsStore;
import app.history.HistoryDatabase;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** An AD or coach logs in on the legacy screen (LoginActivity), opened from the legacy public drawer. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Types user and password on a fresh login screen and taps Login; returns the screen started next, if any. */
  private Intent logIn(String user, String password) throws Exception {
    activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((TextView) activity.findViewById(R.id.activity_login_username)).setText(user);
    ((TextView) activity.findViewById(R.id.activity_login_password)).setText(password);
    Ui.click(Ui.text(screen(), "Login"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || dialog() != null);
    return shadowOf(activity).getNextStartedActivity();
  }

  private static String stored(String file, String key) {
    boolean[] is = {file.endsWith("Roster"), file.endsWith("CNC"), file.endsWith("SO"), file.endsWith("Score")};
    return new ScheduleSettings(RuntimeEnvironment.getApplication(), false, is[0], is[1], is[2], is[3]).store
        .getString(key, "");
  }

  @Test public void adLogsInFromThePublicDrawerAndTheAdminDashboardOpens() throws Exception {
    activity = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    ((DrawerLayout) activity.findViewById(R.id.activity_publicdashboard_navigation_drawer_layout))
        .openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(screen(), "Login") != null);
    Ui.tapRow(screen(), "Login");
    Intent login = shadowOf(activity).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

    Intent next = logIn("jwalker", "Northview#2024");
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    // the session: the user, the health-screening token, the current school year
    UserSettings user = new UserSettings(activity);
    assertEquals("501 AD admin Janet Walker", user.getId() + " " + user.getType() + " " + user.getPermission() + " "
        + user.getFirstname() + " " + user.getLastname());
    PrefsStore session = new PrefsStore(activity);
    assertEquals("staff jwalker@northview.example", session.getType() + " " + session.getEmail());
    assertEquals(3, session.getApiJwt().split("\\.").length);
    int year = LocalDate.now().getMonthValue() >= 8 ? LocalDate.now().getYear() : LocalDate.now().getYear() - 1;
    assertEquals(year + "-" + (year + 1), new SetupSettings(activity).getMcoSyName());
    // the schedules (the stub lists the school's teams by name): the first team, the first school-only activity,
    // the first team's roster
    assertEquals("3003 Basketball Boys Varsity", stored("prefSchedulePrivateCNC", "scheduleId") + " "
        + stored("prefSchedulePrivateCNC", "scheduleName"));
    assertEquals("Basketball Boys Varsity", stored("prefScheduleScore", "scheduleName"));
    assertEquals("Drama Club", stored("prefSchedulePrivateSO", "scheduleName"));
    assertEquals("11_1_1", stored("prefSchedulePrivateRoster", "agl"));

    activity = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(screen(), "Janet Walker") != null);
    assertNotNull(Ui.text(screen(), "Schedules"));
    // the AD's permissions allow every admin entry, down to the global postponement
    ExpandableListView menu = activity.findViewById(R.id.list);
    menu.setSelection(menu.getCount() - 1);
    Ui.waitUntil(() -> Ui.text(screen(), "Postpone / Cancel Globally") != null);
  }

  @Test public void coachGetsTheTeamChosenLastTimeAtTheNextLogin() throws Exception {
    Intent next = logIn("tmiller", "Eagles!2024");
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Football Boys Varsity", stored("prefSchedulePrivateCNC", "scheduleName"));
    UserSettings user = new UserSettings(activity);
    assertTrue(user.getPreferences().getBoolean("coachTakeAttendancePermission", false));
    assertEquals("coach", new PrefsStore(activity).getType());

    // the team picker keeps the user's choice in the login history
    new HistoryDatabase(activity).updateHistory("MI", "101", "1001", "502", "3002");
    next = logIn("tmiller", "Eagles!2024");
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("3002 Football Boys JV", stored("prefSchedulePrivateCNC", "scheduleId") + " "
        + stored("prefSchedulePrivateCNC", "scheduleName"));
    assertEquals("10_1_2", stored("prefSchedulePrivateRoster", "agl"));
  }

  @Test public void userWithoutPermissionLandsOnThePublicDashboard() throws Exception {
    Intent next = logIn("kpatel", "Track#2024");
    assertEquals(PublicDashboardActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("from_login", false));
    assertEquals("", new UserSettings(activity).getId());
    assertEquals("", new PrefsStore(activity).getApiJwt());

    activity = Robolectric.buildActivity(PublicDashboardActivity.class, next).setup().get();
    Ui.waitUntil(() -> dialog() != null);
    assertNotNull(Ui.text(dialog(), "You have no permission for the private view"));
  }

  @Test public void coachWithoutTeamsStaysOnTheScreenWithItsMessage() throws Exception {
    assertNull(logIn("dnguyen", "Golf#2024"));
    assertNotNull(Ui.text(dialog(), "No team is linked to this account"));
    assertFalse(activity.isFinishing());
    assertEquals("", new UserSettings(activity).getId());
  }

  @Test public void mistakesShowTheirMessagesAndKeepTheScreen() throws Exception {
    assertNull(logIn("", "x"));
    assertNotNull(Ui.text(dialog(), "Username or email required"));
    ShadowDialog.getLatestDialog().dismiss();
    assertNull(logIn("jwalker", ""));
    assertNotNull(Ui.text(dialog(), "Password required"));
    ShadowDialog.getLatestDialog().dismiss();

    assertNull(logIn("jwalker", "wrong"));
    assertNotNull(Ui.text(dialog(), "Incorrect username or password"));
    assertFalse(activity.isFinishing());
    assertEquals("", new UserSettings(activity).getId());
  }
}
