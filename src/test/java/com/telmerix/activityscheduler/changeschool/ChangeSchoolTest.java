package com.telmerix.activityscheduler.changeschool;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.MainActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.setup.SetupActivity;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change school (the new dashboard's Tools): after the confirmation the school, login and caches go and setup
 * starts again; the legacy login screen's Clear does the same without asking and restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeSchoolTest {
  private DashboardActivity activity;

  /** A school stored as setup leaves it (and a signed-in coach when user is given); the Tools screen opened. */
  private void openTools(String user) throws Exception {
    activity = PublicView.open("201", "2001", "Fairview High School");
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userId", user).commit();
    shadowOf(activity).clickMenuItem(R.id.toolsFragment);
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Change school") != null);
    Ui.click(Ui.text(activity.getWindow().getDecorView(), "Change school"));
  }

  private void assertSetupStartsAfresh() throws Exception {
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    assertEquals("", new SetupSettings(RuntimeEnvironment.getApplication()).getSchoolId());
    assertEquals("", new UserSettings(RuntimeEnvironment.getApplication()).getId());
    assertTrue(new PrefsStore(activity).isSignedOut());
  }

  @Test public void signedInUserConfirmsAndSetupStartsAgain() throws Exception {
    openTools("7");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Your account will be logged out"));
    Ui.click(dialog.findViewById(android.R.id.button1));
    assertSetupStartsAfresh();
  }

  @Test public void cancelKeepsTheSchoolAndWithoutLoginNoConfirmationIsAsked() throws Exception {
    openTools("7");
    Button cancel = ShadowDialog.getLatestDialog().findViewById(android.R.id.button2);
    assertEquals("Cancel", cancel.getText().toString());
    Ui.click(cancel);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertNull(shadowOf(activity).peekNextStartedActivity());
    assertEquals("2001", new SetupSettings(RuntimeEnvironment.getApplication()).getSchoolId());
    ShadowDialog.reset();
    openTools("");
    assertNull(ShadowDialog.getLatestDialog());
    assertSetupStartsAfresh();
  }

  @Test public void legacyLoginClearWipesTheSchoolAndRestartsTheApp() throws Exception {
    PublicView.open("201", "2001", "Fairview High School").finish();
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userId", "7").commit();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Ui.click(login.findViewById(R.id.activity_login_reset));
    assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    assertEquals("", new SetupSettings(RuntimeEnvironment.getApplication()).getSchoolId());
    assertEquals("", new UserSettings(RuntimeEnvironment.getApplication()).getId());
  }
}
