package com.telmerix.activityscheduler.legacysetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import app.setup2.HistoryDatabaseHelper;
import java.time.Duration;
import com.telmerix.activityscheduler.ForgetPasswordActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.setup.SetupActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy setup (setup.SetupActivity): state, then conference and school, then the legacy public dashboard;
 * and its two chooser modes (the school of a password reset, the school of a new health-screening profile).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySetupTest {
  private Activity activity;

  @Before public void boot() throws Exception {
    Device.boot();
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Taps the action bar's Search item and types into the field it expands to. */
  private void search(String text) throws Exception {
    if (Ui.text(screen(), "Search") != null) {
      Ui.click(Ui.text(screen(), "Search"));
    }
    searchView(screen()).setQuery(text, false);
    settle();
  }

  private static SearchView searchView(View view) {
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      SearchView found = searchView(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return view instanceof SearchView && view.isShown() ? (SearchView) view : null;
  }

  /** Runs what the main thread has queued, animations included. */
  private static void settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  /** Waits for the list row that shows text and taps it. */
  private void pick(String text) throws Exception {
    Ui.waitUntil(() -> Ui.text(screen(), text) != null);
    Ui.tapRow(screen(), text);
    settle();
  }

  private void openSetup(Intent intent) throws Exception {
    activity = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
    search("mich");
    pick("Michigan");
    Ui.waitUntil(() -> Ui.text(screen(), "Maple Grove High School") != null);
  }

  @Test public void pickingStateAndSchoolOpensThePublicDashboard() throws Exception {
    openSetup(null);
    // the state's schools, grouped under their conferences
    assertTrue(Ui.texts(screen()).toString(), Ui.texts(screen()).toString().contains(
        "Capital Valley League, Lakewood High School, Maple Grove High School, Lakeshore Athletic Conference"));
    pick("Northview High School");
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(PublicDashboardActivity.class.getName(), next.getComponent().getClassName());
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    assertEquals("MI Michigan 101 Lakeshore Athletic Conference 1001 Northview High School true true",
        setup.getStateId() + " " + setup.getStateName() + " " + setup.getGenieId() + " " + setup.getConfName()
            + " " + setup.getSchoolId() + " " + setup.getSchoolName() + " " + setup.getShowScore() + " "
            + setup.getShowRoster());
    assertEquals("https://admin.scheduler.example/login/101/1001", setup.getAdminUrl());
    assertTrue(new HistoryDatabaseHelper(activity).contains("MI", "101", "1001"));
    // the public dashboard opens on the school's public schedule
    activity = Robolectric.buildActivity(PublicDashboardActivity.class, next).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Public Schedule") != null);
  }

  @Test public void searchesFilterAndSayWhenNothingMatches() throws Exception {
    activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
    search("zz");
    assertNotNull(Ui.text(screen(), "No results found"));
    search("ala");
    pick("Alabama");
    // the stub has no school in Alabama
    Ui.waitUntil(() -> Ui.text(screen(), "No conference found") != null);
    activity.onBackPressed();
    settle();
    search("mich");
    pick("Michigan");
    Ui.waitUntil(() -> Ui.text(screen(), "Maple Grove High School") != null);
    // a conference's name keeps its group; a school's name keeps only that school
    search("maple");
    assertNull(Ui.text(screen(), "Lakewood High School"));
    assertNotNull(Ui.text(screen(), "Maple Grove High School"));
    search("capital");
    assertNotNull(Ui.text(screen(), "Lakewood High School"));
    assertNull(Ui.text(screen(), "Northview High School"));
    search("nowhere");
    assertNotNull(Ui.text(screen(), "No results found"));
  }

  @Test public void healthScreeningChooserOpensTheFormForTheSchoolPicked() throws Exception {
    openSetup(new Intent().putExtra("bundleDhsChooser", true));
    pick("Lakewood High School");
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(FormActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("multiProfile", false));
    PrefsStore store = new PrefsStore(activity);
    assertEquals("102 1004", store.getConferenceId() + " " + store.getSchoolId());
  }

  @Test public void passwordResetChooserSendsTheResetForTheSchoolPicked() throws Exception {
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
    assertNotNull(Ui.text(screen(), "Northview High School"));
    sendsTheResetFromRiverside();
  }

  @Test public void passwordResetChooserSendsTheSchoolPickedAfterTheScreenTurns() throws Exception {
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    ActivityController<ForgetPasswordActivity> reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
    // the form's fragment is kept across the turn, the activity is a new one
    reset.recreate();
    activity = reset.get();
    sendsTheResetFromRiverside();
  }

  /** Picks Riverside in the form's chooser, types an address the stub knows only there, and sends. */
  private void sendsTheResetFromRiverside() throws Exception {
    Ui.click(activity.findViewById(R.id.fragment_forgetpassword_school));
    pick("Riverside High School");
    Ui.waitUntil(() -> Ui.text(screen(), "Riverside High School") != null
        && activity.findViewById(R.id.fragment_forgetpassword_email) != null);
    // the stub knows this address only at Riverside
    ((EditText) activity.findViewById(R.id.fragment_forgetpassword_email)).setText("rchen@riverside.example");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_forgetpassword_send);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_msg) != null);
    assertEquals("Instructions to reset your password have been sent to rchen@riverside.example.",
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_dialog_msg)).getText().toString());
  }
}
