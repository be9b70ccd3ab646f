package com.telmerix.activityscheduler.eventstatus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.client.ApiClient;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EditEventActivity;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EventEditTasks;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** Fairview's AD cancels or reschedules one event (EditEventActivity), and postpones or cancels a day's events. */
@RunWith(RobolectricTestRunner.class)
public class EventStatusTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("OH", "201", "2001", "Fairview High School");
    activity = LegacyAdmin.login("lbrooks", "Fairview#2024");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** The event as the backend has it now. */
  private static MobCalendarObj stored(String eventId) throws Exception {
    ApiClient client = new ApiClient(RuntimeEnvironment.getApplication(), true);
    Map<String, String> args = new HashMap<>();
    args.put("mob_school_id", "2001");
    args.put("mob_user_id", "");
    args.put("mob_event_id", eventId);
    return new MobCalendarObj(((JSONArray) client.parseResponse(client.request("mobASGetEventByEventID", args))).getJSONObject(0));
  }

  @Test public void cancellingOneEventSavesItAndSendsTheNotification() throws Exception {
    Intent intent = new Intent(activity, EditEventActivity.class).putExtra("type", 1).putExtra("event", stored("5034"));
    activity = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
    Ui.waitUntil(() -> dialog() != null);
    assertEquals("Send a cancellation notification?", Ui.texts(dialog()).get(1));
    Ui.click(Ui.text(dialog(), "Send"));
    Ui.waitUntil(() -> activity.isFinishing());
    assertEquals("Notification sent", ShadowToast.getTextOfLatestToast());
    assertEquals(1, stored("5034").statusIdValue);
  }

  @Test public void reschedulingOneEventNeedsADateAndMovesTheEvent() throws Exception {
    MobCalendarObj event = stored("5035");
    Intent intent = new Intent(activity, EditEventActivity.class).putExtra("type", 0).putExtra("event", event);
    activity = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
    shadowOf(activity).clickMenuItem(0);
    assertEquals("Please specify a date", ShadowToast.getTextOfLatestToast());

    Ui.click(activity.findViewById(R.id.chooseDate));
    Ui.waitUntil(() -> dialog() != null);
    Calendar next = Calendar.getInstance();
    next.setTime(EventEditTasks.displayDateFormat.parse(event.eventDate));
    next.add(Calendar.DAY_OF_MONTH, 1);
    ((DatePicker) dialog().findViewById(R.id.date_picker))
        .updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
    Ui.click(Ui.text(dialog(), "OK"));
    shadowOf(activity).clickMenuItem(0);
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Don't send") != null);
    assertEquals("Send a reschedule notification?", Ui.texts(dialog()).get(1));
    Ui.click(Ui.text(dialog(), "Don't send"));
    assertTrue(activity.isFinishing());
    MobCalendarObj moved = stored("5035");
    assertEquals(next.getTime(), EventEditTasks.displayDateFormat.parse(moved.eventDate));
    assertEquals(3, moved.statusIdValue);
  }

  /** A school-only recurring event whose status check fails (no network) gets its form back instead of loading forever. */
  @Test public void aFailedStatusCheckGivesTheFormBack() throws Exception {
    Intent intent = new Intent(activity, EditEventActivity.class).putExtra("type", 2).putExtra("event", stored("5139"));
    activity = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
    Backend.reachable(false);
    try {
      shadowOf(activity).clickMenuItem(0);
      Ui.waitUntil(() -> activity.findViewById(R.id.radioDate).isShown());
    } finally {
      Backend.reachable(true);
    }
    assertEquals(View.GONE, activity.findViewById(R.id.loadingBar).getVisibility());
  }

  /** The date picker left open while the screen turns still closes on OK. */
  @Test public void thePickerOpenWhileTheScreenTurnsClosesOnOk() throws Exception {
    Intent intent = new Intent(activity, EditEventActivity.class).putExtra("type", 0).putExtra("event", stored("5035"));
    ActivityController<EditEventActivity> edit = Robolectric.buildActivity(EditEventActivity.class, intent).setup();
    Ui.click(edit.get().findViewById(R.id.chooseDate));
    edit.recreate();
    activity = edit.get();
    Ui.waitUntil(() -> dialog() != null);
    Ui.click(Ui.text(dialog(), "OK"));
    assertNull(dialog());
  }

  /** Opens Postpone / Cancel Globally from the admin drawer and picks this month's Tuesday from the (8 + shift)th on. */
  private void postponeScreenOn(int shift) throws Exception {
    activity = Robolectric.buildActivity(DashboardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    ExpandableListView menu = activity.findViewById(R.id.list);
    Ui.waitUntil(() -> menu.getCount() > 0);
    menu.setSelection(menu.getCount() - 1);
    Ui.waitUntil(() -> Ui.text(screen(), "Postpone / Cancel Globally") != null);
    Ui.tapRow(screen(), "Postpone / Cancel Globally");
    Ui.waitUntil(() -> activity.findViewById(R.id.pick_date_btn).isEnabled());
    Ui.click(activity.findViewById(R.id.pick_date_btn));
    Calendar day = Calendar.getInstance();
    day.set(Calendar.DAY_OF_MONTH, 8 + shift);
    while (day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
      day.add(Calendar.DAY_OF_MONTH, 1);
    }
    Ui.waitUntil(() -> Ui.text(activity.findViewById(R.id.bottom_frame), String.valueOf(day.get(Calendar.DAY_OF_MONTH))) != null);
    Ui.tapRow(activity.findViewById(R.id.bottom_frame), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
    Ui.waitUntil(() -> activity.findViewById(R.id.pick_date_btn).isEnabled());
  }

  @Test public void postponingTheSelectedEventsOfADayTakesThemOffTheList() throws Exception {
    postponeScreenOn(0);
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    int before = list.getAdapter().getItemCount();
    String postponed = fragment().events.get(0).eventId;
    Ui.click(list.getChildAt(0));
    assertEquals("1 selected", ((TextView) activity.findViewById(R.id.selected_txt)).getText().toString());
    shadowOf(activity).clickMenuItem(R.id.action_next);
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Postpone") != null);
    Ui.tapRow(dialog(), "Postpone");
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.comment_edit) != null);
    ((TextView) dialog().findViewById(R.id.comment_edit)).setText("Storms");
    Ui.click(Ui.text(dialog(), "Save"));
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Yes") != null);
    assertEquals("Send a postponement notification?", Ui.texts(dialog()).get(1));
    Ui.click(Ui.text(dialog(), "Yes"));
    Ui.waitUntil(() -> list.getAdapter().getItemCount() == before - 1);
    assertEquals(2, stored(postponed).statusIdValue);
  }

  @Test public void cancellingTheDayNeedsASelectionAndCancelsAll() throws Exception {
    postponeScreenOn(7);
    shadowOf(activity).clickMenuItem(R.id.action_next);
    assertEquals("No events selected", ShadowToast.getTextOfLatestToast());
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    List<String> ids = new ArrayList<>();
    for (MobCalendarObj event : fragment().events) {
      ids.add(event.eventId);
    }
    Ui.click(Ui.text(screen(), "Select all"));
    shadowOf(activity).clickMenuItem(R.id.action_next);
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Cancel") != null);
    Ui.tapRow(dialog(), "Cancel");
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.comment_edit) != null);
    Ui.click(Ui.text(dialog(), "Save"));
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "No") != null);
    assertEquals("Send a cancellation notification?", Ui.texts(dialog()).get(1));
    Ui.click(Ui.text(dialog(), "No"));
    Ui.waitUntil(() -> list.getAdapter().getItemCount() == 0);
    for (String id : ids) {
      assertEquals(1, stored(id).statusIdValue);
    }
  }

  /** A submit that fails with no network keeps the selection usable: Select all and Clear show again. */
  @Test public void aFailedSubmitShowsTheListButtonsAgain() throws Exception {
    postponeScreenOn(14);
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    Ui.click(list.getChildAt(0));
    shadowOf(activity).clickMenuItem(R.id.action_next);
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "Postpone") != null);
    Ui.tapRow(dialog(), "Postpone");
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.comment_edit) != null);
    Backend.reachable(false);
    try {
      Ui.click(Ui.text(dialog(), "Save"));
      Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), activity.getString(R.string.no_connection)) != null);
    } finally {
      Backend.reachable(true);
    }
    assertEquals("1 selected", ((TextView) activity.findViewById(R.id.selected_txt)).getText().toString());
    assertNotNull(Ui.text(screen(), "Select all"));
  }

  private PostponeFragment fragment() {
    return (PostponeFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("postponeGloballyFragment");
  }
}
