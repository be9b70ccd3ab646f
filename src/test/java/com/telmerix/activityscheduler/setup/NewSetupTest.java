package com.telmerix.activityscheduler.setup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import app.prefs.SetupSettings;
import app.setup2.HistoryDatabaseHelper;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.setup.SetupActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new setup (newpv SetupActivity): choose a state, search and pick a school, then the new dashboard. */
@RunWith(RobolectricTestRunner.class)
public class NewSetupTest {
  private ActivityController<SetupActivity> controller;
  private Activity activity;

  @Before public void openSetup() throws Exception {
    Device.boot();
    controller = Robolectric.buildActivity(SetupActivity.class).setup();
    activity = controller.get();
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void type(String text) {
    // the search bar of the fragment shown now (the state step's bar is gone once the school step shows)
    SearchView bar = null;
    for (View view : screen().getTouchables()) {
      for (View v = view; bar == null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        bar = v instanceof SearchView && v.isShown() ? (SearchView) v : null;
      }
    }
    bar.setQuery(text, false);
  }

  private void showSchoolsOf(String state) throws Exception {
    type(state.substring(0, 4));
    Ui.waitUntil(() -> Ui.text(screen(), state) != null);
    Ui.click(Ui.text(screen(), state));
  }

  @Test public void pickingASchoolStoresItAndOpensTheDashboard() throws Exception {
    showSchoolsOf("Michigan");
    Ui.waitUntil(() -> Ui.text(screen(), "Lakewood High School") != null);
    // the state's schools come grouped under their conferences, headers by name
    assertTrue(Ui.texts(screen()).toString(), Ui.texts(screen()).toString().contains(
        "Capital Valley League, Lakewood High School, Maple Grove High School"));
    type("river");
    Ui.waitUntil(() -> Ui.text(screen(), "Riverside High School") != null);
    assertNotNull(Ui.text(screen(), "Lakeshore Athletic Conference"));
    assertNull(Ui.text(screen(), "Capital Valley League"));
    Ui.click(Ui.text(screen(), "Riverside High School"));

    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    assertTrue(activity.isFinishing());
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    assertEquals("MI Michigan 101 Lakeshore Athletic Conference 1002 Riverside High School true true",
        setup.getStateId() + " " + setup.getStateName() + " " + setup.getGenieId() + " " + setup.getConfName()
            + " " + setup.getSchoolId() + " " + setup.getSchoolName() + " " + setup.getShowScore() + " "
            + setup.getShowRoster());
    assertEquals("https://admin.scheduler.example/login/101/1002", setup.getAdminUrl());
    // the choice is kept in the setup history
    assertTrue(new HistoryDatabaseHelper(activity).contains("MI", "101", "1002"));
    // the dashboard opens for the school chosen
    Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    Ui.waitUntil(() -> Ui.text(dashboard.getWindow().getDecorView(), "Riverside High School") != null);
  }

  /** Leaving the setup while the picked school is still being saved keeps the choice, and the app goes on. */
  @Test public void leavingWhileTheSchoolIsSavedKeepsTheChoice() throws Exception {
    showSchoolsOf("Michigan");
    // the list's arrival clears the search, so search once it is shown
    Ui.waitUntil(() -> Ui.text(screen(), "Lakewood High School") != null);
    type("river");
    Ui.waitUntil(() -> Ui.text(screen(), "Riverside High School") != null);
    View row = Ui.text(screen(), "Riverside High School");
    while (!row.isClickable()) {
      row = (View) row.getParent();
    }
    row.performClick();
    controller.pause().stop().destroy();
    Ui.waitUntil(() -> new HistoryDatabaseHelper(RuntimeEnvironment.getApplication()).contains("MI", "101", "1002"));
  }

  @Test public void searchesWithoutMatchesAndAStateWithoutSchoolsSayWhy() throws Exception {
    type("zz");
    Ui.waitUntil(() -> Ui.text(screen(), "No results found") != null);
    showSchoolsOf("Alabama");
    // the stub has no school in Alabama: an empty list is the server's "No data"
    Ui.waitUntil(() -> Ui.text(screen(), "No data") != null);
    Ui.click(screen().findViewById(R.id.clear_button));
    showSchoolsOf("Ohio");
    Ui.waitUntil(() -> Ui.text(screen(), "Fairview High School") != null);
    type("nowhere");
    Ui.waitUntil(() -> Ui.text(screen(), "No results found") != null
        && Ui.text(screen(), "Fairview High School") == null);
  }

  /** Back from one state's schools to a state without any: none of the first state's schools stay listed. */
  @Test public void backToAStateWithoutSchoolsListsNoneOfThePreviousOnes() throws Exception {
    showSchoolsOf("Michigan");
    Ui.waitUntil(() -> Ui.text(screen(), "Lakewood High School") != null);
    activity.onBackPressed();
    showSchoolsOf("Alabama");
    Ui.waitUntil(() -> Ui.text(screen(), "No data") != null);
    assertNull(Ui.text(screen(), "Lakewood High School"));
  }
}
