package com.telmerix.activityscheduler.messagepickers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.SelectContactActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SelectModuleActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SelectSeasonActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center's contact, module and season pickers, signed in as the school's AD. */
@RunWith(RobolectricTestRunner.class)
public class MessagePickersTest {
  private Activity activity;

  @Before public void signIn() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    activity = LegacyAdmin.login("jwalker", "Northview#2024");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** The contact picker lists the school's contact types; the one tapped comes back with code 200. */
  @Test public void contactPickerReturnsTheTypeTapped() throws Exception {
    activity = Robolectric.buildActivity(SelectContactActivity.class, new Intent()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Parents/Guardians") != null);
    Ui.tapRow(screen(), "Parents/Guardians");
    activity.onBackPressed();
    assertEquals(200, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals(1, result.getStringArrayListExtra("bundleContact").size());
    assertEquals(false, result.getBooleanExtra("bundleContactIsAll", true));
  }

  /** The module picker shows the modules the AD holds, the given one checked; Check all returns every one. */
  @Test public void modulePickerCheckAllReturnsEveryModule() throws Exception {
    Intent start = new Intent().putStringArrayListExtra("bundleModule", new ArrayList<>(Arrays.asList("Rosters")));
    activity = Robolectric.buildActivity(SelectModuleActivity.class, start).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Rosters") != null);
    Ui.click(activity.findViewById(R.id.fragment_select_team_checkall));
    activity.onBackPressed();
    assertEquals(200, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertTrue(result.getStringArrayListExtra("bundleModule").contains("Rosters"));
    assertTrue(result.getBooleanExtra("bundleModuleIsAll", false));
  }

  /** Opens the season picker for the current school year (read from the store), the network up or down. */
  private void openSeasonPicker(boolean online) throws Exception {
    String year = Backend.call("mobGetMCOptionSchoolYear", "mob_conf_genie", "101", "mob_school_id", "1001")
        .getAsJsonArray().get(0).getAsJsonObject().get("mob_mc_school_year_id").getAsString();
    Intent start = new Intent().putExtra("bundleSeason", new String[] {"", "All"}).putExtra("bundleSchoolYear", year);
    Backend.reachable(online);
    activity = Robolectric.buildActivity(SelectSeasonActivity.class, start).setup().get();
  }

  /** The season picker lists the school year's seasons after All; tapping one closes it with that season's code and name. */
  @Test public void seasonPickerReturnsTheSeasonTapped() throws Exception {
    openSeasonPicker(true);
    Ui.waitUntil(() -> Ui.text(screen(), "Fall") != null);
    Ui.tapRow(screen(), "Fall");
    assertTrue(activity.isFinishing());
    assertEquals(200, shadowOf(activity).getResultCode());
    assertEquals(Arrays.asList("1", "Fall"), Arrays.asList(shadowOf(activity).getResultIntent().getStringArrayExtra("bundleSeason")));
  }

  /** With no network the season picker says so; its retry button loads the seasons once the network is back. */
  @Test public void seasonPickerOfflineShowsNoConnectionThenRetries() throws Exception {
    openSeasonPicker(false);
    Ui.waitUntil(() -> Ui.text(screen(), "No internet connection") != null);
    Backend.reachable(true);
    Ui.click(activity.findViewById(R.id.loading_layout_btn));
    Ui.waitUntil(() -> Ui.text(screen(), "Winter") != null);
  }

  @After public void backOnline() throws Exception {
    Backend.reachable(true);
  }
}
