package com.telmerix.activityscheduler.ads;

import android.view.View;
import app.ads.AdExclusionChecker;
import app.model.AdConfig;
import app.prefs.PublicSettings;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dashboard asks the stub whether the school excludes ads and shows or hides its banner slot. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  private DashboardActivity open(String genie, String schoolId) throws Exception {
    Device.boot();
    AdExclusionChecker.cachedConfig = null;
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("OH");
    setup.setGenieId(genie);
    setup.setSchoolId(schoolId);
    setup.commit2();
    DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    Ui.waitUntil(() -> AdExclusionChecker.cachedConfig != null);
    return activity;
  }

  @Test public void bannerStaysForSchoolWithAdsAndFailedLoadLeavesItEmpty() throws Exception {
    DashboardActivity activity = open("201", "2001");
    assertFalse(AdExclusionChecker.cachedConfig.adsDisabled);
    Thread.sleep(300);
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, activity.getAdView().getVisibility());
  }

  @Test public void excludedSchoolHidesTheBanner() throws Exception {
    DashboardActivity activity = open("201", "2002");
    assertTrue(AdExclusionChecker.cachedConfig.adsDisabled);
    Ui.waitUntil(() -> activity.getAdView().getVisibility() == View.GONE);
  }

  private zentetec.ZenteTecFragment schedule;

  /** The legacy public schedule appends an "Advertisement" row unless the cached answer excludes the school. */
  private boolean adRowShown(AdConfig cached) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    PublicSettings settings = new PublicSettings(RuntimeEnvironment.getApplication());
    settings.setFilterSelectedDate(java.sql.Date.valueOf(java.time.LocalDate.now().with(java.time.DayOfWeek.TUESDAY)));
    settings.editor.commit();
    AdExclusionChecker.cachedConfig = cached;
    PublicDashboardActivity activity = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    schedule = (zentetec.ZenteTecFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("zenteTecFragment");
    // the week's days are listed (what they hold depends on what other tests left in the store)
    Ui.waitUntil(() -> schedule.items != null && !schedule.items.isEmpty());
    java.util.List<app.model.ListItem> items = schedule.items;
    Object last = items.get(items.size() - 1);
    return last instanceof app.model.AttendanceDay
        && ((app.model.AttendanceDay) last).entries.get(0) instanceof app.ads.UnifiedAdViewFactory;
  }

  @Test public void scheduleListGetsAnAdRowUnlessExcluded() throws Exception {
    assertTrue(adRowShown(null));
    assertFalse(adRowShown(new AdConfig("1001", "101", true)));
  }

  /** Scrolling the week down to its ad row and back up shows the rows and day headers (no recycled view swapped). */
  @Test public void scrollingToTheAdRowAndBackShowsTheDayHeaders() throws Exception {
    assertTrue(adRowShown(null));
    android.widget.ListView list = schedule.scheduleListView.getListView();
    for (int i = 0; i < 3 * list.getCount(); i++) {
      list.scrollListBy(list.getHeight() / 3);
    }
    assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    for (int i = 0; i < 3 * list.getCount(); i++) {
      list.scrollListBy(-list.getHeight() / 3);
    }
    assertEquals(((app.model.AttendanceDay) schedule.items.get(0)).title,
        ((android.widget.TextView) list.getChildAt(list.getHeaderViewsCount())).getText().toString());
  }
}
