package com.telmerix.activityscheduler.deeplink;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.MainActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A VIEW link /<genieId>/<schoolId>. The launcher's licence gate refuses (it must), so allow() never runs; the
 * tests begin behind it with what allow() does for such a link: start loader 0 with the two ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
  private static final String REFUSED = "This application is not licensed. Please purchase it from Play Store.";

  private static MainActivity openBehindTheGate(String path) throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://scheduler.example" + path));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
    Ui.waitUntil(() -> REFUSED.equals(message()));
    assertNull(activity.getSupportLoaderManager().getLoader(0));
    List<String> ids = link.getData().getPathSegments();
    Bundle args = new Bundle();
    args.putString("genieId", ids.get(0));
    args.putString("schoolId", ids.get(1));
    activity.getSupportLoaderManager().initLoader(0, args, activity);
    return activity;
  }

  private static String message() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView msg = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.common_alert_dialog_msg);
    return msg == null ? null : msg.getText().toString();
  }

  private static void press(int which) {
    Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    Ui.click(button);
  }

  @Test public void linkOpensTheSchoolsPublicDashboardAfterConfirming() throws Exception {
    Device.boot();
    MainActivity activity = openBehindTheGate("/101/1002");
    Ui.waitUntil(() -> !REFUSED.equals(message()));
    assertEquals("Do you want to view Riverside High School?", message());
    press(AlertDialog.BUTTON_POSITIVE);

    SetupSettings setup = new SetupSettings(activity);
    assertEquals("101/1002/Riverside High School/Lakeshore Athletic Conference/MI/Michigan", setup.getGenieId() + "/"
        + setup.getSchoolId() + "/" + setup.getSchoolName() + "/" + setup.getConfName() + "/" + setup.getStateId()
        + "/" + setup.getStateName());
    assertTrue(activity.isFinishing());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(PublicDashboardActivity.class.getName(), next.getComponent().getClassName());
    PublicDashboardActivity dashboard = Robolectric.buildActivity(PublicDashboardActivity.class, next).setup().get();
    TextView school = dashboard.findViewById(R.id.fragment_publicdashboardnavigation_school_name);
    assertEquals("Riverside High School", school.getText().toString());
  }

  @Test public void signedInUserIsWarnedOfTheLogoutAndCancelKeepsEverything() throws Exception {
    Device.boot();
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userId", "42").commit();
    MainActivity activity = openBehindTheGate("/101/1001");
    Ui.waitUntil(() -> !REFUSED.equals(message()));
    assertEquals("Do you want to view Northview High School? You will be logged out of the current session.",
        message());
    press(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(activity.isFinishing());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("42", new UserSettings(activity).getId());
    assertEquals("", new SetupSettings(activity).getSchoolId());
  }

  @Test public void linkToAnUnknownSchoolSaysTheUrlIsInvalid() throws Exception {
    Device.boot();
    MainActivity activity = openBehindTheGate("/101/9999");
    Ui.waitUntil(() -> !REFUSED.equals(message()));
    assertEquals("URL is invalid", message());
    press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test public void linkToTheSchoolAlreadySetUpRelaunchesWithoutAsking() throws Exception {
    Device.boot();
    SetupSettings stored = new SetupSettings(RuntimeEnvironment.getApplication());
    stored.setGenieId("101");
    stored.setSchoolId("1003");
    stored.commit2();
    MainActivity activity = openBehindTheGate("/101/1003");
    Ui.waitUntil(activity::isFinishing);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
    assertEquals(REFUSED, message());
  }
}
