package com.telmerix.activityscheduler.legacyattendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import androidx.fragment.app.FragmentActivity;
import attendance2.AttendanceFragment2;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;
import com.telmerix.activityscheduler.dashboard.attendance.AttendanceReportActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.DayOfWeek;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy attendance screen takes attendance offline into absent.db and syncs it to the stub. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAttendanceTest {
  private Activity activity;
  private AttendanceFragment2 fragment;

  @Before public void logIn() throws Exception {
    Device.boot();
    // a new app process: no absences cached from an earlier run
    AbsentDatabaseHelper.cachedRecords = null;
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
  }

  @After public void backOnline() throws Exception {
    Backend.reachable(true);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Opens the screen, picks the team in the chooser it opens, and last Friday's game in the date sheet. */
  private void openLastFridaysGame() throws Exception {
    activity = Robolectric.buildActivity(AttendanceReportActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), AttendanceReportActivity.class)).setup().get();
    fragment = (AttendanceFragment2) ((FragmentActivity) activity).getSupportFragmentManager()
        .findFragmentByTag("attendanceFragment");
    Intent request = shadowOf(activity).getNextStartedActivity();
    Activity picker = Robolectric.buildActivity(ChooseScheduleActivity.class, request).setup().get();
    Ui.waitUntil(() -> Ui.text(picker.getWindow().getDecorView(), "Football Boys Varsity") != null);
    Ui.tapRow(picker.getWindow().getDecorView(), "Football Boys Varsity");
    Ui.waitUntil(picker::isFinishing);
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    // the stub's seed follows the weekday: with no event today the dialog's OK opens the date sheet,
    // with one (a Mon/Wed practice, a Friday game) its roster loads and the date button opens it
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
        || fragment.rosterList.isShown() && fragment.saveEnabled);
    if (fragment.todayEvents.isEmpty()) {
      assertNotNull(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No event today"));
      Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    } else {
      Ui.click(fragment.pickDateButton);
    }
    Ui.waitUntil(() -> fragment.studentLoadTask != null && !fragment.teams.isEmpty());
    GridView days = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    String friday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1).plusDays(4).toString();
    if (!friday.startsWith(LocalDate.now().toString().substring(0, 8))) {
      // last Friday is in the month before: the sheet's "<" shows that month and loads its days
      fragment.teams.clear();
      Ui.click(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "<"));
      Ui.waitUntil(() -> !fragment.teams.isEmpty());
    }
    for (int p = 0; p < days.getCount(); p++) {
      if (String.valueOf(days.getAdapter().getItem(p)).startsWith(friday)) {
        days.performItemClick(days.getChildAt(p), p, p);
      }
    }
    Ui.waitUntil(() -> fragment.rosterList.isShown() && fragment.saveEnabled);
  }

  private static GridView grid(View root) {
    for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
      GridView found = grid(((android.view.ViewGroup) root).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return root instanceof GridView ? (GridView) root : null;
  }

  /** The stub's present flag ("T"/"F") of the student in the event's attendance. */
  private String stored(String dateId, String studentId) throws Exception {
    JsonElement reply = Backend.call("mobGetAttendance", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_event_date_id", dateId);
    for (JsonElement s : reply.getAsJsonObject().getAsJsonArray("mob_data").get(0).getAsJsonObject()
        .getAsJsonArray("mob_students")) {
      if (s.getAsJsonObject().get("mob_student_id").getAsString().equals(studentId)) {
        return s.getAsJsonObject().get("mob_present").getAsString();
      }
    }
    return null;
  }

  private java.util.List<app.attendance.background.AttendanceRecord> absences() {
    try {
      return AbsentDatabaseHelper.loadAbsences(activity);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Taps the roster row of the student while the stub is unreachable; answers the mark it now has. */
  private boolean tapOffline(String name) throws Exception {
    fragment.rosterList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    fragment.rosterList.layout(0, 0, 1080, 1920);
    assertTrue(Ui.texts(fragment.rosterList).toString(), Ui.texts(fragment.rosterList).contains(name));
    Backend.reachable(false);
    String id = fragment.roster.stream().filter(p -> p.name.equals(name)).findFirst().get().studentId;
    Ui.click(Ui.text(fragment.rosterList, name));
    Ui.waitUntil(() -> fragment.rosterChecked.get(id) != null);
    boolean present = fragment.rosterChecked.get(id);
    // kept on the device while the stub is out of reach
    Ui.waitUntil(() -> absences().stream().anyMatch(r -> r.studentId.equals(id)
        && r.dateId.equals(fragment.selectedEvent.dateId) && r.present.equals(present ? "1" : "0")));
    return present;
  }

  @Test public void takenOfflineIntoAbsentDbAndSavedWhenTheStubIsBack() throws Exception {
    openLastFridaysGame();
    assertEquals("Fri, " + java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US)
        .format(LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1).plusDays(4)), fragment.dateText.getText().toString());
    boolean present = tapOffline("Grant Bennett");
    // offline, the save can't reach the stub
    shadowOf(activity).clickMenuItem(R.id.action_save);
    Ui.waitUntil(() -> "Save Failed".equals(ShadowToast.getTextOfLatestToast()));

    Backend.reachable(true);
    shadowOf(activity).clickMenuItem(R.id.action_save);
    Ui.waitUntil(() -> "Save Success".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(present ? "T" : "F", stored(fragment.selectedEvent.dateId, "40003"));
  }

  /** A mark for the 7:00 PM game keeps the game's start time on the device as the synced rows do: 19:00:00. */
  @Test public void aMarkKeepsTheEveningStartTime() throws Exception {
    openLastFridaysGame();
    boolean present = tapOffline("Tyler Ellis");
    assertTrue(absences().stream().anyMatch(r -> r.studentId.equals("40005")
        && r.dateId.equals(fragment.selectedEvent.dateId) && r.present.equals(present ? "1" : "0")
        && r.eventStartTime.equals("19:00:00")));
  }

  /** The stub already holds the game's book: marks taken offline, after a failed Save, go up with Sync. */
  @Test public void syncPushesTheOfflineMarks() throws Exception {
    // the book as another device saved it (70007: last Friday's game in the seed); with none, the screen saves one
    // itself as the game opens, racing the switch offline
    Backend.call("mobSaveAttendance", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_user_id", "501",
        "mob_event_date_id", "70007", "mob_students",
        "[{\"id\":\"40003\",\"present\":\"T\"},{\"id\":\"40005\",\"present\":\"F\"}]");
    openLastFridaysGame();
    tapOffline("Grant Bennett");
    tapOffline("Tyler Ellis");
    shadowOf(activity).clickMenuItem(R.id.action_save);
    Ui.waitUntil(() -> "Save Failed".equals(ShadowToast.getTextOfLatestToast()));
    Backend.reachable(true);
    shadowOf(activity).clickMenuItem(R.id.action_sync);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null
        && Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sync done") != null);
    assertEquals("F", stored(fragment.selectedEvent.dateId, "40003"));
    assertEquals("T", stored(fragment.selectedEvent.dateId, "40005"));
  }
}
