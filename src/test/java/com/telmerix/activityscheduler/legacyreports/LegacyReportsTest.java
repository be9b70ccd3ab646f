package com.telmerix.activityscheduler.legacyreports;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;
import com.telmerix.activityscheduler.dashboard.attendance.AttendanceReportActivity;
import com.telmerix.activityscheduler.dashboard.attendance.SendEmailActivity;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportSeasonObj;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** The legacy reports menu (AttendanceReportActivity with ReportsFragment) and e-mail to coaches. */
@RunWith(RobolectricTestRunner.class)
public class LegacyReportsTest {
  private Activity activity;

  @Before public void logIn() throws Exception {
    Device.boot();
    // a new app process: no absences cached from an earlier run
    AbsentDatabaseHelper.cachedRecords = null;
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void idle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      Thread.sleep(100);
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
  }

  /** The reports menu's sync ends with its "Sync done" notice. */
  private boolean synced() {
    ArrayList<View> found = new ArrayList<>();
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null) d.getWindow().getDecorView().findViewsWithText(found, "Sync done", View.FIND_VIEWS_WITH_TEXT);
    return !found.isEmpty();
  }

  /** Opens the reports menu (content_type 1), in jump mode when jump is set, and waits until its sync is done. */
  private ActivityController<AttendanceReportActivity> openMenu(boolean jump) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceReportActivity.class)
        .putExtra("content_type", 1).putExtra("jump_enabled", jump);
    ActivityController<AttendanceReportActivity> controller = Robolectric.buildActivity(AttendanceReportActivity.class, intent).setup();
    activity = controller.get();
    Ui.waitUntil(this::synced);
    idle();
    return controller;
  }

  @Test public void scheduleReportShowsTheSyncedAbsences() throws Exception {
    openMenu(false);
    Ui.click(activity.findViewById(R.id.card_report_by_schedule));
    // a row is named after the team's first synced event: on a practice day (Mon/Wed) that is today's practice
    Ui.waitUntil(() -> Ui.texts(screen()).stream().anyMatch(t -> t.startsWith("Football Boys Varsity")));
    String team = Ui.text(screen(), "Football Boys Varsity") != null ? "Football Boys Varsity" : "Football Boys Varsity Practice";
    shadowOf(activity).clickMenuItem(R.id.action_view);
    assertEquals("Please select a schedule first", ShadowToast.getTextOfLatestToast());
    Ui.tapRow(screen(), team);
    shadowOf(activity).clickMenuItem(R.id.action_view);
    idle();
    // lay out every row (newest first): books other tests saved for the team, such as today's practice and last
    // Friday's game, can fill the first screen
    View rows = activity.findViewById(R.id.recycler_view);
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    rows.layout(0, 0, 1080, rows.getMeasuredHeight());
    List<String> report = Ui.texts(screen());
    assertTrue(report.toString(), report.contains("Football Boys Varsity") && !report.contains("Volleyball Girls Varsity"));
    assertTrue(report.toString(), report.toString().contains("Wyatt Olsen"));
  }

  /** A full-attendance game of a previous season keeps its day in every student's report of that season. */
  @Test public void previousSeasonGameKeepsItsDayInTheStudentReports() throws Exception {
    // the stub's teams play in the Fall (season 1): store Winter (season 2) as the current season, as the dashboard
    // does from December to February, so that the Fall is a previous one on any date
    new app.prefs.SetupSettings(RuntimeEnvironment.getApplication()).editor.putString("mcoSeasonId", "2").commit();
    openMenu(false);
    Ui.click(activity.findViewById(R.id.card_absent_prev_season));
    Ui.waitUntil(() -> Ui.text(screen(), "Fall") != null);
    Ui.tapRow(screen(), "Fall");
    idle();
    View rows = activity.findViewById(R.id.recycler_view);
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    rows.layout(0, 0, 1080, rows.getMeasuredHeight());
    Ui.click(Ui.text(screen(), "Maple Grove High School"));
    idle();
    AttendanceReportDetailFragment report = (AttendanceReportDetailFragment) ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().findFragmentByTag("reportViewDetailFragment");
    assertTrue(Ui.texts(screen()).contains("Brady Kaminski"));
    for (ReportSeasonObj student : report.reportSeasons) {
      assertTrue(student.studentName, student.records.stream()
          .anyMatch(day -> day.location.equals("Maple Grove High School") && day.attended.equals("1")));
    }
  }

  /** A day without a start time, such as a school-only rehearsal at TBD, shows in the student's report with the others. */
  @Test public void aDayWithoutAStartTimeShowsInTheStudentReport() throws Exception {
    openMenu(false);
    // taken on this device at the Drama Club's rehearsal, whose time is TBD: legacy attendance stores no start time
    new AbsentDatabaseHelper(activity).saveAbsence("", "31_3_0", "40001", "Evan Tucker", "", "1", "", "31_3_0", "1",
        "5138", "Drama Club", new org.joda.time.LocalDate().toDateTimeAtStartOfDay().toString(), "70160", "", "0",
        new org.joda.time.DateTime().toString(), "schoolonly", "Fall", "1001", "", "");
    Ui.click(activity.findViewById(R.id.card_report_by_student));
    Ui.waitUntil(() -> Ui.text(screen(), "Evan Tucker") != null);
    Ui.tapRow(screen(), "Evan Tucker");
    idle();
    // lay out the list tall enough for every day
    View rows = activity.findViewById(R.id.list_view);
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1080, 4000);
    List<String> report = Ui.texts(screen());
    assertTrue(report.toString(), report.stream().anyMatch(t -> t.contains(" - Drama Club - ")));
    assertTrue(report.toString(), report.stream().anyMatch(t -> t.contains(" 7:00 PM - ")));
  }

  /** In jump mode a card opens its report in a new activity; the menu, rebuilt on rotation, is the menu again. */
  @Test public void jumpMenuStaysTheMenuWhenRebuilt() throws Exception {
    ActivityController<AttendanceReportActivity> controller = openMenu(true);
    Ui.click(activity.findViewById(R.id.card_absent_season));
    Intent report = shadowOf(activity).getNextStartedActivity();
    assertEquals(R.id.card_absent_season, report.getIntExtra("jump_start_id", 0));
    controller.recreate();
    activity = controller.get();
    idle();
    androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
    assertEquals(null, fragments.findFragmentByTag("reportViewFragment"));
    assertTrue(activity.findViewById(R.id.card_absent_season).isShown());
  }

  @Test public void mailsTheCheckedCoaches() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
        .putExtra("agl", "10_1_1").putExtra("email_subject", "Absences").putExtra("email_body", "Two absent on Friday");
    activity = Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Tom Miller") != null);
    for (View box : boxes(screen(), new ArrayList<>())) {
      Ui.click(box);
    }
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_choose_email_destination_done);
    assertEquals("No coach selected", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    Ui.click(boxes(screen(), new ArrayList<>()).get(0));
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_choose_email_destination_done);
    Ui.waitUntil(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  /** Pulled down, the coach list loads again with the coaches still checked, and the send goes to them. */
  @Test public void pullingTheCoachesKeepsThemChecked() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
        .putExtra("agl", "10_1_1").putExtra("email_subject", "Absences").putExtra("email_body", "Two absent on Friday");
    activity = Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Tom Miller") != null);
    com.handmark.pulltorefresh.library.PullToRefreshListView list =
        activity.findViewById(R.id.fragment_choose_message_destination_list);
    Ui.pull((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getRefreshableView().getParent());
    Ui.waitUntil(() -> !list.isRefreshing() && Ui.text(screen(), "Tom Miller") != null);
    List<View> boxes = boxes(screen(), new ArrayList<>());
    assertFalse(boxes.isEmpty());
    for (View box : boxes) {
      assertTrue(((CheckBox) box).isChecked());
    }
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_choose_email_destination_done);
    Ui.waitUntil(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  private static List<View> boxes(View root, List<View> found) {
    if (root instanceof CheckBox) found.add(root);
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      boxes(((ViewGroup) root).getChildAt(i), found);
    }
    return found;
  }
}
