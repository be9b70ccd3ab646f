package com.telmerix.activityscheduler.publicschedule;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.prefs.PublicSettings;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import zentetec.ZenteTecFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy public schedule (zentetec.ZenteTecFragment): the week's events, refresh, pick a date, detail. */
@RunWith(RobolectricTestRunner.class)
public class PublicScheduleTest {
  private static final SimpleDateFormat DAY = new SimpleDateFormat("EEEE, MMM dd, y", Locale.US);
  private Activity activity;
  private final Calendar tuesday = Calendar.getInstance();

  @Before public void boot() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    // the week opens on this week's Tuesday (the stub's band rehearsals fall on Tuesdays), as the date picker leaves it
    tuesday.setTime(java.sql.Date.valueOf(java.time.LocalDate.now().with(java.time.DayOfWeek.TUESDAY)));
    PublicSettings settings = new PublicSettings(RuntimeEnvironment.getApplication());
    settings.setFilterSelectedDate(tuesday.getTime());
    settings.editor.commit();
  }

  private void open() throws Exception {
    activity = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), DAY.format(tuesday.getTime())) != null);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private ZenteTecFragment schedule() {
    return (ZenteTecFragment) ((PublicDashboardActivity) activity).getSupportFragmentManager()
        .findFragmentByTag("zenteTecFragment");
  }

  @Test public void showsTheWeekFromTodayAndAnEventsDetail() throws Exception {
    open();
    assertTrue(Ui.texts(screen()).toString(), Ui.texts(screen()).contains("Marching Band Rehearsal"));
    Ui.tapRow(screen(), "Marching Band Rehearsal");
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
    String detail = Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    assertTrue(detail, detail.contains(DAY.format(tuesday.getTime()) + ", Time, 6:00PM - 8:00PM, Location, "
        + "@Northview Auditorium - Band Room"));
  }

  @Test public void pullingDownLoadsAgainAndSaysNothingChanged() throws Exception {
    open();
    Ui.pull((SwipeRefreshLayout) schedule().scheduleListView.getListView().getParent());
    Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Your data is up to date", ShadowToast.getTextOfLatestToast());
  }

  /** A first load without network says so over the empty list, and its retry loads the week. */
  @Test public void withoutNetworkTheRetryLoadsTheWeek() throws Exception {
    try {
      Backend.reachable(false);
      activity = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
      Ui.waitUntil(() -> Ui.text(screen(), "No internet connection") != null);
    } finally {
      Backend.reachable(true);
    }
    Ui.click(schedule().loadingLayout.actionButton);
    Ui.waitUntil(() -> Ui.text(screen(), "Marching Band Rehearsal") != null);
  }

  /** The picked day opens the list and is kept as the filter date; phones pick in a sheet, tablets in a dialog. */
  @Test public void aPickedDateStartsTheWeek() throws Exception {
    open();
    Ui.tapRow(screen(), "Choose Date");
    pickAndCheck();
  }

  @Config(qualifiers = "sw800dp-w800dp-h1280dp")
  @Test public void onATabletTheMenuPicksTheDateInADialog() throws Exception {
    open();
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_zentetec_choosedate);
    shadowOf(Looper.getMainLooper()).idle();
    pickAndCheck();
  }

  private void pickAndCheck() throws Exception {
    Calendar picked = (Calendar) tuesday.clone();
    picked.set(Calendar.DAY_OF_MONTH, picked.get(Calendar.DAY_OF_MONTH) >= 16 ? 10 : 20);
    Ui.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.valueOf(picked.get(Calendar.DAY_OF_MONTH)));
    Ui.waitUntil(() -> Ui.text(screen(), DAY.format(picked.getTime())) != null);
    assertEquals(DAY.format(picked.getTime()), Ui.texts(screen()).get(0));
    assertEquals(DAY.format(picked.getTime()), DAY.format(new PublicSettings(activity).getFilterSelectedDate()));
  }
}
