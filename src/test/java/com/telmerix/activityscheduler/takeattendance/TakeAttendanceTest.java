package com.telmerix.activityscheduler.takeattendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Take attendance (new_attendance AttendanceActivity -> AttendanceFragment) against the stub. */
@RunWith(RobolectricTestRunner.class)
public class TakeAttendanceTest {
  private Activity activity;

  @Before public void logIn() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    activity = LegacyAdmin.login("tmiller", "Eagles!2024");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Opens the screen for a team's calendar event as the school-only schedule's attendance button does. */
  private void open(long eventId, long dateId, String agl, String name, String date) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class);
    intent.putExtra("selectedAgl", agl);
    intent.putExtra("selectedName", name);
    intent.putExtra("dateStr", date);
    intent.putExtra("selectedEvent", new AttendancesModelDomain(null, dateId, eventId, agl, "1001", "@Field", ""));
    activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
  }

  /** The row of the student shows the "present" icon. */
  private boolean present(String student) {
    android.view.ViewGroup row = (android.view.ViewGroup) Ui.text(screen(), student).getParent();
    return ((android.widget.ImageView) row.getChildAt(0)).getDrawable() != null;
  }

  /** The loading placeholder of the screen, which shimmers while it loads. */
  private static com.facebook.shimmer.ShimmerFrameLayout shimmer(View view) {
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      com.facebook.shimmer.ShimmerFrameLayout found = shimmer(((android.view.ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return view instanceof com.facebook.shimmer.ShimmerFrameLayout ? (com.facebook.shimmer.ShimmerFrameLayout) view : null;
  }

  /** The student's present flag in the stored book of the event date. */
  private String stored(String dateId, String studentId) throws Exception {
    for (com.google.gson.JsonElement row : Backend.call("mobGetAttendance", "mob_school_id", "1001",
        "mob_event_date_id", dateId).getAsJsonObject().getAsJsonArray("mob_data").get(0).getAsJsonObject()
        .getAsJsonArray("mob_students")) {
      if (row.getAsJsonObject().get("mob_student_id").getAsString().equals(studentId)) {
        return row.getAsJsonObject().get("mob_present").getAsString();
      }
    }
    return null;
  }

  /** An event's attendance starts from the team's roster, all absent; a check and Save are stored and reloaded. */
  @Test public void takesAttendanceForAnEvent() throws Exception {
    open(5002, 70002, "10_1_1", "vs Lakeside", "Fri, Nov 20, 2026");
    Ui.waitUntil(() -> Ui.text(screen(), "Grant Bennett") != null);
    assertFalse(present("Grant Bennett"));
    assertEquals("F", stored("70002", "40003"));
    Ui.click(Ui.text(screen(), "Grant Bennett"));
    assertTrue(present("Grant Bennett"));
    shadowOf(activity).clickMenuItem(com.telmerix.activityscheduler.R.id.save);
    Ui.waitUntil(() -> {
      try {
        return "T".equals(stored("70002", "40003"));
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    open(5002, 70002, "10_1_1", "vs Lakeside", "Fri, Nov 20, 2026");
    Ui.waitUntil(() -> Ui.text(screen(), "Grant Bennett") != null);
    assertTrue(present("Grant Bennett"));
    assertFalse(present("Tyler Ellis"));
  }

  /** Reset (the sheet's Back, then Continue) stores the book again from the roster, everyone absent. */
  @Test public void resetMarksEveryoneAbsent() throws Exception {
    open(5002, 70002, "10_1_1", "vs Lakeside", "Fri, Nov 20, 2026");
    Ui.waitUntil(() -> Ui.text(screen(), "Grant Bennett") != null);
    Ui.click(Ui.text(screen(), "Grant Bennett"));
    shadowOf(activity).clickMenuItem(com.telmerix.activityscheduler.R.id.save);
    Ui.waitUntil(() -> "T".equals(storedOrNull("70002", "40003")));
    com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment fragment =
        (com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment)
            ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
    Ui.click(fragment.binding.backButton);
    Ui.click(Ui.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue"));
    Ui.waitUntil(() -> "F".equals(storedOrNull("70002", "40003")));
    Ui.waitUntil(() -> "Reset success".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
  }

  private String storedOrNull(String dateId, String studentId) {
    try {
      return stored(dateId, studentId);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The JV team's events from a day on, as the screen asks for them. */
  private static int events(org.joda.time.LocalDate from) throws Exception {
    return Backend.call("mobGetCalendarListVerticalBySchoolId", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_agl", "10_1_2", "mob_start_date", from.toString()).getAsJsonArray().size();
  }

  /** The day with no JV event: today, or yesterday when the team plays today (the picker offers no later day). */
  private static org.joda.time.LocalDate day() throws Exception {
    org.joda.time.LocalDate today = org.joda.time.LocalDate.now();
    return events(today) > events(today.plusDays(1)) ? today.minusDays(1) : today;
  }

  /** Opened with no team, the screen offers the coach's teams; a team with no event on the day says so and offers +. */
  @Test public void pickingATeamWithNoEventToday() throws Exception {
    activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys JV") != null);
    Ui.click(Ui.text(screen(), "Football Boys JV"));
    if (!day().equals(org.joda.time.LocalDate.now())) {
      com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment fragment =
          (com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment)
              ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)
                  .getChildFragmentManager().getPrimaryNavigationFragment();
      // once today's event has loaded, the day is picked as the screen's date picker does on a day click
      Ui.waitUntil(() -> fragment.getViewModel().selectedDateId.getValue() > 0 && fragment.getViewModel().getLoadState()
          .getValue() != com.telmerix.activityscheduler.newpv.common.DataLoadState.Loading);
      fragment.getDateViewModel().confirmed.setValue(true);
      fragment.getDateViewModel().selectedDate.setValue(day());
    }
    Ui.waitUntil(() -> Ui.text(screen(), "No event selected.\nTap + to create new attendance without event.") != null);
    assertTrue(activity.findViewById(com.telmerix.activityscheduler.R.id.fab_create).isShown());
  }

  /** + with no event stores a book of the team's roster for today, all absent, and the screen shows it. */
  @Test public void createsAttendanceWithoutEvent() throws Exception {
    pickingATeamWithNoEventToday();
    Ui.click(activity.findViewById(com.telmerix.activityscheduler.R.id.fab_create));
    Ui.waitUntil(() -> Ui.text(screen(), "Parker Carlson") != null && !shimmer(screen()).isShimmerStarted());
    assertFalse(present("Parker Carlson"));
    com.google.gson.JsonObject reply = Backend.call("mobGetAttendance", "mob_school_id", "1001", "mob_agl", "10_1_2",
        "mob_start_date", day().toString()).getAsJsonObject();
    assertEquals(4, reply.getAsJsonArray("mob_data").get(0).getAsJsonObject().getAsJsonArray("mob_students").size());
  }
  /** Saved after +, the sheet reloads as saved, and a second Save keeps it (the read-back copy replaces the local one). */
  @Test public void secondSaveKeepsTheFirst() throws Exception {
    String today = day().toString();
    for (com.google.gson.JsonElement book : Backend.call("mobGetAttendance", "mob_school_id", "1001", "mob_agl", "10_1_2",
        "mob_start_date", today).getAsJsonObject().getAsJsonArray("mob_data")) {
      Backend.call("mobDeleteAttendance", "mob_school_id", "1001", "mob_attendance_ids", book.getAsJsonObject().get("mob_id").getAsString());
    }
    createsAttendanceWithoutEvent();
    Ui.click(Ui.text(screen(), "Parker Carlson"));
    shadowOf(activity).clickMenuItem(com.telmerix.activityscheduler.R.id.save);
    Ui.waitUntil(() -> !shimmer(screen()).isShimmerStarted() && Ui.text(screen(), "Parker Carlson") != null && present("Parker Carlson"));
    shadowOf(activity).clickMenuItem(com.telmerix.activityscheduler.R.id.save);
    Ui.waitUntil(() -> !shimmer(screen()).isShimmerStarted() && Ui.text(screen(), "Parker Carlson") != null);
    for (com.google.gson.JsonElement row : Backend.call("mobGetAttendance", "mob_school_id", "1001", "mob_agl", "10_1_2", "mob_start_date", today)
        .getAsJsonObject().getAsJsonArray("mob_data").get(0).getAsJsonObject().getAsJsonArray("mob_students")) {
      if (row.getAsJsonObject().get("mob_student_id").getAsString().equals("40009")) {
        assertEquals("T", row.getAsJsonObject().get("mob_present").getAsString());
      }
    }
  }
}
