package com.telmerix.activityscheduler.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import app.prefs.SetupSettings;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.login.SelectSchoolActivity;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password is reset from the new login screen ("Forgot password?"), with its school chooser. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
  private Activity activity;

  @Before public void openReset() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setStateName("Michigan");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    NavigationView drawer = activity.findViewById(R.id.navigationView);
    Ui.waitUntil(() -> drawer.getMenu().findItem(R.id.loginFragment) != null);
    drawer.getMenu().performIdentifierAction(R.id.loginFragment, 0);
    Ui.waitUntil(() -> Ui.text(screen(), "Forgot password?") != null);
    Ui.click(Ui.text(screen(), "Forgot password?"));
    Ui.waitUntil(() -> Ui.text(screen(), "Send") != null);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private EditText email() {
    for (View v : screen().getFocusables(View.FOCUS_FORWARD)) {
      if (v instanceof EditText) {
        return (EditText) v;
      }
    }
    return null;
  }

  /** Types the address and returns the dialog that Send brings once the stub answers. */
  private View send(String address) throws Exception {
    email().setText(address);
    Ui.click(Ui.text(screen(), "Send"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  @Test public void resetForTheSchoolOfThisDeviceShowsTheResult() throws Exception {
    View dialog = send("jwalker@northview.example");
    assertEquals("[Success, Reset instructions has been sent to jwalker@northview.example, OK]",
        Ui.texts(dialog).toString());
  }

  @Test public void theResetAsksForTheSchoolPickedInTheChooser() throws Exception {
    Ui.click(Ui.text(screen(), "Northview High School"));
    Intent choose = shadowOf(activity).getNextStartedActivity();
    assertEquals(SelectSchoolActivity.class.getName(), choose.getComponent().getClassName());
    Activity chooser = Robolectric.buildActivity(SelectSchoolActivity.class, choose).setup().get();
    Ui.waitUntil(() -> Ui.text(chooser.getWindow().getDecorView(), "Lakewood High School") != null);
    Ui.click(Ui.text(chooser.getWindow().getDecorView(), "Lakewood High School"));
    assertTrue(chooser.isFinishing());
    shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    Ui.waitUntil(() -> Ui.text(screen(), "Lakewood High School") != null);
    // the address is registered at Northview only
    View dialog = send("jwalker@northview.example");
    assertEquals("[Failed, The e-mail address jwalker@northview.example is not registered at Lakewood High School., OK]",
        Ui.texts(dialog).toString());
    assertTrue(Ui.text(screen(), "Send").isEnabled());
  }

  @Test public void aMistypedAddressIsFlaggedAndCannotBeSent() {
    email().setText("jwalker");
    shadowOf(Looper.getMainLooper()).idle();
    View field = email();
    while (!(field instanceof TextInputLayout)) {
      field = (View) field.getParent();
    }
    assertEquals("Enter a valid e-mail address", ((TextInputLayout) field).getError().toString());
    assertFalse(Ui.text(screen(), "Send").isEnabled());
  }
}
