package com.telmerix.activityscheduler.manageroster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.prefs.ScheduleSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.roster.CoopRosterActivity;
import com.telmerix.activityscheduler.dashboard.roster.manage.ManageRosterActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AD builds a team's roster from a template (ManageRosterActivity, as RosterFragment starts it), and the co-op roster. */
@RunWith(RobolectricTestRunner.class)
public class ManageRosterTest {
  private ManageRosterActivity activity;
  private org.robolectric.android.controller.ActivityController<ManageRosterActivity> controller;

  @Before public void logIn() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Picks the team as the roster screen does and opens the manager with the names already on the roster. */
  private void manage(String schoolId, String agl, String team, ArrayList<String> onRoster) {
    ScheduleSettings teamPrefs = new ScheduleSettings(RuntimeEnvironment.getApplication(), false, true, false, false, false);
    teamPrefs.setAgl(agl);
    teamPrefs.setRosterSchoolId(schoolId);
    teamPrefs.editor.putString("scheduleName", team);
    teamPrefs.editor.commit();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageRosterActivity.class);
    intent.putStringArrayListExtra("studentInRoster", onRoster);
    controller = Robolectric.buildActivity(ManageRosterActivity.class, intent).setup();
    activity = controller.get();
  }

  @Test public void adBuildsANewRosterFromATemplate() throws Exception {
    opensAnEmptyEditorFromTheBasicTemplate();
    assertNotNull(Ui.text(screen(), "No Student(s)"));
    shadowOf(activity).clickMenuItem(R.id.next_step);
    assertEquals("Student empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.roster_not_saved), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    Ui.click(activity.findViewById(R.id.add_student));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Ui.click(activity.findViewById(R.id.btnFilter));
    android.app.AlertDialog filter = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    Ui.tapRow(filter.getListView(), "All Students");
    ListView pool = (ListView) activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_STUDENT").getView().findViewById(R.id.list);
    assertEquals("Austin Anderson (12)", Ui.texts(pool).get(0));
    pool.performItemClick(null, 0, 0);
    pool.performItemClick(null, 1, 1);
    shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertNotNull(Ui.text(screen(), "Ethan Baker (9)"));
    shadowOf(activity).clickMenuItem(R.id.next_step);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    android.app.AlertDialog reminder = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    Ui.click(reminder.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
    Ui.waitUntil(() -> activity.findViewById(R.id.txtHeadCoach) != null);
    ((TextView) activity.findViewById(R.id.txtHeadCoach)).setText("Maria Lopez");
    shadowOf(activity).clickMenuItem(5);
    Ui.waitUntil(activity::isFinishing);
    String saved = Backend.call("mobGetRosterListByAgl", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_agl", "31_3_0").toString();
    assertTrue(saved, saved.contains("\"mob_HeadCoach\":\"Maria Lopez\"") && saved.contains("Austin Anderson") && saved.contains("Ethan Baker"));
  }

  /** The AD starts Drama Club's roster from the Basic template and reaches the empty editor. */
  private void opensAnEmptyEditorFromTheBasicTemplate() throws Exception {
    manage("1001", "31_3_0", "Drama Club", new ArrayList<>());
    ListView templates = activity.findViewById(R.id.list);
    Ui.waitUntil(() -> templates.getCount() > 0);
    Ui.tapRow(screen(), "Basic (Number, Name, Grade)");
    shadowOf(activity).clickMenuItem(0);
    Ui.waitUntil(() -> activity.findViewById(R.id.add_student) != null);
  }

  /** The screen turning in the roster editor keeps the editor on top: back still asks before leaving. */
  @Test public void aTurnedScreenKeepsTheEditorOnTop() throws Exception {
    opensAnEmptyEditorFromTheBasicTemplate();
    controller.recreate();
    activity = controller.get();
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.roster_not_saved), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  /** A player's number edited in the roster editor is saved with the roster. */
  @Test public void anEditedNumberIsSaved() throws Exception {
    manage("1001", "30_3_0", "Marching Band", new ArrayList<>(java.util.Arrays.asList("x")));
    ListView templates = activity.findViewById(R.id.list);
    Ui.waitUntil(() -> templates.getCount() > 0);
    shadowOf(activity).clickMenuItem(0);
    Ui.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CHOSEN") != null);
    app.roster3.RosterEditFragment editor = (app.roster3.RosterEditFragment) activity.getSupportFragmentManager().findFragmentByTag("CHOSEN");
    androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_list);
    Ui.waitUntil(() -> list.getChildCount() > 0);
    String student = editor.students.get(0).getId();
    Ui.click(list.getChildAt(0));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    View edit = activity.getSupportFragmentManager().findFragmentByTag("EDIT").getView();
    // each field is its header above its input
    android.widget.EditText number = (android.widget.EditText) ((android.view.ViewGroup) Ui.text(edit, "Number").getParent()).getChildAt(1);
    number.setText("14");
    shadowOf(activity).clickMenuItem(3);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    try {
      shadowOf(activity).clickMenuItem(R.id.save_and_exit);
      shadowOf(android.os.Looper.getMainLooper()).idle();
      android.app.AlertDialog reminder = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
      if (reminder != null && reminder.isShowing()) Ui.click(reminder.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
      Ui.waitUntil(activity::isFinishing);
      assertEquals("14", number(student));
    } finally {
      Backend.call("mobSaveRosterNumbers", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_user_id", "501",
          "mob_permissions", "AD", "mob_agl", "30_3_0",
          "mob_roster_table", "{\"row\":[{\"col\":[\"student_id\",\"number\"]},{\"col\":[\"" + student + "\",\"\"]}]}");
    }
    assertEquals("", number(student));
  }

  private static String number(String student) throws java.io.IOException {
    for (com.google.gson.JsonElement p : Backend.call("mobGetRosterListByAgl", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_agl", "30_3_0")
        .getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("mob_rosters")) {
      if (p.getAsJsonObject().get("mob_student_id").getAsString().equals(student)) return p.getAsJsonObject().get("mob_roster_number").getAsString();
    }
    return null;
  }

  /** The co-op roster screen (registered in the manifest; nothing in the app starts it) shows the co-op team's players. */
  @Test public void coopRosterShowsTheCoopTeam() throws Exception {
    ScheduleSettings teamPrefs = new ScheduleSettings(RuntimeEnvironment.getApplication(), false, true, false, false, false);
    teamPrefs.setAgl("12_1_1");
    teamPrefs.setRosterSchoolId("1001");
    teamPrefs.editor.putString("scheduleName", "Soccer Boys Varsity");
    teamPrefs.editor.commit();
    Activity coop = Robolectric.buildActivity(CoopRosterActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(coop.getWindow().getDecorView(), "Dylan Quinn") != null);
    assertNotNull(Ui.text(coop.getWindow().getDecorView(), "Riverside High School"));
    assertNotNull(Ui.text(coop.getWindow().getDecorView(), "Soccer Boys Varsity"));
  }

  /** A roster that has a template: its template is checked, the editor lists the players on it, and leaving asks first. */
  @Test public void existingRosterOpensWithItsTemplateAndPlayers() throws Exception {
    manage("1001", "30_3_0", "Marching Band", new ArrayList<>(java.util.Arrays.asList("x")));
    ListView templates = activity.findViewById(R.id.list);
    Ui.waitUntil(() -> templates.getCount() > 0);
    assertEquals(1, templates.getCheckedItemPosition());
    shadowOf(activity).clickMenuItem(0);
    Ui.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CHOSEN") != null);
    int onRoster = Backend.call("mobGetRosterListByAgl", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_agl", "30_3_0")
        .getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("mob_rosters").size();
    assertEquals(onRoster, ((app.roster3.RosterEditFragment) activity.getSupportFragmentManager().findFragmentByTag("CHOSEN")).students.size());
    activity.onBackPressed();
    org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(activity.getCurrentFragment() instanceof app.roster3.ChooseTemplateFragment);
  }
}
