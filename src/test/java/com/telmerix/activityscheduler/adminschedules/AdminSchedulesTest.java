package com.telmerix.activityscheduler.adminschedules;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;
import app.schedule3.SchedulesFragment;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** A coach's conference/team schedules in the legacy admin dashboard, the detail dialog and its trip info. */
@RunWith(RobolectricTestRunner.class)
public class AdminSchedulesTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs user in on the legacy login screen and opens the admin dashboard it starts (the schedules come first). */
  private void dashboard(String user, String password) throws Exception {
    dashboard(user, password, true);
  }

  private void dashboard(String user, String password, boolean online) throws Exception {
    activity = LegacyAdmin.login(user, password);
    Backend.reachable(online);
    activity = Robolectric.buildActivity(DashboardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
  }

  private ListView list() {
    return ((HeaderPullToRefreshListView) activity.findViewById(R.id.dashboard_schedules_fragment_schedules_list))
        .getListView();
  }

  /** The events the list shows, in order. */
  private List<MobCalendarObj> events() {
    List<MobCalendarObj> events = new ArrayList<>();
    for (int i = 0; i < list().getCount(); i++) {
      if (list().getItemAtPosition(i) instanceof MobCalendarObj) {
        events.add((MobCalendarObj) list().getItemAtPosition(i));
      }
    }
    return events;
  }

  /** Scrolls to the event's row and taps its Details button; answers the detail dialog. */
  private View details(String eventId) throws Exception {
    ListView list = list();
    int position = 0;
    while (!(list.getItemAtPosition(position) instanceof MobCalendarObj)
        || !eventId.equals(((MobCalendarObj) list.getItemAtPosition(position)).eventId)) {
      position++;
    }
    int at = position;
    list.setSelection(at);
    Ui.waitUntil(() -> list.getFirstVisiblePosition() <= at && at <= list.getLastVisiblePosition());
    Ui.click(list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(R.id.fragment_schedules_list_item_detail_btn));
    Ui.waitUntil(() -> dialog() != null);
    return dialog();
  }

  private ToggleButton toggle;

  private void today(boolean on) throws Exception {
    if (toggle == null) {
      toggle = todayToggle();
    }
    toggle.setChecked(on);
    Ui.waitUntil(() -> !events().isEmpty());
  }

  private ToggleButton todayToggle() {
    // the options panel as the window builds it: the schedules add the item holding the toggle
    android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
    activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
    return menu.getItem(0).getActionView().findViewById(R.id.actionbar_schedule_today_toggle);
  }

  /** The date of an event as its section header shows it. */
  private static java.time.LocalDate date(MobCalendarObj event) {
    return java.time.LocalDate.parse(event.eventDate,
        java.time.format.DateTimeFormatter.ofPattern("EEEE, MMM d, yyyy", java.util.Locale.US));
  }

  @Test public void coachSeesTheTeamsEventsByDateAndTheTodayToggleStartsThemToday() throws Exception {
    dashboard("tmiller", "Eagles!2024");
    Ui.waitUntil(() -> !events().isEmpty());
    assertNotNull(Ui.text(screen(), "Football Boys Varsity"));
    // one header a day, in date order, over that day's rows
    List<MobCalendarObj> all = events();
    assertNotNull(Ui.text(screen(), all.get(0).eventDate));
    for (int i = 1; i < all.size(); i++) {
      assertTrue(!date(all.get(i)).isBefore(date(all.get(i - 1))));
    }
    assertTrue(date(all.get(0)).isBefore(java.time.LocalDate.now()));

    today(true);
    assertTrue(events().stream().noneMatch(e -> date(e).isBefore(java.time.LocalDate.now())));
    assertNotNull(Ui.text(screen(), events().get(0).eventDate));
    today(false);
    assertEquals(all.get(0).eventId, events().get(0).eventId);
  }

  @Test public void theDetailDialogCallsAndMailsTheOpponentsAdAndOpensTheMapLink() throws Exception {
    dashboard("tmiller", "Eagles!2024");
    Ui.waitUntil(() -> !events().isEmpty());
    View dialog = details("5007");
    assertNotNull(Ui.text(dialog, "Riverside High School"));
    String phone = ((TextView) dialog.findViewById(R.id.phone_text)).getText().toString();
    String email = ((TextView) dialog.findViewById(R.id.email_text)).getText().toString();
    Ui.click(dialog.findViewById(R.id.btn_call_phone));
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL + " " + phone.replaceAll("[^0-9+]", ""),
        call.getAction() + " " + call.getData().getSchemeSpecificPart().replaceAll("[^0-9+]", ""));
    Ui.click(dialog.findViewById(R.id.btn_email));
    Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO + " mailto: " + email,
        mail.getAction() + " " + mail.getData() + " " + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

    Ui.click(dialog.findViewById(R.id.dialog_fragment_schedule_detail_name));
    assertNotNull(Ui.text(dialog(), "The link will be opened in your mobile browser."));
    Ui.click(Ui.text(dialog(), "OK"));
    Intent link = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals(events().stream().filter(e -> e.eventId.equals("5007")).findFirst().get().linkEvent,
        link.getData().toString());
  }

  @Test public void tripInfoShowsPickupReturnAndTheBusAndAnEventWithoutATripHidesThem() throws Exception {
    dashboard("tmiller", "Eagles!2024");
    Ui.waitUntil(() -> !events().isEmpty());
    View dialog = details("5007");
    com.google.gson.JsonObject trip = Backend.call("mobASGetTRInfoByTripId", "mob_conf_genie", "101",
        "mob_school_id", "1001", "mob_trip_id", "9002", "mob_user_id", "502").getAsJsonObject();
    String pickup = trip.get("mob_trinfo_pickup").getAsString();
    Ui.waitUntil(() -> Ui.text(dialog, pickup) != null);
    assertNotNull(Ui.text(dialog, trip.get("mob_trinfo_return").getAsString()));
    assertEquals(pickup.split(" - ")[3],
        ((TextView) dialog.findViewById(R.id.bus_company_text)).getText().toString());
    Ui.click(Ui.text(dialog, "Close"));

    // a home game has no trip: the stub answers its error and the pick-up rows go
    View home = details(events().get(0).eventId);
    Ui.waitUntil(() -> home.findViewById(R.id.dialog_fragment_schedule_detail_driver_info_wrapper).getVisibility()
        == View.GONE);
  }

  /** The trip lookup runs on the serial background queue: once a job queued after it ran, its answer is posted; idles it in. */
  private void tripLookupAnswered() throws Exception {
    java.util.concurrent.atomic.AtomicBoolean looked = new java.util.concurrent.atomic.AtomicBoolean();
    android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> looked.set(true));
    Ui.waitUntil(looked::get);
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /** A trip whose pick-up text is not written yet: the detail still shows, with the event's own bus company. */
  @Test public void aTripWithoutPickupTextKeepsTheDetailOpen() throws Exception {
    // meanwhile the school's AD puts a bus time on a home game, which makes its trip
    assertEquals("success", Backend.call("mobASSaveCNCEvent", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_user_id", "501", "mob_event_id", "5010", "mob_bus_leaves", "3:30PM")
        .getAsJsonObject().get("mob_msg").getAsString());
    dashboard("tmiller", "Eagles!2024");
    Ui.waitUntil(() -> !events().isEmpty());
    View dialog = details("5010");
    tripLookupAnswered();
    assertEquals(View.VISIBLE,
        dialog.findViewById(R.id.dialog_fragment_schedule_detail_driver_info_wrapper).getVisibility());
    assertEquals("-", ((TextView) dialog.findViewById(R.id.bus_company_text)).getText().toString());
  }

  /** Closing the detail before its trip info comes back: the schedules stay open. */
  @Test public void closingTheDetailBeforeItsTripInfoArrivesKeepsTheSchedulesOpen() throws Exception {
    dashboard("tmiller", "Eagles!2024");
    Ui.waitUntil(() -> !events().isEmpty());
    // a slow network: the trip lookup waits on the serial background queue until the dialog is closed
    java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
    android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      try {
        slow.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    View dialog = details("5007");
    Ui.click(Ui.text(dialog, "Close"));
    slow.countDown();
    tripLookupAnswered();
    assertTrue(dialog() == null && !activity.isFinishing());
    assertNotNull(Ui.text(screen(), "Football Boys Varsity"));
  }

  @Test public void withoutNetworkTheScheduleSaysSoAndRetryLoadsItOnceBack() throws Exception {
    try {
      dashboard("tmiller", "Eagles!2024", false);
      Ui.waitUntil(() -> Ui.text(screen(), "No internet connection") != null);
      assertTrue(events().isEmpty());
    } finally {
      Backend.reachable(true);
    }
    Ui.click(activity.findViewById(R.id.loading_layout_btn));
    Ui.waitUntil(() -> !events().isEmpty());
    assertNotNull(Ui.text(screen(), events().get(0).eventDate));
  }
}
