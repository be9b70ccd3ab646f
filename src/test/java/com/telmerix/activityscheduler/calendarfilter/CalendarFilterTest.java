package com.telmerix.activityscheduler.calendarfilter;

import android.view.View;
import android.widget.ExpandableListView;
import androidx.appcompat.widget.SearchView;
import app.calendar.CalendarListItem;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectCategoryFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The calendar filtered by teams, and by category and sub-category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CalendarFilterTest {
  private DashboardActivity activity;

  @Before public void openCalendar() throws Exception {
    activity = PublicView.open("101", "1001", "Northview High School");
    Ui.click(Ui.text(screen(), "Calendar"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void tap(String text) throws Exception {
    Ui.waitUntil(() -> Ui.text(screen(), text) != null);
    Ui.click(Ui.text(screen(), text));
  }

  /** The teams of the events the filtered calendar loaded (the part of each name before " vs", " @", " Practice"). */
  private Set<String> teamsShown() throws Exception {
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment
        && ((CalendarFragment) PublicView.shown(activity)).pagingAdapter.getItemCount() > 0);
    Set<String> teams = new TreeSet<>();
    for (CalendarListItem item : ((CalendarFragment) PublicView.shown(activity)).pagingAdapter.snapshot().getItems()) {
      if (item instanceof CalendarListItem.EventItem) {
        teams.add(((CalendarListItem.EventItem) item).getEvent().getEventName().split(" vs | @ | Practice")[0]);
      }
    }
    return teams;
  }

  @Test public void teamsPickedShowOnlyTheirEvents() throws Exception {
    Ui.click(activity.findViewById(R.id.activity_button));
    tap("Basketball Boys Varsity");
    tap("Football Boys Varsity");
    assertNotNull(Ui.text(screen(), "2 selected"));
    tap("Done");
    assertEquals(new TreeSet<>(Arrays.asList("Basketball Boys Varsity", "Football Boys Varsity")), teamsShown());
    // and the list shows them
    assertTrue(Ui.texts(screen()).stream().anyMatch(text -> text.startsWith("Football Boys Varsity")));
  }

  @Test public void aTappedTeamShowsItsCheckMark() throws Exception {
    Ui.click(activity.findViewById(R.id.activity_button));
    tap("Football Boys Varsity");
    Ui.waitUntil(() -> checkMarkOf("Football Boys Varsity").getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, checkMarkOf("Basketball Boys Varsity").getVisibility());
    tap("Football Boys Varsity");
    Ui.waitUntil(() -> checkMarkOf("Football Boys Varsity").getVisibility() == View.GONE);
  }

  @Test public void teamListSearchSelectAllAndClear() throws Exception {
    Ui.click(activity.findViewById(R.id.activity_button));
    Ui.waitUntil(() -> Ui.text(screen(), "Marching Band") != null);
    SelectActivitiesFragment teams = (SelectActivitiesFragment) PublicView.shown(activity);
    SearchView search = teams.binding.searchView;
    search.setQuery("ball", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Drama Club") == null);
    assertEquals(Arrays.asList("Basketball Boys Varsity", "Basketball Girls Varsity", "Football Boys JV",
        "Football Boys Varsity", "Volleyball Girls Varsity"), Ui.texts(teams.binding.resultList));
    search.setQuery("zzz", false);
    Ui.waitUntil(() -> Ui.text(screen(), "No results") != null);
    search.setQuery("", false);
    tap("Select all");
    assertNotNull(Ui.text(screen(), "9 selected"));
    assertTrue(teams.binding.actionButton.isEnabled());
    tap("Clear");
    assertNotNull(Ui.text(screen(), "0 selected"));
    assertFalse(teams.binding.actionButton.isEnabled());
  }

  @Test public void subCategoryPickedShowsOnlyItsTeamsEvents() throws Exception {
    Ui.click(activity.findViewById(R.id.type_button));
    Ui.waitUntil(() -> Ui.text(screen(), "Fine Arts") != null);
    SelectCategoryFragment categories = (SelectCategoryFragment) PublicView.shown(activity);
    ExpandableListView list = categories.binding.expandableList;
    assertFalse(categories.binding.actionButton.isEnabled());
    // a tap on a category opens its sub-categories
    Ui.tapRow(list, "Athletics");
    Ui.waitUntil(() -> Ui.text(screen(), "Winter Sports") != null);
    // ticking a category ticks its sub-categories; unticking it again leaves nothing to look for
    Ui.click(checkBoxOf("Fine Arts"));
    assertEquals(Boolean.TRUE, categories.checkedIds.get("6"));
    assertEquals(Boolean.TRUE, categories.checkedIds.get("7"));
    assertTrue(categories.binding.actionButton.isEnabled());
    Ui.click(checkBoxOf("Fine Arts"));
    assertFalse(categories.binding.actionButton.isEnabled());
    Ui.click(checkBoxOf("Winter Sports"));
    tap("Done");
    assertEquals(new TreeSet<>(Arrays.asList("Basketball Boys Varsity", "Basketball Girls Varsity")), teamsShown());
  }

  private View checkMarkOf(String team) {
    return ((android.view.ViewGroup) Ui.text(screen(), team).getParent()).getChildAt(1);
  }

  private View checkBoxOf(String category) {
    return ((android.view.ViewGroup) Ui.text(screen(), category).getParent()).getChildAt(1);
  }
}
