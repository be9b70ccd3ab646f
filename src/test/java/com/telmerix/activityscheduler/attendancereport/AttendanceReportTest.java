package com.telmerix.activityscheduler.attendancereport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance reports (AttendanceActivity with report=true, as the admin drawer's item 51 starts it). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceReportTest {
  private Activity activity;

  @Before public void logIn() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void idle() throws InterruptedException {
    for (int i = 0; i < 15; i++) {
      Thread.sleep(100);
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
  }

  /** Opens the report screen as the admin drawer does and a season's book by its absent student. */
  private void openBook(String absent) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class).putExtra("report", true);
    activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Report by schedule") != null);
    idle();
    Ui.click(Ui.text(screen(), "Absent this season"));
    Ui.waitUntil(() -> Ui.text(screen(), absent) != null);
    Ui.click(Ui.text(screen(), absent));
    Ui.waitUntil(() -> Ui.text(screen(), "Email to parents") != null);
    idle();
    assertTrue(Ui.texts(screen()).contains(absent));
  }

  /** This season's list shows each book's absent students; its detail mails the report to the parents. */
  @Test public void seasonReportOpensTheDetailAndMailsParents() throws Exception {
    openBook("Wyatt Olsen");
    Ui.click(Ui.text(screen(), "Email to parents"));
    idle();
    assertEquals("Sent successfully", ShadowToast.getTextOfLatestToast());
  }

  /** The address dialog sends only once every typed entry is an e-mail address. */
  @Test public void mailsToTypedAddresses() throws Exception {
    openBook("Wyatt Olsen");
    Ui.click(Ui.text(screen(), "Email to addresses"));
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    android.widget.EditText to = dialog.findViewById(R.id.email_edit);
    to.setText("coach, not-an-address");
    assertFalse(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
    to.setText("ad@northview.example, coach@northview.example");
    assertTrue(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).isEnabled());
    Ui.click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    idle();
    assertEquals("Sent successfully", ShadowToast.getTextOfLatestToast());
  }

  /** Report by student: each student of the school's books with the count of absences; a tap lists the days missed. */
  @Test public void reportByStudentCountsAbsences() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class).putExtra("report", true);
    activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Report by student") != null);
    idle();
    Ui.click(Ui.text(screen(), "Report by student"));
    idle();
    List<String> students = Ui.texts(screen());
    assertEquals("1", students.get(students.indexOf("Tyler Ellis") + 1));
    assertEquals("0", students.get(students.indexOf("Evan Tucker") + 1));
    Ui.click(Ui.text(screen(), "Tyler Ellis"));
    idle();
    assertTrue(Ui.texts(screen()).contains("Mon, Nov 30, 2026 3:30 PM - Football Boys Varsity - vs  @Northview Stadium"));
  }

  /** Report by date: a day tapped in the picker lists that day's books. */
  @Test public void reportByDateListsThatDay() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class).putExtra("report", true);
    activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Report by date") != null);
    idle();
    Ui.click(Ui.text(screen(), "Report by date"));
    idle();
    View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    Ui.tapRow(picker, "2");
    idle();
    String day = java.time.LocalDate.now().withDayOfMonth(2).format(
        java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", java.util.Locale.US));
    for (String text : Ui.texts(screen())) {
      assertTrue(text, !text.matches("[A-Z][a-z]{2} \\d{1,2}, \\d{4}") || text.equals(day));
    }
    assertTrue(Ui.texts(screen()).contains(day) || Ui.texts(screen()).contains("No data"));
  }

  /** Report by schedule: the teams checked in the picker and View list only those teams' books. */
  @Test public void reportByScheduleListsTheCheckedTeam() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class).putExtra("report", true);
    activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Report by schedule") != null);
    idle();
    Ui.click(Ui.text(screen(), "Report by schedule"));
    idle();
    Ui.click(Ui.text(screen(), "Football Boys Varsity"));
    shadowOf(activity).clickMenuItem(R.id.view);
    idle();
    assertTrue(Ui.texts(screen()).contains("Football Boys Varsity"));
    assertFalse(Ui.texts(screen()).contains("Volleyball Girls Varsity"));
  }
}
