package com.telmerix.activityscheduler.chooseschedule;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.prefs.ScheduleSettings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** The team picker (ChooseScheduleActivity) lists the stub's teams, stores the choice and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseScheduleTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs in on the legacy login screen; returns the screen it opens (the admin dashboard). */
  private Intent logIn(String user, String password) throws Exception {
    activity = LegacyAdmin.login(user, password);
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Opens the picker with the caller's intent and waits until its list shows the team named. */
  private Activity openPicker(Intent intent, String shown) throws Exception {
    activity = Robolectric.buildActivity(ChooseScheduleActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), shown) != null || dialog() != null);
    return activity;
  }

  private static Intent picker(String... flags) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseScheduleActivity.class);
    Arrays.stream(flags).forEach(flag -> intent.putExtra(flag, true));
    return intent;
  }

  private static String stored(String file, String key) {
    return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).contains(key)
        ? new ScheduleSettings(RuntimeEnvironment.getApplication(), file.equals("prefSchedulePublic"),
            file.endsWith("Roster"), file.endsWith("CNC"), file.endsWith("SO"), file.endsWith("Score")).store
            .getString(key, "") : "";
  }

  private void tapAndWaitForTheEnd(String team) throws Exception {
    Ui.tapRow(screen(), team);
    Activity picker = activity;
    Ui.waitUntil(picker::isFinishing);
  }

  @Test public void adSearchesAndPicksATeamThatTheSchedulesScreenThenShows() throws Exception {
    Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn("jwalker", "Northview#2024"))
        .setup().get();
    Ui.waitUntil(() -> Ui.text(dashboard.getWindow().getDecorView(), "Basketball Boys Varsity") != null);
    Ui.click(Ui.text(dashboard.getWindow().getDecorView(), "Basketball Boys Varsity"));
    Intent request = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(ChooseScheduleActivity.class.getName(), request.getComponent().getClassName());

    openPicker(request, "Football Boys JV");
    assertEquals("Choose Team", activity.getActionBar().getTitle().toString());
    assertTrue(Ui.texts(screen()).toString(), Ui.texts(screen()).get(0).startsWith("School year 20"));
    // the AD's teams of the school; the school-only activities stay out of the conference schedules
    assertNotNull(Ui.text(screen(), "Volleyball Girls Varsity"));
    assertNull(Ui.text(screen(), "Drama Club"));
    Ui.search(screen(), "foot");
    assertNull(Ui.text(screen(), "Basketball Boys Varsity"));
    assertNotNull(Ui.text(screen(), "Football Boys Varsity"));
    tapAndWaitForTheEnd("Football Boys JV");
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("3002 Football Boys JV 10_1_2", stored("prefSchedulePrivateCNC", "scheduleId") + " "
        + stored("prefSchedulePrivateCNC", "scheduleName") + " " + stored("prefSchedulePrivateCNC", "agl"));
    // the same team's roster list entry goes to the roster settings
    assertEquals("10_1_2", stored("prefSchedulePrivateRoster", "agl"));

    // handed back: the schedules screen shows the new team
    shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    Ui.waitUntil(() -> Ui.text(dashboard.getWindow().getDecorView(), "Football Boys JV") != null);
    // kept in the login history: the next login starts with it
    logIn("jwalker", "Northview#2024");
    assertEquals("Football Boys JV", stored("prefSchedulePrivateCNC", "scheduleName"));
  }

  @Test public void fromLoginThereIsNoWayBackAndTheChoiceOpensTheAdminDashboard() throws Exception {
    logIn("tmiller", "Eagles!2024");
    // the launcher sends a signed-in user without a stored team here
    new ScheduleSettings(activity).clearPrivate();
    openPicker(picker("from_login"), "Football Boys JV");
    assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    // the coach's own teams only
    assertNull(Ui.text(screen(), "Volleyball Girls Varsity"));
    tapAndWaitForTheEnd("Football Boys Varsity");
    assertEquals("3001 Football Boys Varsity", stored("prefSchedulePrivate", "scheduleId") + " "
        + stored("prefSchedulePrivate", "scheduleName"));
    assertEquals(DashboardActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void eachCallerGetsItsOwnListAndSettings() throws Exception {
    logIn("jwalker", "Northview#2024");
    // public scores: no school-only activities; a public choice is stored at once in the public settings
    openPicker(picker("paramsBundleFromPublic", "paramsBundleFromPublicScore"), "Soccer Boys Varsity");
    assertNull(Ui.text(screen(), "Marching Band"));
    tapAndWaitForTheEnd("Soccer Boys Varsity");
    assertEquals("3007 12_1_1", stored("prefSchedulePublic", "scheduleId") + " " + stored("prefSchedulePublic", "agl"));

    // attendance: the teams of the user's roster schools come back to the caller
    openPicker(picker("paramsBundleFromAttendance"), "Track & Field Coed Varsity");
    tapAndWaitForTheEnd("Track & Field Coed Varsity");
    assertEquals(Arrays.asList("1001"),
        shadowOf(activity).getResultIntent().getSerializableExtra("resultAttendanceRosterSchoolId"));
    assertEquals("14_3_1", stored("prefSchedulePrivateRoster", "agl"));

    // emergency contacts: an entry per activity of the user's teams picks all of its teams
    openPicker(picker("paramsBundleFromEC"), "Football");
    tapAndWaitForTheEnd("Football");
    assertEquals("0 10_0_-1", stored("prefSchedulePrivate", "scheduleId") + " " + stored("prefSchedulePrivate", "agl"));
  }

  /** Turned sideways before the pick, the picker shows its please-wait on the turned screen and hands the team back. */
  @Test public void aTeamPickedAfterTurningTheDeviceIsSaved() throws Exception {
    logIn("tmiller", "Eagles!2024");
    ActivityController<ChooseScheduleActivity> picker =
        Robolectric.buildActivity(ChooseScheduleActivity.class, picker("paramsBundleFromCNC")).setup();
    activity = picker.get();
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys JV") != null);
    Configuration sideways = new Configuration(activity.getResources().getConfiguration());
    sideways.orientation = Configuration.ORIENTATION_LANDSCAPE;
    activity = picker.configurationChange(sideways).visible().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys JV") != null);
    Ui.tapRow(screen(), "Football Boys JV");
    // the please-wait shows on the turned screen, not on the one the turn closed
    Context shownOn = ShadowDialog.getLatestDialog().getContext();
    while (!(shownOn instanceof Activity) && shownOn instanceof ContextWrapper) {
      shownOn = ((ContextWrapper) shownOn).getBaseContext();
    }
    assertSame(activity, shownOn);
    Activity turned = activity;
    Ui.waitUntil(turned::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("10_1_2", stored("prefSchedulePrivateCNC", "agl"));
  }

  /** Pulled down, the list asks the server again: without a connection it says so, not that the data is up to date. */
  @Test public void pullingDownAsksTheServerAgain() throws Exception {
    logIn("tmiller", "Eagles!2024");
    openPicker(picker("paramsBundleFromCNC"), "Football Boys JV");
    PullToRefreshListView list = activity.findViewById(R.id.fragment_setup_list);
    ShadowToast.reset();
    Backend.reachable(false);
    try {
      Ui.pull((SwipeRefreshLayout) list.getRefreshableView().getParent());
      Ui.waitUntil(() -> !list.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
    } finally {
      Backend.reachable(true);
    }
    assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    assertNotNull(Ui.text(screen(), "Football Boys JV"));
  }

  @Test public void searchesWithoutMatchesAndAnEmptyListSayWhy() throws Exception {
    logIn("tmiller", "Eagles!2024");
    openPicker(picker("paramsBundleFromCNC"), "Football Boys JV");
    Ui.search(screen(), "chess");
    assertNotNull(Ui.text(screen(), "No results found"));
    Ui.search(screen(), "");
    assertNotNull(Ui.text(screen(), "Football Boys JV"));
    // the coach has no school-only activity to pick
    openPicker(picker("paramsBundleFromSO"), "-");
    assertNotNull(Ui.text(dialog(), "No team is linked to this account"));
  }
}
