package com.telmerix.activityscheduler.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.telmerix.activityscheduler.ForgetPasswordActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forgotten password is reset from the legacy login screen (ForgetPasswordActivity), for the school set up on
 * this device. The school chooser of this screen is tested with the legacy setup (LegacySetupTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyResetPasswordTest {
  private Activity activity;

  @Before public void openReset() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    Ui.click(Ui.text(login.getWindow().getDecorView(), "Forgot password"));
    Intent next = shadowOf(login).getNextStartedActivity();
    assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
    activity = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
    assertNotNull(Ui.text(activity.getWindow().getDecorView(), "Northview High School"));
  }

  /** Types the address, taps Send and returns the message the stub's answer shows. */
  private String send(String email) throws Exception {
    ((EditText) activity.findViewById(R.id.fragment_forgetpassword_email)).setText(email);
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_forgetpassword_send);
    Ui.waitUntil(() -> dialog() != null);
    return ((TextView) dialog().findViewById(R.id.common_alert_dialog_msg)).getText().toString();
  }

  @Test public void coachGetsTheResetInstructionsAndOkGoesBack() throws Exception {
    assertEquals("Instructions to reset your password have been sent to tmiller@northview.example.",
        send("tmiller@northview.example"));
    Ui.click(Ui.text(dialog(), "OK"));
    assertTrue(activity.isFinishing());
  }

  @Test public void anEmptyOrUnknownAddressShowsWhy() throws Exception {
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_forgetpassword_send);
    assertEquals("Email address required", ShadowToast.getTextOfLatestToast());
    assertNull(dialog());
    assertEquals("The e-mail address rchen@riverside.example is not registered at Northview High School.",
        send("rchen@riverside.example"));
    Ui.click(Ui.text(dialog(), "OK"));
    assertFalse(activity.isFinishing());
  }
}
