package com.telmerix.activityscheduler.calendarfilter;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.calendar.CalendarListItem;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar's events exported to the device calendar (the calendar provider stand-in plays the device's). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ExportTest {
  private DashboardActivity activity;

  @Before public void openCalendar() throws Exception {
    activity = PublicView.open("101", "1001", "Northview High School");
    Ui.click(Ui.text(activity.getWindow().getDecorView(), "Calendar"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment);
  }

  private View dialogView() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
  }

  /** Taps Export in the menu and answers the device's permission question. */
  private void export(boolean allow) throws Exception {
    Ui.waitUntil(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.export_calendar).isEnabled());
    shadowOf(activity).clickMenuItem(R.id.export_calendar);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    int[] results = new int[request.requestedPermissions.length];
    if (allow) {
      shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    } else {
      java.util.Arrays.fill(results, -1);
    }
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }

  @Test public void teamsEventsLandInTheDeviceCalendar() throws Exception {
    Ui.click(activity.findViewById(R.id.activity_button));
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Basketball Boys Varsity") != null);
    Ui.click(Ui.text(activity.getWindow().getDecorView(), "Basketball Boys Varsity"));
    Ui.click(Ui.text(activity.getWindow().getDecorView(), "Done"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment
        && ((CalendarFragment) PublicView.shown(activity)).pagingAdapter.getItemCount() > 0);
    export(true);
    Ui.waitUntil(() -> dialogView() != null
        && Ui.text(dialogView(), "Do you want to export the schedule to the calendar Calendar?") != null);
    Ui.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> dialogView() != null && Ui.text(dialogView(), "Successfully exported") != null);
    assertTrue(Ui.text(dialogView(), "Success") != null);

    // every loaded event lands there at its date and time, except the cancelled game
    List<CalendarEvent> loaded = new ArrayList<>();
    for (CalendarListItem item : ((CalendarFragment) PublicView.shown(activity)).pagingAdapter.snapshot().getItems()) {
      if (item instanceof CalendarListItem.EventItem) {
        loaded.add(((CalendarListItem.EventItem) item).getEvent());
      }
    }
    Map<Long, String> exported = new HashMap<>();
    try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
        new String[] {CalendarContract.Events.DTSTART, CalendarContract.Events.TITLE}, null, null, null)) {
      while (cursor.moveToNext()) {
        exported.put(cursor.getLong(0), cursor.getString(1));
      }
    }
    SimpleDateFormat format = new SimpleDateFormat("EEEE, MMM dd, yyyy h:mma", Locale.US);
    int cancelled = 0;
    for (CalendarEvent event : loaded) {
      long start = format.parse(event.getEventDate() + " " + event.getEventTime()).getTime();
      if (event.getStatus().isEmpty()) {
        assertEquals(event.getEventName(), exported.get(start));
      } else {
        assertEquals("Cancelled", event.getStatus());
        assertEquals(null, exported.get(start));
        cancelled++;
      }
    }
    assertEquals(1, cancelled);
    assertEquals(loaded.size() - cancelled, exported.size());
  }

  @Test public void exportNeedsCalendarAccess() throws Exception {
    export(false);
    assertEquals("Need calendar access to be able to export", ShadowToast.getTextOfLatestToast());
  }

  @Test public void exportWithoutADeviceCalendarSaysSo() throws Exception {
    activity.getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, null, null);
    export(true);
    Ui.waitUntil(() -> dialogView() != null && Ui.text(dialogView(), "No calendar was found on this device") != null);
  }
}
