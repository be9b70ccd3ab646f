package com.telmerix.activityscheduler.sendemail;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.ReportOfContactsActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SendingEmailActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AD mails the chosen contacts from the contacts report, with a file picked in the document picker. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
  private Activity activity;

  /** The device's document provider that the picker's answer points into: one text file. */
  public static class Documents extends ContentProvider {
    static File file;

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "text/plain"; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
      c.addRow(new Object[] {"schedule.txt", file.length()});
      return c;
    }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /** A document provider that does not know the file's size: its size column is null. */
  public static class SizelessDocuments extends Documents {
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
      c.addRow(new Object[] {"roster.txt", null});
      return c;
    }
  }

  @Before public void setUp() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    UserSettings user = new UserSettings(RuntimeEnvironment.getApplication());
    user.editor.putString("userId", "501").putString("userType", "AD")
        .putString("userEmail", "jwalker@northview.example").commit();
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** The report of the Booster Club and Local Media address book, as the message center opens it. */
  private void report() throws Exception {
    Intent report = new Intent(RuntimeEnvironment.getApplication(), ReportOfContactsActivity.class)
        .putExtra("data_notify_me", "").putExtra("data_other", "").putExtra("data_address_book", "5,6")
        .putExtra("school_year", "").putExtra("season", "").putExtra("team_list", "").putExtra("so_activity", "")
        .putExtra("all_worksheet", false);
    activity = Robolectric.buildActivity(ReportOfContactsActivity.class, report).setup().get();
    Ui.waitUntil(() -> Ui.texts(screen()).toString().contains("Nancy"));
  }

  /** The address book's report; E-mail all. */
  private void composeToAddressBook() throws Exception {
    report();
    Ui.click(Ui.text(screen(), "E-mail all"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent compose = shadowOf(activity).getNextStartedActivity();
    assertEquals(SendingEmailActivity.class.getName(), compose.getComponent().getClassName());
    activity = Robolectric.buildActivity(SendingEmailActivity.class, compose).setup().get();
  }

  private void send() throws Exception {
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_email_send);
    Ui.waitUntil(() -> ShadowToast.getLatestToast() != null);
  }

  /** The report's contacts fill To; the picked file shows as the attachment; Send mails it and closes. */
  @Test public void mailsTheReportsContactsWithAnAttachment() throws Exception {
    composeToAddressBook();
    String to = ((EditText) activity.findViewById(R.id.fragment_sending_email_to)).getText().toString();
    assertTrue(to.contains("nancy.ebels@mail.example") && to.contains("sports@tribune.example"));
    assertEquals("jwalker@northview.example",
        ((EditText) activity.findViewById(R.id.fragment_sending_email_from)).getText().toString());

    Documents.file = File.createTempFile("schedule", ".txt");
    Files.write(Documents.file.toPath(), new byte[2048]);
    Robolectric.buildContentProvider(Documents.class).create("com.example.documents");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_email_attach);
    Intent picker = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.example.documents/document/1")));
    Ui.waitUntil(() -> Ui.text(screen(), "schedule.txt") != null);
    assertTrue(Ui.text(screen(), "2KB") != null);

    ((EditText) activity.findViewById(R.id.fragment_sending_email_subject)).setText("Booster meeting");
    ((EditText) activity.findViewById(R.id.fragment_sending_email_message)).setText("The schedule is attached.");
    send();
    assertEquals("E-mail sent", ShadowToast.getTextOfLatestToast());
    Ui.waitUntil(activity::isFinishing);
  }

  /** The To chooser lists the same contacts ticked; Clear all, then ticking one row, hands only that address back. */
  @Test public void chooserNarrowsTheRecipients() throws Exception {
    composeToAddressBook();
    Activity compose = activity;
    Ui.click(activity.findViewById(R.id.fragment_sending_email_chooseTo));
    Intent chooser = shadowOf(compose).getNextStartedActivity();
    activity = Robolectric.buildActivity(
        com.telmerix.activityscheduler.dashboard.message_center.ChooseEmailDestinationActivity.class, chooser).setup().get();
    Ui.waitUntil(() -> Ui.texts(screen()).contains("nancy.ebels@mail.example"));
    Ui.click(Ui.text(screen(), "Clear all"));
    Ui.tapRow(screen(), "nancy.ebels@mail.example");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_choose_email_destination_done);
    assertEquals(200, shadowOf(activity).getResultCode());
    shadowOf(compose).receiveResult(chooser, 200, shadowOf(activity).getResultIntent());
    activity = compose;
    assertEquals("nancy.ebels@mail.example",
        ((EditText) activity.findViewById(R.id.fragment_sending_email_to)).getText().toString());
  }

  /** With teams and a school-only activity picked, the To chooser lists every coach that E-mail all put in To. */
  @Test public void chooserKeepsTheTeamsAndActivityRecipients() throws Exception {
    String year = com.telmerix.activityscheduler.testsupport.Backend.call("mobGetMCOptionSchoolYear", "mob_conf_genie", "101",
        "mob_school_id", "1001").getAsJsonArray().get(0).getAsJsonObject().get("mob_mc_school_year_id").getAsString();
    Intent report = new Intent(RuntimeEnvironment.getApplication(), ReportOfContactsActivity.class)
        .putExtra("data_notify_me", "").putExtra("data_other", "4").putExtra("data_address_book", "")
        .putExtra("school_year", year).putExtra("season", "1").putExtra("team_list", "3001,3005").putExtra("so_activity", "3008")
        .putExtra("all_worksheet", false);
    activity = Robolectric.buildActivity(ReportOfContactsActivity.class, report).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "E-mail all") != null && Ui.texts(screen()).toString().contains(","));
    Ui.click(Ui.text(screen(), "E-mail all"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Activity compose = activity = Robolectric.buildActivity(SendingEmailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    String to = ((EditText) activity.findViewById(R.id.fragment_sending_email_to)).getText().toString();
    assertEquals(to, 2, to.split(",").length);
    Ui.click(activity.findViewById(R.id.fragment_sending_email_chooseTo));
    Intent chooser = shadowOf(compose).getNextStartedActivity();
    activity = Robolectric.buildActivity(
        com.telmerix.activityscheduler.dashboard.message_center.ChooseEmailDestinationActivity.class, chooser).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Clear all") != null && Ui.texts(screen()).contains(to.split(",")[0]));
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_choose_email_destination_done);
    shadowOf(compose).receiveResult(chooser, 200, shadowOf(activity).getResultIntent());
    activity = compose;
    String back = ((EditText) activity.findViewById(R.id.fragment_sending_email_to)).getText().toString();
    assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(to.split(","))), new java.util.TreeSet<>(java.util.Arrays.asList(back.split(","))));
  }

  /** E-mail on one contact's details writes to the address picked, with no warning of contacts left out. */
  @Test public void oneContactsAddressIsMailedWithoutAWarning() throws Exception {
    report();
    Ui.tapRow(screen(), "Ebels, Nancy");
    Intent details = shadowOf(activity).getNextStartedActivity();
    activity = Robolectric.buildActivity(
        com.telmerix.activityscheduler.dashboard.message_center.ContactsDetailsActivity.class, details).setup().get();
    activity.findViewById(R.id.fragment_contacts_details_btnEmail).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    android.widget.ListView choices = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
    choices.performItemClick(choices.getChildAt(0), 0, 0);
    Intent compose = shadowOf(activity).getNextStartedActivity();
    ShadowToast.reset();
    activity = Robolectric.buildActivity(SendingEmailActivity.class, compose).setup().get();
    assertEquals("nancy.ebels@mail.example",
        ((EditText) activity.findViewById(R.id.fragment_sending_email_to)).getText().toString());
    assertEquals(null, ShadowToast.getTextOfLatestToast());
  }

  /** Send checks the addresses first; a file the server can't read is refused, and removing it lets the mail go. */
  @Test public void checksAddressesAndTheAttachment() throws Exception {
    composeToAddressBook();
    EditText from = activity.findViewById(R.id.fragment_sending_email_from);
    EditText to = activity.findViewById(R.id.fragment_sending_email_to);
    String contacts = to.getText().toString();
    ((EditText) activity.findViewById(R.id.fragment_sending_email_message)).setText("Practice moved to 4 pm.");
    to.setText("");
    send();
    assertEquals("Email Recipient is empty", ShadowToast.getTextOfLatestToast());
    to.setText(contacts + ",,coach@northview.example");
    send();
    assertEquals("Wrong recipient e-mail format", ShadowToast.getTextOfLatestToast());
    to.setText(contacts);
    from.setText(" jwalker@northview.example");
    send();
    assertEquals("Wrong sender e-mail format", ShadowToast.getTextOfLatestToast());
    from.setText("jwalker@northview.example");

    Documents.file = File.createTempFile("empty", ".txt");
    Robolectric.buildContentProvider(Documents.class).create("com.example.documents");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_email_attach);
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.example.documents/document/2")));
    Ui.waitUntil(() -> Ui.text(screen(), "0B") != null);
    send();
    assertEquals("Failed to send the e-mail", ShadowToast.getTextOfLatestToast());
    Ui.click(activity.findViewById(R.id.fragment_sending_email_attachment_file_close));
    send();
    assertEquals("E-mail sent", ShadowToast.getTextOfLatestToast());
  }

  /** A picked document whose provider gives no size is attached all the same (shown as 0B) and mailed. */
  @Test public void attachesADocumentOfUnknownSize() throws Exception {
    composeToAddressBook();
    Documents.file = File.createTempFile("roster", ".txt");
    Files.write(Documents.file.toPath(), "Varsity roster".getBytes());
    Robolectric.buildContentProvider(SizelessDocuments.class).create("com.example.sizeless");
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_sending_email_attach);
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.example.sizeless/document/3")));
    Ui.waitUntil(() -> Ui.text(screen(), "roster.txt") != null);
    assertTrue(Ui.text(screen(), "0B") != null);
    ((EditText) activity.findViewById(R.id.fragment_sending_email_message)).setText("The roster is attached.");
    send();
    assertEquals("E-mail sent", ShadowToast.getTextOfLatestToast());
  }
}
