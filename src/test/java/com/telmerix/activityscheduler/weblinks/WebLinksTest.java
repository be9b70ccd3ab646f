package com.telmerix.activityscheduler.weblinks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.setup.SetupActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawers open the school's web admin site (its URL from the stub), the help center and the catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WebLinksTest {
  @Before public void boot() throws Exception {
    Device.boot();
  }

  private static View openDrawer(Activity activity, int layout, int drawer) throws Exception {
    ((DrawerLayout) activity.findViewById(layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> activity.findViewById(drawer).isShown());
    return activity.findViewById(drawer);
  }

  private static View publicDrawer(Activity publicView) throws Exception {
    return openDrawer(publicView, R.id.activity_publicdashboard_navigation_drawer_layout,
        R.id.activity_publicdashboard_navigation_drawer);
  }

  @Test public void webLoginOpensTheAdminSiteOfTheSchoolPickedAtSetup() throws Exception {
    Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
    Ui.search(setup.getWindow().getDecorView(), "mich");
    Ui.waitUntil(() -> Ui.text(setup.getWindow().getDecorView(), "Michigan") != null);
    Ui.tapRow(setup.getWindow().getDecorView(), "Michigan");
    Ui.waitUntil(() -> Ui.text(setup.getWindow().getDecorView(), "Lakewood High School") != null);
    Ui.tapRow(setup.getWindow().getDecorView(), "Lakewood High School");
    Ui.waitUntil(() -> shadowOf(setup).peekNextStartedActivity() != null);

    Activity publicView = Robolectric.buildActivity(PublicDashboardActivity.class,
        shadowOf(setup).getNextStartedActivity()).setup().get();
    Ui.tapRow(publicDrawer(publicView), "Web Login");
    Intent browser = shadowOf(publicView).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://admin.scheduler.example/login/102/1004", browser.getDataString());
  }

  @Test public void withoutABrowserTheDrawerSaysTheSiteCannotOpen() throws Exception {
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setAdminUrl("https://admin.scheduler.example/login/101/1001");
    setup.commit2();
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    Activity publicView = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    Ui.tapRow(publicDrawer(publicView), "Web Login");
    assertNull(shadowOf(publicView).getNextStartedActivity());
    assertEquals("Can't open web login", ShadowToast.getTextOfLatestToast());
  }

  @Test public void adminDrawerOpensTheHelpCenterAndACoachInWisconsinTheCatalog() throws Exception {
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("WI");
    setup.setGenieId("201");
    setup.setSchoolId("2001");
    setup.commit2();
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userId", "601")
        .putString("userType", "Coach").commit();
    Activity admin = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    View drawer = openDrawer(admin, R.id.drawer_layout, R.id.navigation_drawer);
    Ui.tapRow(drawer, "Help Center");
    assertEquals("https://www.vendor.example/page/3265/441",
        shadowOf(admin).getNextStartedActivity().getDataString());
    Ui.click(Ui.text(drawer, "Catalog website"));
    Intent catalog = shadowOf(admin).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW + " " + admin.getString(R.string.catalog_website_url),
        catalog.getAction() + " " + catalog.getDataString());

    // an AD sees no catalog link
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userType", "AD").commit();
    Activity adAdmin = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    assertEquals(View.GONE, openDrawer(adAdmin, R.id.drawer_layout, R.id.navigation_drawer)
        .findViewById(R.id.fragment_sliding_menu_list_catalogWebsite).getVisibility());
  }
}
