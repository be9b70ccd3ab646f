package com.telmerix.activityscheduler.calendar;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.applandeo.materialcalendarview.CalendarView;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The month picker marks the dates that have events; picking one moves the calendar's week there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class DatePickerTest {

  /** The day cells of the month the picker shows: date to its cell. */
  private static Map<LocalDate, View> days(CalendarView picker) {
    LocalDate month = picker.getCurrentPageDate().getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    Map<LocalDate, View> days = new LinkedHashMap<>();
    for (GridView grid : grids(picker, new ArrayList<>())) {
      for (int i = 0; i < grid.getChildCount(); i++) {
        LocalDate day = ((Date) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).toInstant()
            .atZone(ZoneId.systemDefault()).toLocalDate();
        if (day.getYear() == month.getYear() && day.getMonth() == month.getMonth()) {
          days.put(day, grid.getChildAt(i));
        }
      }
    }
    return days;
  }

  private static List<GridView> grids(View view, List<GridView> found) {
    if (view instanceof GridView) {
      found.add((GridView) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        grids(((ViewGroup) view).getChildAt(i), found);
      }
    }
    return found;
  }

  private static TreeSet<LocalDate> marked(Map<LocalDate, View> days) {
    TreeSet<LocalDate> marked = new TreeSet<>();
    days.forEach((day, cell) -> {
      ImageView icon = cell.findViewById(com.applandeo.materialcalendarview.R.id.dayIcon);
      if (icon.getDrawable() != null && icon.getVisibility() == View.VISIBLE) {
        marked.add(day);
      }
    });
    return marked;
  }

  @Test public void thePickerMarksTheMonthsEventDatesAndAPickedDayStartsTheWeekShown() throws Exception {
    DashboardActivity activity = PublicView.open("101", "1001", "Northview High School");
    View screen = activity.getWindow().getDecorView();
    CalendarTest.openCalendar(activity);
    CalendarFragment calendar = (CalendarFragment) PublicView.shown(activity);

    TreeSet<LocalDate> expected = new TreeSet<>();
    LocalDate today = LocalDate.now();
    for (JsonElement mark : Backend.call("mobGetDateListByMonth", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_year_month", today.toString().substring(0, 7)).getAsJsonArray()) {
      expected.add(LocalDate.parse(mark.getAsJsonObject().get("date").getAsString()));
    }
    assertFalse(expected.isEmpty());

    Ui.click(calendar.binding.nextButton);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && !marked(days(picker())).isEmpty());
    Map<LocalDate, View> days = days(picker());
    assertEquals(today.lengthOfMonth(), days.size());
    assertEquals(expected, marked(days));

    // a tap on a marked day closes the picker and loads that day's week: each of its days under its header
    LocalDate picked = expected.last();
    Dialog dialog = ShadowDialog.getLatestDialog();
    View cell = days.get(picked);
    GridView grid = (GridView) cell.getParent();
    int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
    grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    Map<String, List<String>> inStore = CalendarTest.eventsInStore(picked, picked.plusDays(6));
    Ui.waitUntil(() -> !dialog.isShowing() && Boolean.FALSE.equals(calendar.calendarViewModel.isLoading().getValue())
        && CalendarTest.sections(calendar.binding.recyclerView).keySet().containsAll(inStore.keySet()));
    Map<String, List<String>> shown = CalendarTest.sections(calendar.binding.recyclerView);
    for (Map.Entry<String, List<String>> day : inStore.entrySet()) {
      List<String> rows = shown.get(day.getKey());
      if (day.getValue().isEmpty()) {
        assertEquals(List.of("No event"), rows);
      }
      for (String name : day.getValue()) {
        assertTrue(rows + " lacks " + name, rows.stream().anyMatch(row -> row.contains(name)));
      }
    }
  }

  @Test public void thePickerReopensOnThePickedMonthWithThatMonthsMarks() throws Exception {
    DashboardActivity activity = PublicView.open("101", "1001", "Northview High School");
    CalendarTest.openCalendar(activity);
    CalendarFragment calendar = (CalendarFragment) PublicView.shown(activity);
    // the stub's events span four weeks either side of today: the next month or else the previous one holds some
    boolean forward = !marks(LocalDate.now().plusMonths(1)).isEmpty();
    TreeSet<LocalDate> expected = marks(LocalDate.now().plusMonths(forward ? 1 : -1));
    assertFalse(expected.isEmpty());

    Ui.click(calendar.binding.nextButton);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
        && !marked(days(picker())).isEmpty());
    Ui.click(picker().findViewById(forward ? com.applandeo.materialcalendarview.R.id.forwardButton
        : com.applandeo.materialcalendarview.R.id.previousButton));
    Ui.waitUntil(() -> expected.equals(marked(days(picker()))));
    Dialog dialog = ShadowDialog.getLatestDialog();
    View cell = days(picker()).get(expected.first());
    GridView grid = (GridView) cell.getParent();
    int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
    grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    Ui.waitUntil(() -> !dialog.isShowing());

    // opened again (the calendar ignores a tap within two seconds of the last), the picker shows the picked day's
    // month with that month's event dates marked
    Ui.waitUntil(() -> System.currentTimeMillis() - calendar.pendingTime > 2000);
    Ui.click(calendar.binding.nextButton);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
        && !marked(days(picker())).isEmpty());
    assertEquals(expected, marked(days(picker())));
  }

  private static TreeSet<LocalDate> marks(LocalDate month) throws Exception {
    TreeSet<LocalDate> marks = new TreeSet<>();
    for (JsonElement mark : Backend.call("mobGetDateListByMonth", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_year_month", month.toString().substring(0, 7)).getAsJsonArray()) {
      marks.add(LocalDate.parse(mark.getAsJsonObject().get("date").getAsString()));
    }
    return marks;
  }

  private static CalendarView picker() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView()
        .findViewById(com.telmerix.activityscheduler.R.id.calendar_view);
  }
}
