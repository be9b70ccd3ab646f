package com.telmerix.activityscheduler.emergencyinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.EmergencyContactFilter;
import app.prefs.SetupSettings;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsDetailActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One student's detail: dialer intent, text button, eligibility info, consent, editing a trainer note, print. */
@RunWith(RobolectricTestRunner.class)
public class StudentDetailTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Opens the contact list, scrolls (bounded) to the name and opens that student's detail. */
  private void detailOf(String name) throws Exception {
    detailOfListOnly();
    // all the school's students: scroll down to the name
    Ui.waitUntil(() -> scrolledTo(name) != null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    Ui.tapRow(screen(), name);
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(EmergencyContactsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
  }

  /** Logs the AD in and opens Emergency Contacts from the admin drawer. */
  private void detailOfListOnly() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Emergency Contacts");
    Ui.waitUntil(() -> Ui.text(screen(), "Austin Anderson") != null);
  }

  /** Scrolls the shown list row by row (at most 40) until text shows. */
  private View scrolledTo(String text) {
    android.widget.ListView list = firstList(screen());
    for (int i = 0; list != null && i < 40 && Ui.text(screen(), text) == null; i++) {
      list.setSelection(i);
      shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    return Ui.text(screen(), text);
  }

  private static android.widget.ListView firstList(View root) {
    if (root instanceof android.widget.ListView && root.isShown()) return (android.widget.ListView) root;
    for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
      android.widget.ListView found = firstList(((android.view.ViewGroup) root).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  private static String note43001() {
    try {
      return readNote();
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  private static String readNote() throws java.io.IOException {
    for (JsonElement st : Backend.call("mobGetEmergencyContactListAllStudent", "mob_school_id", "1001", "mob_conf_genie", "101").getAsJsonArray()) {
      for (JsonElement n : st.getAsJsonObject().getAsJsonArray("mob_trainer_note")) {
        if (n.getAsJsonObject().get("mob_trainer_note_id").getAsString().equals("43001")) {
          return n.getAsJsonObject().get("mob_trainer_text").getAsString();
        }
      }
    }
    return null;
  }

  @Test public void adCallsAParentReadsEligibilityAndConsentAndEditsATrainerNote() throws Exception {
    EmergencyContactFilter filter = new EmergencyContactFilter(RuntimeEnvironment.getApplication());
    filter.editor.putBoolean("checkedTrainerInfo", true);
    filter.editor.putBoolean("checkedAllStudents", true);
    filter.editor.putBoolean("checkedMedicalContact", true);
    filter.editor.commit();
    String before = note43001();
    detailOf("Evan Tucker");
    Ui.waitUntil(() -> Ui.text(screen(), "Julie Tucker") != null);
    // the eligibility info the stub keeps for him
    Ui.waitUntil(() -> scrolledTo("Concussion Baseline Test") != null);
    // his consent to treat and to administer, fetched for the medical section
    Ui.waitUntil(() -> scrolledTo("Dr. Henry Klein") != null && activity.findViewById(R.id.consent_treat_value) != null
        && "YES".contentEquals(((TextView) activity.findViewById(R.id.consent_treat_value)).getText()));
    assertEquals("YES", ((TextView) activity.findViewById(R.id.consent_admin_value)).getText().toString());
    firstList(screen()).setSelection(0);
    // the day phone's call button opens the dialer with the parent's number
    View row = scrolledTo("Julie Tucker");
    while (row.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_call) == null) row = (View) row.getParent();
    Ui.click(row.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_call));
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:6165552113", dial.getDataString());
    // the trainer's note: edit, save, and the stub holds the new text
    row = scrolledTo(before);
    while (row.findViewById(R.id.edit_btn) == null) row = (View) row.getParent();
    Ui.click(row.findViewById(R.id.edit_btn));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText text = dialog.findViewById(R.id.comment_edit);
    text.setText("Ankle healed, cleared to play.");
    try {
      Ui.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
      Ui.waitUntil(() -> !"Left ankle sprain, taped for practice; re-check Monday.".equals(note43001()) || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
      assertEquals("Ankle healed, cleared to play.", note43001());
      Ui.waitUntil(() -> scrolledTo("Ankle healed, cleared to play.") != null);
    } finally {
      Backend.call("mobEditTrainerNote", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_student_id", "40001",
          "mob_trainer_note", before, "mob_note_id", "43001", "mob_note_date", "2026-09-12", "mob_note_action", "edit",
          "mob_user_id", "501");
    }
    assertEquals(before, note43001());
  }

  /** The list's Filter button opens the filter screen with its switches and choosers. */
  @Test public void filterButtonOpensTheFilterScreen() throws Exception {
    detailOfListOnly();
    Ui.click(Ui.text(screen(), "Filter"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Rostered students") != null && Ui.text(screen(), "[Activity Name]") != null);
  }

  /** A parent's text button starts an SMS to that number. */
  @Test public void textButtonStartsAnSmsToTheParent() throws Exception {
    detailOf("Austin Anderson");
    Ui.waitUntil(() -> Ui.text(screen(), "Stacy Castillo") != null);
    View row = Ui.text(screen(), "Stacy Castillo");
    while (row.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_message) == null) row = (View) row.getParent();
    Ui.click(row.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_message));
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    assertEquals("smsto:6165552490", sms.getDataString());
  }

  /** The student detail's Print shares the student as a vCard. */
  @Test public void detailPrintSharesTheStudentAsAVCard() throws Exception {
    detailOf("Austin Anderson");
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

  /** The student's vCard names the student ID shown on the detail screen, not the record's internal id. */
  @Test public void detailPrintSharesTheStudentIdShownOnScreen() throws Exception {
    EmergencyContactFilter filter = new EmergencyContactFilter(RuntimeEnvironment.getApplication());
    filter.editor.putBoolean("checkedStudentId", true);
    filter.editor.commit();
    detailOf("Austin Anderson");
    Ui.waitUntil(() -> Ui.text(screen(), "Student ID: NV27013, Grade: 12") != null);
    Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.detail_contact_action_print));
    String card = new String(Files.readAllBytes(new File(activity.getExternalFilesDir(null), "Austin Anderson.vcf").toPath()),
        StandardCharsets.UTF_8);
    assertTrue(card, card.contains("NOTE:Student ID : NV27013, Grade : 12\r\n"));
  }
}
