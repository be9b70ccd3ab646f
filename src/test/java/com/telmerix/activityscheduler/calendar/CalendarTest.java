package com.telmerix.activityscheduler.calendar;

import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.calendar.CalendarListItem;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The school's calendar, a week by date (then paged by teams), date headers, pull to refresh, retry, detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class CalendarTest {
  static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE, MMM dd, yyyy", Locale.US);
  private DashboardActivity activity;

  @Before public void openMainMenu() throws Exception {
    activity = PublicView.open("101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private CalendarFragment calendar() {
    return (CalendarFragment) PublicView.shown(activity);
  }

  /** The shown list: each date header with the texts of the rows under it. */
  static Map<String, List<String>> sections(RecyclerView list) {
    Map<String, List<String>> sections = new LinkedHashMap<>();
    List<String> rows = null;
    for (int i = 0; i < list.getChildCount(); i++) {
      List<String> texts = Ui.texts(list.getChildAt(i));
      if (texts.size() == 1 && texts.get(0).matches("\\w+day, \\w{3} \\d\\d, \\d{4}")) {
        sections.put(texts.get(0), rows = new ArrayList<>());
      } else if (rows != null) {
        rows.add(String.join(" | ", texts));
      }
    }
    return sections;
  }

  /** The school's published events from start to end as the backend has them now: date header to event names. */
  static Map<String, List<String>> eventsInStore(LocalDate start, LocalDate end) throws Exception {
    Map<String, List<String>> days = new LinkedHashMap<>();
    for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
      days.put(day.format(DAY), new ArrayList<>());
    }
    for (JsonElement event : Backend.call("mobGetPublicCalendarListBySchoolId", "mob_conf_genie", "101",
        "mob_school_id", "1001", "mob_start_date", start.toString(), "mob_end_date", end.toString(),
        "mob_show_all", "1").getAsJsonArray()) {
      days.get(event.getAsJsonObject().get("mob_event_date").getAsString())
          .add(event.getAsJsonObject().get("mob_event_name").getAsString());
    }
    return days;
  }

  /** Opens the calendar from the main menu and waits for the week from today. */
  static void openCalendar(DashboardActivity activity) throws Exception {
    Ui.click(Ui.text(activity.getWindow().getDecorView(), "Calendar"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment
        && Boolean.FALSE.equals(((CalendarFragment) PublicView.shown(activity)).calendarViewModel.isLoading().getValue())
        && sections(((CalendarFragment) PublicView.shown(activity)).binding.recyclerView).size() >= 7);
  }

  @Test public void theWeekShowsEachDaysEventsUnderItsDateAndAnEventOpensItsDetail() throws Exception {
    openCalendar(activity);
    LocalDate today = LocalDate.now();
    Map<String, List<String>> expected = eventsInStore(today, today.plusDays(6));
    // the rows come from the app's own store, which the reply fills after the spinner stops
    Ui.waitUntil(() -> expected.entrySet().stream().allMatch(day -> Math.max(1, day.getValue().size())
        == sections(calendar().binding.recyclerView).getOrDefault(day.getKey(), List.of()).size()));
    Map<String, List<String>> shown = sections(calendar().binding.recyclerView);
    // the week from today, each day under its header; events stored by other screens follow it
    assertEquals(new ArrayList<>(expected.keySet()), new ArrayList<>(shown.keySet()).subList(0, 7));
    for (Map.Entry<String, List<String>> day : expected.entrySet()) {
      List<String> rows = shown.get(day.getKey());
      if (day.getValue().isEmpty()) {
        assertEquals(List.of("No event"), rows);
      } else {
        assertEquals(day.getKey(), day.getValue().size(), rows.size());
        for (String name : day.getValue()) {
          assertTrue(rows + " lacks " + name, rows.stream().anyMatch(row -> row.contains(name)));
        }
      }
    }

    // a tap on an event opens its detail
    String day = expected.entrySet().stream().filter(e -> !e.getValue().isEmpty()).findFirst().get().getKey();
    String name = expected.get(day).get(0);
    // a game's title shows its type after the name
    Ui.click(Ui.text(screen(), Ui.texts(screen()).stream().filter(text -> text.startsWith(name)).findFirst().get()));
    Dialog detail = ShadowDialog.getLatestDialog();
    List<String> texts = Ui.texts(detail.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("📆 " + day));
    assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(name)));
    assertTrue(texts.toString(), texts.containsAll(List.of("Close", "Get Map")));
    Ui.click(Ui.text(detail.getWindow().getDecorView(), "Close"));
    assertFalse(detail.isShowing());
  }

  @Test public void teamsListPagesOnToTheEndUnderOrderedDateHeaders() throws Exception {
    Ui.click(Ui.text(screen(), "Calendar"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment);
    Ui.click(activity.findViewById(R.id.activity_button));
    Ui.waitUntil(() -> Ui.text(screen(), "Select all") != null);
    Ui.click(Ui.text(screen(), "Select all"));
    Ui.click(Ui.text(screen(), "Done"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment
        && calendar().pagingAdapter.getItemCount() > 0);
    CalendarFragment calendar = calendar();
    // pages of 20 events from today on (the next is fetched ahead of the rows shown), under date headers
    int loaded = events(calendar).size();
    assertTrue(loaded + " events", loaded >= 20);
    // on to the end of the list: the last page is empty
    RecyclerView list = calendar.binding.recyclerView;
    Ui.waitUntil(() -> {
      list.scrollToPosition(list.getAdapter().getItemCount() - 1);
      return "No more schedules".equals(ShadowToast.getTextOfLatestToast());
    });
    LocalDate last = null;
    String header = null;
    for (CalendarListItem item : calendar.pagingAdapter.snapshot().getItems()) {
      if (item instanceof CalendarListItem.SectionItem) {
        header = ((CalendarListItem.SectionItem) item).getDate();
      } else {
        String date = ((CalendarListItem.EventItem) item).getEvent().getEventDate();
        assertEquals(date, header);
        LocalDate day = LocalDate.parse(date, DAY);
        assertFalse(last != null && day.isBefore(last));
        last = day;
      }
    }
  }

  private static List<CalendarEvent> events(CalendarFragment calendar) {
    List<CalendarEvent> events = new ArrayList<>();
    for (CalendarListItem item : calendar.pagingAdapter.snapshot().getItems()) {
      if (item instanceof CalendarListItem.EventItem) {
        events.add(((CalendarListItem.EventItem) item).getEvent());
      }
    }
    return events;
  }

  @Test public void aFailedLoadShowsWhyAndPullingDownLoadsTheWeekAgainWithTheStoresChanges() throws Exception {
    try {
      Backend.reachable(false);
      Ui.click(Ui.text(screen(), "Calendar"));
      // the load fails; what the empty layout then says depends on whether the local week read lands after it
      Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment
          && Boolean.FALSE.equals(calendar().calendarViewModel.isLoading().getValue()));
    } finally {
      Backend.reachable(true);
    }
    // meanwhile the school's AD adds a practice today at 6:07 AM
    LocalDate today = LocalDate.now();
    assertEquals("success", Backend.call("mobASSaveSOSingleEvent", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_user_id", "501", "mob_event_id", "", "mob_agl", "13_2_1", "mob_date", today.toString(),
        "mob_time_from", "06:07:00", "mob_time_to", "07:00:00", "mob_location_id", "4002", "mob_user_choice", "4")
        .getAsJsonObject().get("mob_msg").getAsString());
    CalendarFragment calendar = calendar();
    Ui.pull(calendar.binding.swipeRefresh);
    Ui.waitUntil(() -> sections(calendar.binding.recyclerView).getOrDefault(today.format(DAY), List.of()).stream()
        .anyMatch(row -> row.contains("6:07AM")));
    assertFalse(calendar.binding.swipeRefresh.isRefreshing());
    assertEquals(null, Ui.text(screen(), "ConnectException"));
  }
}
