package com.telmerix.activityscheduler.publicexport;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.prefs.PublicSettings;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import zentetec.ZenteTecFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public schedule's Export puts the week's events into the device calendar and says how it went. */
@RunWith(RobolectricTestRunner.class)
public class PublicExportTest {
  private Activity activity;

  /** Opens the public schedule of the week from start (today when null) and waits for it. */
  private void open(Calendar start) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR);
    if (start != null) {
      PublicSettings settings = new PublicSettings(RuntimeEnvironment.getApplication());
      settings.setFilterSelectedDate(start.getTime());
      settings.editor.commit();
    }
    activity = Robolectric.buildActivity(PublicDashboardActivity.class).setup().get();
    String first = new SimpleDateFormat("EEEE, MMM dd, y", Locale.US)
        .format((start == null ? Calendar.getInstance() : start).getTime());
    Ui.waitUntil(() -> start != null ? schedule().exportEnabled
        : Ui.text(activity.getWindow().getDecorView(), first) != null);
  }

  private int exported() {
    try (Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null,
        null)) {
      return events.getCount();
    }
  }

  private void exportAndConfirm() throws Exception {
    export();
    Ui.waitUntil(() -> dialog() != null
        && Ui.text(dialog(), "Do you want to export the schedule to the calendar Calendar?") != null);
    Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Successfully exported") != null);
  }

  private View dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
  }

  private ZenteTecFragment schedule() {
    return (ZenteTecFragment) ((PublicDashboardActivity) activity).getSupportFragmentManager()
        .findFragmentByTag("zenteTecFragment");
  }

  private void export() throws Exception {
    Ui.waitUntil(() -> schedule().exportEnabled);
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_zentetec_export);
  }

  @Test public void exportAsksForTheCalendarAndWritesTheWeeksEvents() throws Exception {
    open(null);
    exportAndConfirm();
    try (Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
        new String[] {CalendarContract.Events.TITLE}, CalendarContract.Events.TITLE + " = ?",
        new String[] {"Marching Band Rehearsal"}, null)) {
      assertTrue(events.getCount() > 0);
    }
  }

  @Test public void aPostponedEventStaysOutOfTheCalendar() throws Exception {
    Calendar nextMonday = Calendar.getInstance();
    nextMonday.add(Calendar.DAY_OF_MONTH, 7);
    while (nextMonday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
      nextMonday.add(Calendar.DAY_OF_MONTH, -1);
    }
    open(nextMonday);
    int plain = 0;
    List<String> statuses = new ArrayList<>();
    for (ListItem day : schedule().items) {
      for (Object entry : ((AttendanceDay) day).entries) {
        if (entry instanceof MobCalendarObj) {
          statuses.add(((MobCalendarObj) entry).getStatus());
          plain += ((MobCalendarObj) entry).getStatus().isEmpty() ? 1 : 0;
        }
      }
    }
    assertTrue(statuses.toString(), statuses.contains("Postponed") && plain > 0);
    exportAndConfirm();
    assertEquals(plain, exported());
  }

  @Test public void answeringNoWritesNothingAndLetsExportRunAgain() throws Exception {
    open(null);
    export();
    Ui.waitUntil(() -> dialog() != null);
    assertFalse(schedule().exportEnabled);
    Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
    assertTrue(schedule().exportEnabled);
    assertEquals(0, exported());
  }

  @Test public void withoutCalendarAccessItSaysSo() throws Exception {
    open(null);
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR);
    export();
    assertNotNull(shadowOf(activity).getLastRequestedPermission());
    int code = shadowOf(activity).getLastRequestedPermission().requestCode;
    String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    activity.onRequestPermissionsResult(code, asked, new int[] {-1, -1});
    Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Need calendar access to be able to export", ShadowToast.getTextOfLatestToast());
  }

  @Test public void withNoCalendarOnTheDeviceItSaysNoneWasFound() throws Exception {
    open(null);
    activity.getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, null, null);
    export();
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "No calendar was found on this device") != null);
  }
}
