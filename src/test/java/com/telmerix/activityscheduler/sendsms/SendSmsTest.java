package com.telmerix.activityscheduler.sendsms;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import app.contacts.SendMessageFragment;
import app.model.SendStatus;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.ReportOfContactsActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SendingMessageActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message all on the contacts report opens the SMS composer; Send looks up each number's provider and texts it. */
@RunWith(RobolectricTestRunner.class)
public class SendSmsTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  /** The current entry (flag field "1") of a message-center option list, else the first. */
  private static String current(JsonElement list, String id, String flag) {
    for (JsonElement row : list.getAsJsonArray()) {
      if ("1".equals(row.getAsJsonObject().get(flag).getAsString())) return row.getAsJsonObject().get(id).getAsString();
    }
    return list.getAsJsonArray().get(0).getAsJsonObject().get(id).getAsString();
  }

  /** Opens the contacts report of the season's coaches and parents, as Show on the message center does. */
  private void report() throws Exception {
    String year = current(Backend.call("mobGetMCOptionSchoolYear", "mob_conf_genie", "101", "mob_school_id", "1001"),
        "mob_mc_school_year_id", "mob_mc_school_year_current");
    String season = current(Backend.call("mobGetMCOptionSeason", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_mc_school_year_id", year), "mob_mc_season_id", "mob_mc_season_current");
    Intent report = new Intent(RuntimeEnvironment.getApplication(), ReportOfContactsActivity.class)
        .putExtra("data_notify_me", "").putExtra("data_other", "2,4").putExtra("data_address_book", "")
        .putExtra("school_year", year).putExtra("season", season).putExtra("team_list", "")
        .putExtra("so_activity", "").putExtra("all_worksheet", true);
    activity = Robolectric.buildActivity(ReportOfContactsActivity.class, report).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Message all") != null);
  }

  /** Taps Message all on the report and opens the composer it starts. */
  private SendMessageFragment composer() throws Exception {
    report();
    activity.findViewById(R.id.fragment_report_of_contacts_btnMessageAll).performClick();
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals(SendingMessageActivity.class.getName(), sms.getComponent().getClassName());
    activity = Robolectric.buildActivity(SendingMessageActivity.class, sms).setup().get();
    return (SendMessageFragment) ((SendingMessageActivity) activity).getSupportFragmentManager()
        .findFragmentById(android.R.id.content);
  }

  /** The To field names the contacts with a cell number; Send texts each number and every send succeeds. */
  @Test public void messageAllTextsEveryContact() throws Exception {
    SendMessageFragment sms = composer();
    EditText to = activity.findViewById(R.id.fragment_sending_message_to);
    assertTrue(to.getText().toString().contains(", "));
    String warning = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    assertTrue(warning, warning.startsWith("Attention, Out of ") && warning.endsWith(" has cellphone numbers"));
    ((EditText) activity.findViewById(R.id.fragment_sending_message_message)).setText("Practice moved to 4pm");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_message_send);
    Ui.waitUntil(() -> sms.sendingDialog != null && sms.resultsByPhone.size() == sms.sendingDialog.progressBar.getMax());
    assertTrue(sms.resultsByPhone.size() > 0);
    for (String phone : sms.resultsByPhone.keySet()) {
      assertTrue(phone, sms.resultsByPhone.get(phone).success);
      assertEquals("success", ((SendStatus) sms.resultsByPhone.get(phone).user).status);
    }
    assertEquals(sms.resultsByPhone.size(), sms.sendingDialog.progressBar.getProgress());
  }

  /** With teams and a school-only activity picked, Done in the recipient chooser keeps every number Message all chose. */
  @Test public void chooserKeepsTheTeamsAndActivityRecipients() throws Exception {
    String year = current(Backend.call("mobGetMCOptionSchoolYear", "mob_conf_genie", "101", "mob_school_id", "1001"),
        "mob_mc_school_year_id", "mob_mc_school_year_current");
    Intent report = new Intent(RuntimeEnvironment.getApplication(), ReportOfContactsActivity.class)
        .putExtra("data_notify_me", "").putExtra("data_other", "2").putExtra("data_address_book", "")
        .putExtra("school_year", year).putExtra("season", "1").putExtra("team_list", "3001,3005")
        .putExtra("so_activity", "3008").putExtra("all_worksheet", false);
    activity = Robolectric.buildActivity(ReportOfContactsActivity.class, report).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Message all") != null);
    activity.findViewById(R.id.fragment_report_of_contacts_btnMessageAll).performClick();
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Activity compose = activity = Robolectric.buildActivity(SendingMessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    SendMessageFragment sms = (SendMessageFragment) ((SendingMessageActivity) activity).getSupportFragmentManager()
        .findFragmentById(android.R.id.content);
    java.util.Set<String> chosen = new java.util.HashSet<>(sms.phoneTo);
    assertTrue(chosen.toString(), chosen.size() > 1);
    activity.findViewById(R.id.fragment_sending_message_chooseTo).performClick();
    Intent chooser = shadowOf(compose).getNextStartedActivity();
    activity = Robolectric.buildActivity(
        com.telmerix.activityscheduler.dashboard.message_center.ChooseMessageDestinationActivity.class, chooser).setup().get();
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains(sms.contactMap.get(sms.phoneTo.get(0))));
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_choose_message_destination_done);
    shadowOf(compose).receiveResult(chooser, 200, shadowOf(activity).getResultIntent());
    assertEquals(chosen, new java.util.HashSet<>(sms.phoneTo));
  }

  /** Message on one contact's details texts the number picked, shown raw, with no recipient chooser. */
  @Test public void oneContactsNumberIsTextedAsIs() throws Exception {
    report();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Baker, Greg") != null);
    Ui.tapRow(activity.getWindow().getDecorView(), "Baker, Greg");
    Intent details = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(
        com.telmerix.activityscheduler.dashboard.message_center.ContactsDetailsActivity.class, details).setup().get();
    activity.findViewById(R.id.fragment_contacts_details_btnMessage).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    android.widget.ListView choices = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
    String choice = choices.getAdapter().getItem(0).toString();
    choices.performItemClick(choices.getChildAt(0), 0, 0);
    Intent sent = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(SendingMessageActivity.class, sent).setup().get();
    SendMessageFragment sms = (SendMessageFragment) ((SendingMessageActivity) activity).getSupportFragmentManager()
        .findFragmentById(android.R.id.content);
    String number = choice.replaceAll("\\D+", "");
    assertEquals(number, ((EditText) activity.findViewById(R.id.fragment_sending_message_to)).getText().toString());
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.fragment_sending_message_chooseTo).getVisibility());
    ((EditText) activity.findViewById(R.id.fragment_sending_message_message)).setText("Call me back");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_message_send);
    Ui.waitUntil(() -> sms.resultsByPhone.size() == 1);
    assertTrue(sms.resultsByPhone.get(number).success);
  }

  /** A To field emptied by hand stops the send with its message; nothing is looked up. */
  @Test public void emptyDestinationShowsItsMessage() throws Exception {
    SendMessageFragment sms = composer();
    ((EditText) activity.findViewById(R.id.fragment_sending_message_to)).setText("");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_message_send);
    assertEquals("Destination number is empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertEquals(null, sms.sendingDialog);
  }

  /** The server refuses an empty text: each number fails and the sending dialog lists it with the error. */
  @Test public void emptyMessageListsEachFailedNumber() throws Exception {
    SendMessageFragment sms = composer();
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_message_send);
    Ui.waitUntil(() -> sms.sendingDialog != null && sms.resultsByPhone.size() == sms.sendingDialog.progressBar.getMax());
    assertTrue(sms.resultsByPhone.size() > 0);
    String shown = sms.sendingDialog.messageView.getText().toString();
    for (String phone : sms.resultsByPhone.keySet()) {
      assertFalse(sms.resultsByPhone.get(phone).success);
      assertTrue(shown, shown.contains(": " + phone));
    }
  }
}
