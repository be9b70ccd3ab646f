package com.telmerix.activityscheduler.myteams;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment;
import com.telmerix.activityscheduler.newpv.myteams.SchoolLogoAdapter;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My Teams, one team and event detail, opened from the new main menu of Northview (101/1001); a tall
 * screen so that a schedule shows its first dozen rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MyTeamsTest {
  private DashboardActivity activity;

  /** Stores the school as setup leaves it (and a coach as login leaves him), opens the main menu, taps My Teams. */
  private void openMyTeams(String coachId) throws Exception {
    Device.boot();
    Context app = RuntimeEnvironment.getApplication();
    SetupSettings setup = new SetupSettings(app);
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    if (coachId != null) {
      UserSettings user = new UserSettings(app);
      user.editor.putString("userType", "Coach");
      user.editor.putString("userCoachId", coachId);
      user.editor.commit();
    }
    reopen();
  }

  private void reopen() throws InterruptedException {
    activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    waitFor("My Teams");
    // the school's design loaded and the navigation set up (a later set-up would name the screen by its label again)
    Ui.waitUntil(() -> ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navigationView))
        .getHeaderCount() > 0);
    Ui.click(Ui.text(screen(), "My Teams"));
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void waitFor(String text) throws InterruptedException {
    Ui.waitUntil(() -> Ui.text(screen(), text) != null);
  }

  /** The shown texts that match regex, once there are some (scores and records: other tests may change them). */
  private List<String> matching(String regex) throws InterruptedException {
    List<String> found = new ArrayList<>();
    Ui.waitUntil(() -> {
      found.clear();
      Ui.texts(screen()).stream().filter(text -> text.matches(regex)).forEach(found::add);
      return !found.isEmpty();
    });
    return found;
  }

  /** The shown event names ("<team> vs|@ <schools>" or "<team> Practice"), once the schedule shows some. */
  private List<String> events() throws InterruptedException {
    return matching("(Football|Basketball|Volleyball|Track|Soccer)[^,]* (vs|@|Practice).*");
  }

  /** The shown list whose adapter is of the given type. */
  private RecyclerView list(View root, Class<?> adapter) {
    if (root instanceof RecyclerView && root.isShown() && adapter.isInstance(((RecyclerView) root).getAdapter())) {
      return (RecyclerView) root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static void assertAllOf(List<String> events, String... teams) {
    for (String event : events) {
      assertTrue(event, Arrays.stream(teams).anyMatch(team -> event.startsWith(team + " ")));
    }
  }

  @Test public void pickedTeamsShowTheirCombinedScheduleAndStaySaved() throws Exception {
    openMyTeams(null);
    waitFor("Football Boys Varsity");
    // the school's conference teams, without the school-only clubs and (for the public) without "select all"
    assertNotNull(Ui.text(screen(), "Volleyball Girls Varsity"));
    assertNull(Ui.text(screen(), "Drama Club"));
    assertNull(Ui.text(screen(), "Select/Deselect All"));
    assertFalse(screen().findViewById(R.id.save).isEnabled());
    Ui.click(Ui.text(screen(), "Football Boys Varsity"));
    Ui.click(Ui.text(screen(), "Basketball Boys Varsity"));
    Ui.click(screen().findViewById(R.id.save));

    List<String> events = events();
    assertAllOf(events, "Football Boys Varsity", "Basketball Boys Varsity");
    assertTrue(events.contains("Football Boys Varsity vs Riverside High School"));
    assertTrue(events.contains("Basketball Boys Varsity vs Riverside High School"));
    matching("[WLT] \\d+ — \\d+");

    // the choice is kept: My Teams opens straight on the same schedule next time
    reopen();
    assertAllOf(events(), "Football Boys Varsity", "Basketball Boys Varsity");
    assertNull(screen().findViewById(R.id.save));
  }

  @Test public void coachModeListsTheCoachsOwnTeams() throws Exception {
    openMyTeams("601");
    List<String> events = events();
    assertNotNull(Ui.text(screen(), "All My Teams' Events"));
    assertAllOf(events, "Football Boys Varsity", "Football Boys JV", "Basketball Boys Varsity");
    assertTrue(events.contains("Football Boys JV vs Riverside High School"));
  }

  @Test public void theTopOfTheScheduleSaysThereIsNothingEarlier() throws Exception {
    openMyTeams("601");
    events();
    // the first load fetched every earlier event; back at the top, a toast says so
    RecyclerView schedule = list(screen(), MyTeamsScheduleFragment.EventAdapter.class);
    LinearLayoutManager rows = (LinearLayoutManager) schedule.getLayoutManager();
    schedule.scrollToPosition(schedule.getAdapter().getItemCount() - 1);
    Ui.waitUntil(() -> rows.findFirstVisibleItemPosition() > 0);
    assertNull(ShadowToast.getTextOfLatestToast());
    schedule.scrollToPosition(0);
    Ui.waitUntil(() -> "There's no previous event(s)".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test public void theNextPageFollowsInDateOrder() throws Exception {
    openMyTeams("601");
    events();
    // the coach's teams have more events than a page (20): reaching the end of the list loads the rest below
    RecyclerView schedule = list(screen(), MyTeamsScheduleFragment.EventAdapter.class);
    schedule.scrollToPosition(schedule.getAdapter().getItemCount() - 1);
    Ui.waitUntil(() -> schedule.getAdapter().getItemCount() > 22);
    schedule.scrollToPosition(schedule.getAdapter().getItemCount() - 1);
    Ui.waitUntil(() -> ((LinearLayoutManager) schedule.getLayoutManager()).findLastVisibleItemPosition()
        == schedule.getAdapter().getItemCount() - 1);
    // the last rows show the last events, each dated no earlier than the row above it
    List<LocalDate> dates = new ArrayList<>();
    Ui.texts(schedule).stream().filter(text -> text.matches("\\w{3} \\d+/\\d+/\\d+"))
        .forEach(text -> dates.add(LocalDate.parse(text.substring(4), DateTimeFormatter.ofPattern("M/d/yy"))));
    assertTrue(dates.toString(), dates.size() > 2);
    for (int i = 1; i < dates.size(); i++) {
      assertFalse(dates.toString(), dates.get(i).isBefore(dates.get(i - 1)));
    }
  }

  @Test public void thePickerSaysWhyTheTeamsDidNotLoad() throws Exception {
    openMyTeams(null);
    waitFor("Football Boys Varsity");
    activity.onBackPressed();
    waitFor("My Teams");
    try {
      Backend.reachable(false);
      Ui.click(Ui.text(screen(), "My Teams"));
      // the picker shows the failure's name (the message up to its first colon) instead of the teams
      waitFor("ConnectException");
    } finally {
      Backend.reachable(true);
    }
    assertNull(Ui.text(screen(), "Football Boys Varsity"));
  }

  @Test public void aTeamWithoutEventsShowsNoData() throws Exception {
    openMyTeams(null);
    waitFor("Soccer Boys Varsity");
    Ui.click(Ui.text(screen(), "Soccer Boys Varsity"));
    Ui.click(screen().findViewById(R.id.save));
    // one team: its own page opens, and its schedule has nothing to show
    waitFor("No Data");
    assertNotNull(Ui.text(screen(), "Soccer Boys Varsity"));
  }

  @Test public void oneTeamHasScheduleRosterAndScoreTabs() throws Exception {
    openMyTeams("601");
    events();
    Ui.click(screen().findViewById(R.id.myTeamsSelectTeam));
    View sheet = sheet();
    assertEquals(Arrays.asList("All teams", "Edit", "Basketball Boys Varsity", "Football Boys JV", "Football Boys Varsity"),
        Ui.texts(sheet));
    Ui.click(Ui.text(sheet, "Football Boys Varsity"));

    matching("\\d+-\\d+-\\d+ overall record");
    assertAllOf(events(), "Football Boys Varsity");
    Ui.click(Ui.text(screen(), "Roster"));
    waitFor("Tyler Ellis");
    assertNotNull(Ui.text(screen(), "#2"));
    Ui.click(Ui.text(screen(), "Scores"));
    Ui.waitUntil(() -> list(screen(), ScoreContainerFragment.ScoreAdapter.class) != null
        && list(screen(), ScoreContainerFragment.ScoreAdapter.class).getChildCount() > 0);
    // the first game: at home against Riverside
    List<String> game = Ui.texts(list(screen(), ScoreContainerFragment.ScoreAdapter.class).getChildAt(0));
    assertTrue(game.toString(), game.containsAll(Arrays.asList("Northview High School", "Riverside High School", "Home")));
  }

  @Test public void coachWithOneTeamLandsOnItsPage() throws Exception {
    openMyTeams("603");
    matching("\\d+-\\d+-\\d+ overall record");
    assertNotNull(Ui.text(screen(), "Track & Field Coed Varsity"));
    assertAllOf(events(), "Track & Field Coed Varsity");
    // a meet scored against two schools shows both schools' logos on its row
    RecyclerView logos = list(screen(), SchoolLogoAdapter.class);
    assertEquals(2, logos.getChildCount());
  }

  @Test public void eventDetailShowsRostersDetailsAndComments() throws Exception {
    openMyTeams("603");
    String meet = "Track & Field Coed Varsity vs Riverside High School, Cedar Falls High School";
    waitFor(meet);
    Ui.click(Ui.text(screen(), meet));
    // the home roster first, under the scores against each opponent
    waitFor("Paige Coleman");
    assertEquals(2, matching("\\d+-\\d+").size());
    Ui.click(Ui.text(screen(), "Details"));
    waitFor("Field events start at 9:00AM, running events at 10:00AM.");
    assertNotNull(Ui.text(screen(), "Northview Track"));
    // the attachment row shows the file's name; a tap opens its address in the browser
    Ui.click(Ui.text(screen(), "meet-5127.pdf"));
    Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    assertTrue(viewer.getDataString(), viewer.getDataString().endsWith("/meet-5127.pdf"));
    // the away roster: one page per visiting school (these have no roster published for the team)
    Ui.click(Ui.text(screen(), "Away"));
    waitFor("No Roster(s) Data");
    assertNotNull(Ui.text(screen(), "Riverside High School"));
    assertNotNull(Ui.text(screen(), "Cedar Falls High School"));
  }

  @Test public void oneOpponentShowsOurSchoolOnOurSide() throws Exception {
    openMyTeams("602");
    String home = "Volleyball Girls Varsity vs Riverside High School";
    String away = "Volleyball Girls Varsity @ Cedar Falls High School";
    waitFor(away);
    Ui.click(Ui.text(screen(), home));
    waitFor("Details");
    assertEquals(Arrays.asList("Northview High School"), Ui.texts(screen().findViewById(R.id.parent_home)));
    activity.onBackPressed();
    waitFor(away);
    Ui.click(Ui.text(screen(), away));
    waitFor("Details");
    assertEquals(Arrays.asList("Cedar Falls High School"), Ui.texts(screen().findViewById(R.id.parent_home)));
  }

  @Test public void selectAllOverASearchKeepsTheTeamsItHides() throws Exception {
    openMyTeams("601");
    events();
    Ui.click(screen().findViewById(R.id.myTeamsSelectTeam));
    Ui.click(Ui.text(sheet(), "Edit"));
    waitFor("Select/Deselect All");
    waitFor("Football Boys JV");
    // only Football Boys Varsity stays ticked; the search then shows one row, as many as are ticked
    Ui.click(Ui.text(screen(), "Football Boys JV"));
    Ui.click(Ui.text(screen(), "Basketball Boys Varsity"));
    search(screen(), "Volleyball");
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys Varsity") == null);
    // select all ticks the shown row and keeps the hidden one
    Ui.click(Ui.text(screen(), "Select/Deselect All"));
    Ui.click(screen().findViewById(R.id.save));
    List<String> events = events();
    assertAllOf(events, "Football Boys Varsity", "Volleyball Girls Varsity");
    assertTrue(events.toString(), events.stream().anyMatch(event -> event.startsWith("Football Boys Varsity "))
        && events.stream().anyMatch(event -> event.startsWith("Volleyball Girls Varsity ")));
  }

  /** Types text into the shown search field. */
  private static boolean search(View root, String text) {
    if (root instanceof androidx.appcompat.widget.SearchView && root.isShown()) {
      ((androidx.appcompat.widget.SearchView) root).setQuery(text, false);
      return true;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      if (search(((ViewGroup) root).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  private View sheet() throws InterruptedException {
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  @Test public void theTeamSheetEditsTheChoiceAndShowsAllTeams() throws Exception {
    openMyTeams(null);
    waitFor("Football Boys Varsity");
    Ui.click(Ui.text(screen(), "Football Boys Varsity"));
    Ui.click(Ui.text(screen(), "Basketball Boys Varsity"));
    Ui.click(screen().findViewById(R.id.save));
    events();
    Ui.click(screen().findViewById(R.id.myTeamsSelectTeam));
    Ui.click(Ui.text(sheet(), "Edit"));
    // the picker comes back with both teams ticked: dropping one leaves a single team, whose page opens
    waitFor("Save");
    waitFor("Basketball Boys Varsity");
    Ui.click(Ui.text(screen(), "Basketball Boys Varsity"));
    Ui.click(screen().findViewById(R.id.save));
    waitFor("Roster");
    Ui.click(screen().findViewById(R.id.myTeamsSelectTeam));
    View sheet = sheet();
    assertEquals(Arrays.asList("All teams", "Edit", "Football Boys Varsity"), Ui.texts(sheet));
    Ui.click(Ui.text(sheet, "All teams"));
    waitFor("All My Teams' Events");
    assertAllOf(events(), "Football Boys Varsity");
  }
}
