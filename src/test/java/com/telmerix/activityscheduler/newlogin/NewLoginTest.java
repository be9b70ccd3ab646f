package com.telmerix.activityscheduler.newlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.UserSettings;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.login.LoginFragment;
import com.telmerix.activityscheduler.newpv.login.ResetPasswordFragment;
import com.telmerix.activityscheduler.newpv.main.GridMainFragment;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An AD or coach logs in on the new screen, reached from the new public view's drawer ("Admin/Coach Login"),
 * and the legacy admin dashboard opens with the drawer entries the user's permissions allow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewLoginTest {
  private com.telmerix.activityscheduler.newpv.main.DashboardActivity activity;
  private List<EditText> fields;

  @Before public void openLogin() throws Exception {
    activity = PublicView.open("101", "1001", "Northview High School");
    NavigationView drawer = activity.findViewById(R.id.navigationView);
    Ui.waitUntil(() -> drawer.getMenu().findItem(R.id.loginFragment) != null);
    drawer.getMenu().performIdentifierAction(R.id.loginFragment, 0);
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof LoginFragment && form().isShown());
    fields = new ArrayList<>();
    for (View v : form().getFocusables(View.FOCUS_FORWARD)) {
      if (v instanceof EditText) {
        fields.add((EditText) v);
      }
    }
  }

  private View form() {
    return activity.findViewById(R.id.newpv_nav_host_fragment);
  }

  private View logIn(String user, String password) {
    fields.get(0).setText(user);
    fields.get(1).setText(password);
    View button = Ui.text(form(), "Log in");
    Ui.click(button);
    return button;
  }

  /** The admin dashboard the login started, with the entries of its drawer (health screening left out). */
  private List<String> adminDrawer() throws Exception {
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    Activity admin = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    ((DrawerLayout) admin.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> admin.findViewById(R.id.navigation_drawer).isShown());
    List<String> texts = Ui.texts(admin.findViewById(R.id.navigation_drawer));
    texts.remove("Health Screening");
    return texts;
  }

  private static String dialogMessage() throws Exception {
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
  }

  private static void pressOk() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    Ui.click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
    assertFalse(dialog.isShowing());
  }

  @Test public void adLogsInAndTheAdminDashboardShowsEveryModule() throws Exception {
    logIn("jwalker", "Northview#2024");
    assertEquals("[Janet Walker, jwalker@northview.example, Northview High School, Public View, Public View, "
        + "Administrator, Help Center, Schedules, School-only Schedules, Scores, Emergency Contacts, Roster, "
        + "Attendance, Message Center, Postpone / Cancel Globally, About]", adminDrawer().toString());
    assertEquals("501", new UserSettings(activity).getId());
  }

  @Test public void coachGetsOnlyTheModulesHisPermissionsAllow() throws Exception {
    logIn("tmiller", "Eagles!2024");
    assertEquals("[Tom Miller, tmiller@northview.example, Northview High School, Public View, Public View, "
        + "Administrator, Help Center, Schedules, Scores, Emergency Contacts, Roster, Attendance, Message Center, "
        + "About]", adminDrawer().toString());
  }

  @Test public void wrongPasswordAndUserWithoutPermissionShowTheirMessages() throws Exception {
    View button = logIn("jwalker", "wrong");
    assertEquals("[Failed, Incorrect username or password, OK]", dialogMessage());
    pressOk();
    assertTrue(PublicView.shown(activity) instanceof LoginFragment);
    assertTrue(button.isEnabled());

    logIn("kpatel", "Track#2024");
    assertEquals("[Failed, You have no permission to any of admin site features. You will be redirected to public "
        + "view, OK]", dialogMessage());
    pressOk();
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof GridMainFragment);
    assertEquals("", new UserSettings(activity).getId());
    assertNull(shadowOf(activity).peekNextStartedActivity());
  }

  @Test public void buttonsDoWhatTheySay() throws Exception {
    View login = Ui.text(form(), "Log in");
    assertFalse(login.isEnabled());
    fields.get(0).setText("jwalker");
    fields.get(0).setText("");
    Ui.waitUntil(() -> "Username required".contentEquals(errorOf(fields.get(0))));
    fields.get(0).setText("jwalker");
    fields.get(1).setText("x");
    Ui.waitUntil(login::isEnabled);
    Ui.click(Ui.text(form(), "Forgot password?"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof ResetPasswordFragment);
  }

  private static CharSequence errorOf(EditText field) {
    View v = field;
    while (!(v instanceof TextInputLayout)) {
      v = (View) v.getParent();
    }
    CharSequence error = ((TextInputLayout) v).getError();
    return error == null ? "" : error;
  }
}
