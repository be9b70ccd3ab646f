package com.telmerix.activityscheduler.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.client.BackendHttpClient;
import com.telmerix.activityscheduler.AccountSettingActivity;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** An AD or coach changes the password (AccountSettingActivity, from the admin drawer's settings button). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private static String message() {
    return dialog() == null ? null : ((TextView) dialog().findViewById(R.id.common_alert_dialog_msg)).getText().toString();
  }

  /** Logs in on the legacy login screen; returns the screen started next (null when a dialog tells why not). */
  private static Intent logIn(String user, String password) throws Exception {
    Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((TextView) login.findViewById(R.id.activity_login_username)).setText(user);
    ((TextView) login.findViewById(R.id.activity_login_password)).setText(password);
    Ui.click(Ui.text(login.getWindow().getDecorView(), "Login"));
    Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || dialog() != null);
    return shadowOf(login).getNextStartedActivity();
  }

  /** Types the three fields, taps Submit and returns the message shown. */
  private String submit(String current, String newPassword, String retype) {
    ((TextView) activity.findViewById(R.id.fragment_change_password_current_password)).setText(current);
    ((TextView) activity.findViewById(R.id.fragment_change_password_new_password)).setText(newPassword);
    ((TextView) activity.findViewById(R.id.fragment_change_password_retype_password)).setText(retype);
    Ui.click(activity.findViewById(R.id.fragment_change_password_submit));
    return message();
  }

  /** Continue on the confirmation; returns the result shown once the stub answers. */
  private String confirm() throws Exception {
    Ui.click(Ui.text(dialog(), "Continue"));
    Ui.waitUntil(() -> dialog() != null);
    return message();
  }

  @Test public void coachChangesThePasswordAndTheNewOneWorksAtTheNextLogin() throws Exception {
    Activity admin = Robolectric.buildActivity(DashboardActivity.class, logIn("sgarcia", "Volley#77")).setup().get();
    Ui.click(admin.findViewById(R.id.fragment_sliding_menu_list_setting));
    Intent settings = shadowOf(admin).getNextStartedActivity();
    assertEquals(AccountSettingActivity.class.getName(), settings.getComponent().getClassName());
    activity = Robolectric.buildActivity(AccountSettingActivity.class, settings).setup().get();
    try {
      assertEquals("Your password will be changed. Continue?", submit("Volley#77", "Serve#2025", "Serve#2025"));
      assertEquals("Your password has been changed", confirm());
      Ui.click(Ui.text(dialog(), "OK"));
      assertTrue(activity.isFinishing());
      assertEquals(DashboardActivity.class.getName(), logIn("sgarcia", "Serve#2025").getComponent().getClassName());
      assertNull(logIn("sgarcia", "Volley#77"));
      assertEquals("Incorrect username or password", message());
    } finally {
      // the stub's store is shared by the tests of this run: the user gets the first password back
      Map<String, String> back = new HashMap<>();
      back.put("mob_user_id", "503");
      back.put("mob_conf_genie", "101");
      back.put("mob_current_pass", "Serve#2025");
      back.put("mob_new_pass", "Volley#77");
      BackendHttpClient.getInstance(activity).sendRequest("mobChangePass", back);
    }
  }

  @Test public void theFormChecksItsFieldsAndTheStubRefusesAWrongCurrentPassword() throws Exception {
    logIn("tmiller", "Eagles!2024");
    activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
    assertEquals("Current password is required", submit(" ", "Goal#2025", "Goal#2025"));
    assertEquals("New password is required", submit("Eagles!2024", "", "Goal#2025"));
    assertEquals("Please retype the new password", submit("Eagles!2024", "Goal#2025", ""));
    assertEquals("The new password and the retyped password must be the same",
        submit("Eagles!2024", "Goal#2025", "Goal#2026"));
    submit("Eagles!1999", "Goal#2025", "Goal#2025");
    assertEquals("Failed to change the password", confirm());
    // the form keeps what was typed, and the password stays as it was
    assertEquals("Eagles!1999", ((TextView) activity.findViewById(R.id.fragment_change_password_current_password))
        .getText().toString());
    assertFalse(activity.isFinishing());
    assertEquals(DashboardActivity.class.getName(), logIn("tmiller", "Eagles!2024").getComponent().getClassName());
  }

  @Test public void leavingTheFormAtOnceClosesItWithoutACrash() throws Exception {
    ActivityController<AccountSettingActivity> form = Robolectric.buildActivity(AccountSettingActivity.class).setup();
    activity = form.get();
    // Back before the form asks for the keyboard (after the platform's long animation time)
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    form.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }
}
