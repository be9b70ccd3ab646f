package com.telmerix.activityscheduler.soschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.ScheduleSettings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school-only schedule of the legacy admin dashboard (app.schedule3.ZenteTecFragment): week and team lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SchoolOnlyScheduleTest {
  private static final SimpleDateFormat DAY = new SimpleDateFormat("EEEE, MMM dd, y", Locale.US);
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** The AD logs in, and picks School-only Schedules in the dashboard's drawer; waits for the week list. */
  private void openSchoolOnlySchedules() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(screen(), "School-only Schedules") != null);
    Ui.tapRow(screen(), "School-only Schedules");
    Ui.waitUntil(() -> Ui.text(screen(), "Marching Band Rehearsal") != null);
  }

  /** View by Activity opens the school-only team picker; the team tapped there is handed back to the list. */
  private void pickTeam(String team) throws Exception {
    Activity dashboard = activity;
    Ui.tapRow(screen(), "View by Activity");
    Intent request = shadowOf(dashboard).getNextStartedActivity();
    activity = Robolectric.buildActivity(ChooseScheduleActivity.class, request).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), team) != null);
    assertNull(Ui.text(screen(), "Football Boys Varsity"));
    Ui.tapRow(screen(), team);
    Activity picker = activity;
    Ui.waitUntil(picker::isFinishing);
    activity = dashboard;
    shadowOf(dashboard).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    Ui.waitUntil(() -> Ui.text(screen(), team) != null && !list().isRefreshing());
  }

  private PullToRefreshListView list() {
    return ((com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView)
        activity.findViewById(R.id.zentetec_fragment_zentetec_list)).getPullToRefreshListView();
  }

  /** A Monday a week or so before or after today, in this month (the month the date picker shows). */
  private static Calendar pickable() {
    Calendar picked = Calendar.getInstance();
    picked.add(Calendar.DATE, picked.get(Calendar.DAY_OF_MONTH) >= 16 ? -7 : 7);
    // a week from a Monday ends with the weekend, which the list's end then shows on any day
    picked.add(Calendar.DATE, Calendar.MONDAY - picked.get(Calendar.DAY_OF_WEEK));
    return picked;
  }

  @Test public void adSeesTheWeeksSchoolOnlyEventsThenOneTeamsSchedule() throws Exception {
    openSchoolOnlySchedules();
    Calendar today = Calendar.getInstance();
    // the week from today: every day a section, school-only events only (no conference games)
    assertEquals(DAY.format(today.getTime()), Ui.texts(screen()).get(0));
    assertNotNull(Ui.text(screen(), "@Northview Auditorium - Band Room"));
    assertTrue(Ui.texts(screen()).stream().noneMatch(text -> text.contains("High School")
        && !text.equals("Northview High School")));

    pickTeam("Marching Band");
    assertEquals("Marching Band", Ui.texts(screen()).get(0));
    assertEquals("30_3_0", new ScheduleSettings(activity, false, false, false, true, false).getAgl());
    // the team's whole schedule from its first event, two weeks back, and nothing of other teams
    LocalDate first = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(2).plusDays(1);
    assertEquals(DateTimeFormatter.ofPattern("EEEE, MMM dd, yyyy", Locale.US).format(first), Ui.texts(screen()).get(1));
    assertNull(Ui.text(screen(), "Drama Club Rehearsal"));
  }

  /** A picked date starts the week there and leaves the team list; a day without school-only events still shows. */
  @Test public void aPickedDateStartsTheWeekAndLeavesTheTeamList() throws Exception {
    openSchoolOnlySchedules();
    pickTeam("Drama Club");
    Calendar picked = pickable();
    Ui.tapRow(screen(), "Choose Date");
    Ui.tapRow(screen(), String.valueOf(picked.get(Calendar.DAY_OF_MONTH)));
    Ui.waitUntil(() -> Ui.text(screen(), DAY.format(picked.getTime())) != null);
    assertEquals(DAY.format(picked.getTime()), Ui.texts(screen()).get(0));
    assertNull(Ui.text(screen(), "Drama Club"));
    assertNotNull(Ui.text(screen(), "Marching Band Rehearsal"));
    // the weekend has no school-only events in the seed: its days are listed empty
    list().getRefreshableView().setSelection(list().getRefreshableView().getCount() - 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(Ui.text(screen(), "-- No Event --"));
  }

  /** The team list pages on a pull up at its end; a week that can't load without network loads on retry. */
  @Test public void theTeamListPagesAndAWeekLoadedWithoutNetworkLoadsOnRetry() throws Exception {
    openSchoolOnlySchedules();
    pickTeam("Marching Band");
    ListView rows = list().getRefreshableView();
    rows.setSelection(rows.getCount() - 1);
    ShadowToast.reset();
    shadowOf(Looper.getMainLooper()).idle();
    long time = SystemClock.uptimeMillis();
    list().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 1000, 0));
    for (int i = 1; i <= 10; i++) {
      list().dispatchTouchEvent(MotionEvent.obtain(time, time + 16 * i, MotionEvent.ACTION_MOVE, 10, 1000 - 60 * i, 0));
    }
    list().dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 10, 400, 0));
    Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !list().isRefreshing());
    // the seed holds ten of the band's rehearsals, fewer than a page of fifteen
    assertEquals("No more schedules", ShadowToast.getTextOfLatestToast());
    Calendar picked = pickable();
    try {
      Backend.reachable(false);
      Ui.tapRow(screen(), "Choose Date");
      Ui.tapRow(screen(), String.valueOf(picked.get(Calendar.DAY_OF_MONTH)));
      Ui.waitUntil(() -> Ui.text(screen(), "No internet connection") != null);
    } finally {
      Backend.reachable(true);
    }
    Ui.click(((app.schedule3.ZenteTecFragment) ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().findFragmentByTag("schoolOnlyScheduleFragment")).loadingLayout.actionButton);
    Ui.waitUntil(() -> Ui.text(screen(), DAY.format(picked.getTime())) != null);
  }

  /** A coach who may not add practices opens a school-only event's detail; its trip's pick-up and return show. */
  @Test public void aCoachsDetailOfASchoolOnlyEventShowsItsTrip() throws Exception {
    Activity login = LegacyAdmin.login("kpatel", "Track#2024");
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.DashboardActivity.class,
        shadowOf(login).getNextStartedActivity()).setup().get();
    ((com.telmerix.activityscheduler.DashboardActivity) activity).onNavigationDrawerItemSelected(false, 1);
    Ui.waitUntil(() -> Ui.text(screen(), "Marching Band Rehearsal") != null);
    View row = Ui.text(screen(), "Marching Band Rehearsal");
    while (row.findViewById(R.id.zentetec_fragment_zentetec_list_item_detail_btn) == null) {
      row = (View) row.getParent();
    }
    Ui.click(row.findViewById(R.id.zentetec_fragment_zentetec_list_item_detail_btn));
    com.google.gson.JsonObject trip = Backend.call("mobASGetTRInfoByTripId", "mob_conf_genie", "101",
        "mob_school_id", "1001", "mob_trip_id", "9010", "mob_user_id", "506").getAsJsonObject();
    Ui.waitUntil(() -> Ui.dialog() != null && Ui.text(Ui.dialog(), trip.get("mob_trinfo_pickup").getAsString()) != null);
    assertNotNull(Ui.text(Ui.dialog(), trip.get("mob_trinfo_return").getAsString()));
  }
}
