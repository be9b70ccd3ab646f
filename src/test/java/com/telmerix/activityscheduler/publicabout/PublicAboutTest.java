package com.telmerix.activityscheduler.publicabout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** About from the public drawer shows the version and copyright and opens the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PublicAboutTest {
  @Test public void aboutShowsTheVersionAndOpensThePolicy() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    Activity activity = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    ((DrawerLayout) activity.findViewById(R.id.activity_publicdashboard_navigation_drawer_layout))
        .openDrawer(GravityCompat.START, false);
    View drawer = activity.findViewById(R.id.activity_publicdashboard_navigation_drawer);
    Ui.waitUntil(drawer::isShown);
    Ui.tapRow(drawer, "About");
    View screen = activity.getWindow().getDecorView();
    String copyright = "© " + Calendar.getInstance().get(Calendar.YEAR) + ". All rights reserved.";
    Ui.waitUntil(() -> Ui.text(screen, copyright) != null);
    android.content.pm.PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    assertEquals("Version " + info.versionName + " Build " + info.versionCode + " live",
        activity.getActionBar().getSubtitle().toString());
    Ui.click(Ui.text(screen, "Privacy policy"));
    Intent browser = shadowOf(activity).getNextStartedActivity();
    assertNotNull(browser);
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://vendor.example/policies.html", browser.getDataString());
  }
}
