package com.telmerix.activityscheduler.takeattendance;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Who may take attendance: on the legacy schedule list only an admin or a coach with the team's permission may take attendance. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceGateTest {
  private Activity activity;
  private MobCalendarObj row;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  /** Logs in, opens the dashboard (schedules first) and answers the Take Attendance button of a past event's row. */
  private Button pastEventButton(String user, String password) throws Exception {
    activity = LegacyAdmin.dashboard(user, password);
    ListView list = ((HeaderPullToRefreshListView) activity.findViewById(R.id.dashboard_schedules_fragment_schedules_list))
        .getListView();
    Ui.waitUntil(() -> java.util.stream.IntStream.range(0, list.getCount())
        .anyMatch(i -> list.getItemAtPosition(i) instanceof MobCalendarObj));
    int at = 0;
    while (!(list.getItemAtPosition(at) instanceof MobCalendarObj)
        || ((MobCalendarObj) list.getItemAtPosition(at)).isStrikeOut()
        || java.time.LocalDate.parse(((MobCalendarObj) list.getItemAtPosition(at)).eventDate, java.time.format
            .DateTimeFormatter.ofPattern("EEEE, MMM d, yyyy", java.util.Locale.US)).isAfter(java.time.LocalDate.now())) {
      at++;
    }
    int position = at;
    row = (MobCalendarObj) list.getItemAtPosition(position);
    list.setSelection(position);
    Ui.waitUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
    return list.getChildAt(position - list.getFirstVisiblePosition())
        .findViewById(R.id.fragment_schedules_list_item_take_attendance_btn);
  }

  @Test public void adminTakesAttendanceOfAPastEvent() throws Exception {
    Button take = pastEventButton("jwalker", "Northview#2024");
    assertTrue(take.isShown() && take.isEnabled());
    Ui.click(take);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(AttendanceActivity.class.getName(), started.getComponent().getClassName());
    // the row's event and its date go on to the attendance screen
    AttendancesModelDomain event = (AttendancesModelDomain) started.getSerializableExtra("selectedEvent");
    assertEquals(row.eventId + "/" + row.dateId, event.getEventId() + "/" + event.getDateId());
  }

  @Test public void coachWithThePermissionMayTakeAttendance() throws Exception {
    assertTrue(pastEventButton("tmiller", "Eagles!2024").isEnabled());
  }

  @Test public void coachWithoutThePermissionMayNot() throws Exception {
    Button take = pastEventButton("mflores", "Court#2024");
    assertFalse(take.isEnabled());
  }
}
