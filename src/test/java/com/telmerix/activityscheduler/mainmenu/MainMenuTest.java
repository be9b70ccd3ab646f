package com.telmerix.activityscheduler.mainmenu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import androidx.core.view.GravityCompat;
import app.prefs.SetupSettings;
import androidx.navigation.Navigation;
import com.telmerix.activityscheduler.BuildConfig;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main menu (newpv DashboardActivity + GridMainFragment) and About, for a school stored as setup leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainMenuTest {
  private DashboardActivity activity;

  /** Stores the school in prefSetup as the new setup does, then opens the main menu and waits for the design. */
  private void open(String state, String genie, String schoolId, String name, boolean score, boolean roster)
      throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId(state);
    setup.setStateName(state);
    setup.setGenieId(genie);
    setup.setSchoolId(schoolId);
    setup.setSchoolName(name);
    setup.setShowScore(score);
    setup.setShowRoster(roster);
    setup.commit2();
    activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    Ui.waitUntil(() -> activity.binding.navigationView.getMenu().size() > 0);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private int color(View view) {
    return ((ColorDrawable) view.getBackground()).getColor();
  }

  @Test public void mainMenuShowsTheSchoolsCardsAndColours() throws Exception {
    open("OH", "201", "2001", "Fairview High School", true, true);
    // the screening settings (covid-19, self input) add the fifth card once they load
    Ui.waitUntil(() -> Ui.text(screen(), "Health Screening") != null);
    assertEquals(Arrays.asList("Fairview High School", "Main menu", "Calendar", "My Teams", "Rosters", "Scores",
        "Health Screening"), Ui.texts(activity.binding.coordinatorLayout));
    // the stub's design: colour 1 without '#' still reads, white colour 2 gets black text
    assertEquals(Color.parseColor("#006633"), color(activity.binding.topBarSmall));
    assertEquals(Color.WHITE, color(activity.binding.topBarBig));
    assertEquals(Color.BLACK, activity.binding.schoolName.getCurrentTextColor());
    Ui.click(Ui.text(screen(), "Health Screening"));
    assertEquals(FormActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // a card opens its own section, not the one at its place in the grid
    Ui.click(Ui.text(screen(), "Rosters"));
    assertEquals(R.id.rostersFragment, Navigation.findNavController(activity, R.id.newpv_nav_host_fragment)
        .getCurrentDestination().getId());
  }

  @Test public void drawerOpensAbout() throws Exception {
    open("MI", "101", "1001", "Northview High School", true, true);
    // a banner replaces the coloured bars and the name
    assertEquals(View.GONE, activity.binding.topBarSmall.getVisibility());
    assertEquals(View.GONE, activity.binding.schoolName.getVisibility());
    assertEquals(Color.parseColor("#FFC72C"), color(activity.binding.navigationView));
    activity.binding.drawerLayout.openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(activity.binding.navigationView, "About") != null);
    assertNotNull(Ui.text(activity.binding.navigationView, "Northview High School"));
    assertNotNull(Ui.text(activity.binding.navigationView, "Admin/Coach Login"));
    Ui.click(Ui.text(activity.binding.navigationView, "About"));
    Ui.waitUntil(() -> Ui.text(screen(),
        "Version " + BuildConfig.VERSION_NAME + " Build " + BuildConfig.VERSION_CODE + " live") != null);
    assertNotNull(Ui.text(screen(), "Activity Scheduler"));
    assertNotNull(Ui.text(screen(), "© " + Calendar.getInstance().get(Calendar.YEAR) + ". All rights reserved."));
    Ui.click(Ui.text(screen(), "Privacy policy"));
    Intent policy = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://vendor.example/policies.html", policy.getDataString());
  }

  @Test public void storedDesignServesForTenMinutes() throws Exception {
    SharedPreferences design = RuntimeEnvironment.getApplication().getSharedPreferences("prefPublicSetting", 0);
    design.edit().putString("schoolColor1", "#123456").putString("schoolColor2", "#000000")
        .putLong("schoolDesignLastFetch", System.currentTimeMillis() - 9 * 60_000).commit();
    open("OH", "201", "2001", "Fairview High School", true, true);
    // the design stored 9 minutes ago is shown without a fetch; a dark colour 2 gets white text
    assertEquals(Color.parseColor("#123456"), color(activity.binding.topBarSmall));
    assertEquals(Color.WHITE, activity.binding.schoolName.getCurrentTextColor());
    design.edit().putLong("schoolDesignLastFetch", System.currentTimeMillis() - 10 * 60_000).commit();
    open("OH", "201", "2001", "Fairview High School", true, true);
    // after 10 minutes the stub's design is fetched and stored
    assertEquals(Color.parseColor("#006633"), color(activity.binding.topBarSmall));
    assertEquals("006633", design.getString("schoolColor1", null));
  }

  @Test public void schoolWithoutRostersOrScreeningShowsFewerCards() throws Exception {
    open("MI", "101", "1003", "Cedar Falls High School", true, false);
    Ui.waitUntil(() -> Ui.text(screen(), "Scores") != null);
    assertNull(Ui.text(screen(), "Rosters"));
    assertNull(Ui.text(screen(), "Health Screening"));
  }
}
