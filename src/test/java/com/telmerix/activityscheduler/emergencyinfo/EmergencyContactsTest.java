package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.SearchView;
import app.prefs.EmergencyContactFilter;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsDetailActivity;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AD's student information list in the legacy admin dashboard, its menu (search, print), its filter screen, and one student's detail. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs the AD in on the legacy login screen, opens the admin dashboard and its student information entry, waits for the list. */
  private void contacts() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Emergency Contacts");
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
  }

  /** Opens the student list and returns the options menu the dashboard builds. */
  private Menu contactsMenu() throws Exception {
    contacts();
    // the dashboard's action bar builds no options menu under Robolectric: create and prepare it as the window does
    Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
    assertTrue(menu.findItem(R.id.emergency_contact_action_search).isVisible());
    return menu;
  }

  /** Prints through the menu and returns the file the share chooser offers. */
  private String print(Menu menu) throws Exception {
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.emergency_contact_action_print));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    File file = new File(activity.getExternalFilesDir(null), "emergency_contact.txt");
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  private Activity dashboard;
  private Intent filterRequest;

  /** Opens the student list with its menu, taps its Filter button and opens the filter screen it starts; returns the list's menu. */
  private Menu filterScreen() throws Exception {
    Menu menu = contactsMenu();
    Ui.click(Ui.text(screen(), "Filter"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    dashboard = activity;
    filterRequest = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(EmergencyContactsFilterActivity.class, filterRequest).setup().get();
    return menu;
  }

  /** The filter screen's row-7 switch, kept on going back, reloads the list with every student of the school, one on no roster too. */
  @Test public void theRow7SwitchListsAllTheSchoolsStudents() throws Exception {
    Menu menu = filterScreen();
    // scrolled down to the last row, as it lies below the screen
    ((android.widget.ListView) activity.findViewById(android.R.id.list)).setSelection(7);
    Ui.waitUntil(() -> Ui.text(screen(), "Health screening participants") != null);
    Ui.click(((View) Ui.text(screen(), "Health screening participants").getParent()).findViewById(R.id.activity_emergency_contacts_filter_item_switch));
    activity.onBackPressed();
    shadowOf(dashboard).receiveResult(filterRequest, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    activity = dashboard;
    // Abby Underwood is not on the boys' basketball team shown first: the list is no longer the team's
    Ui.waitUntil(() -> Ui.text(screen(), "Abby Underwood") != null);
    // Print shares the reloaded list, not the team's
    assertTrue(print(menu).contains("Abby Underwood"));
    // Hannah Crane is on no roster: only the all-students call has her
    ((SearchView) menu.findItem(R.id.emergency_contact_action_search).getActionView()).setQuery("crane", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Hannah Crane") != null);
  }

  @Test public void adSeesTheStudentsAtoZ() throws Exception {
    contacts();
    // the team's students under their letters, the side index beside them
    java.util.List<String> texts = Ui.texts(screen());
    assertTrue(texts.indexOf("A") < texts.indexOf("Austin Anderson") && texts.indexOf("Austin Anderson") < texts.indexOf("E")
        && texts.indexOf("E") < texts.indexOf("Ethan Baker"));
  }

  @Test public void tappingAStudentOpensTheParentsAndMedicalContacts() throws Exception {
    contacts();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    Ui.tapRow(screen(), "Austin Anderson");
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(EmergencyContactsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Stacy Castillo") != null);
  }

  @Test public void searchNarrowsTheList() throws Exception {
    Menu menu = contactsMenu();
    ((SearchView) menu.findItem(R.id.emergency_contact_action_search).getActionView()).setQuery("ethan", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") == null);
    assertNotNull(Ui.text(screen(), "Ethan Baker"));
  }

  @Test public void printSharesTheListAsAFile() throws Exception {
    String text = print(contactsMenu());
    assertTrue(text.contains("Name: Austin Anderson\r\n"));
    assertTrue(text.contains("Name: Ethan Baker\r\n"));
  }

  @Test public void printAfterASearchSharesOnlyTheMatches() throws Exception {
    Menu menu = contactsMenu();
    ((SearchView) menu.findItem(R.id.emergency_contact_action_search).getActionView()).setQuery("ethan", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") == null);
    String text = print(menu);
    assertTrue(text.contains("Name: Ethan Baker\r\n"));
    assertFalse(text.contains("Austin Anderson"));
  }

  /** The filter screen's activity chooser: its search narrows the activities. */
  @Test public void filterScreenActivitySearchNarrowsTheChoices() throws Exception {
    filterScreen();
    Ui.waitUntil(() -> Ui.text(screen(), "[Activity Name]") != null);
    Ui.tapRow(screen(), "[Activity Name]");
    Ui.waitUntil(() -> Ui.text(screen(), "Football") != null && Ui.text(screen(), "Basketball") != null);
    Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    ((SearchView) menu.findItem(R.id.setup_action_search).getActionView()).setQuery("basket", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Football") == null && Ui.text(screen(), "Basketball") != null);
  }

  /** The filter screen's grade chooser lists the school's grades; the one picked shows and is kept as the filter. */
  @Test public void aPickedGradeShowsAndIsKept() throws Exception {
    filterScreen();
    Ui.waitUntil(() -> Ui.text(screen(), "[Grade]") != null);
    Ui.tapRow(screen(), "[Grade]");
    Ui.waitUntil(() -> Ui.text(screen(), "12th Grade") != null);
    Ui.tapRow(screen(), "12th Grade");
    Ui.waitUntil(() -> Ui.text(screen(), "12th Grade") != null && Ui.text(screen(), "[Grade]") == null);
    assertEquals("12", new EmergencyContactFilter(RuntimeEnvironment.getApplication()).store.getString("gradeId", ""));
  }

  /** Going back with a grade picked reloads the list with that grade's students only. */
  @Test public void aPickedGradeNarrowsTheList() throws Exception {
    filterScreen();
    Ui.waitUntil(() -> Ui.text(screen(), "[Grade]") != null);
    Ui.tapRow(screen(), "[Grade]");
    Ui.waitUntil(() -> Ui.text(screen(), "12th Grade") != null);
    Ui.tapRow(screen(), "12th Grade");
    Ui.waitUntil(() -> Ui.text(screen(), "[Grade]") == null);
    activity.onBackPressed();
    shadowOf(dashboard).receiveResult(filterRequest, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    activity = dashboard;
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null && Ui.text(screen(), "Ethan Baker") == null);
  }

  /** A pull-down reload after a search shows every student again, and Print shares that reloaded list, not the old matches. */
  @Test public void printAfterASearchAndAReloadSharesTheReloadedList() throws Exception {
    Menu menu = contactsMenu();
    ((SearchView) menu.findItem(R.id.emergency_contact_action_search).getActionView()).setQuery("ethan", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") == null);
    Ui.pull(swipe(screen()));
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
    String text = print(menu);
    assertTrue(text.contains("Name: Austin Anderson\r\n"));
    assertTrue(text.contains("Name: Ethan Baker\r\n"));
  }

  private static androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe(View root) {
    if (root instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout && root.isShown()) {
      return (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) root;
    }
    for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout found = swipe(((android.view.ViewGroup) root).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }
}
