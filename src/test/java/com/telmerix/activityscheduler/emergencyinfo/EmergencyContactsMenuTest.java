package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.SearchView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E13: the student information list's action bar menu: search narrows the list, print shares it as a file. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsMenuTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs the AD in, opens the student list, waits for it and returns the options menu the dashboard builds. */
  private Menu contactsMenu() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Emergency Contacts");
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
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
    contactsMenu();
    Ui.click(Ui.text(screen(), "Filter"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = org.robolectric.Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "[Activity Name]") != null);
    Ui.tapRow(screen(), "[Activity Name]");
    Ui.waitUntil(() -> Ui.text(screen(), "Football") != null && Ui.text(screen(), "Basketball") != null);
    Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    ((SearchView) menu.findItem(R.id.setup_action_search).getActionView()).setQuery("basket", false);
    Ui.waitUntil(() -> Ui.text(screen(), "Football") == null && Ui.text(screen(), "Basketball") != null);
  }

  /** E14: the student detail's Print shares the student as a vCard. */
  @Test public void detailPrintSharesTheStudentAsAVCard() throws Exception {
    contactsMenu();
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    Ui.tapRow(screen(), "Austin Anderson");
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = org.robolectric.Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsDetailActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Stacy Castillo") != null);
    Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.detail_contact_action_print));
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/vcard", share.getType());
    File file = new File(activity.getExternalFilesDir(null), "Austin Anderson.vcf");
    String card = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    assertTrue(card.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Austin Anderson\r\n"));
    assertTrue(card.contains("Stacy Castillo"));
  }
}
