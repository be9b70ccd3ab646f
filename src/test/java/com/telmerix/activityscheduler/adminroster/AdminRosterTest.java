package com.telmerix.activityscheduler.adminroster;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The AD's team roster in the legacy admin dashboard (roster.RosterFragment), a player's e-mail button and
 * deleting the uncleared players. */
@RunWith(RobolectricTestRunner.class)
public class AdminRosterTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs the AD in, opens the admin dashboard's Rosters entry and picks team there. */
  private void roster(String team) throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Roster");
    Ui.waitUntil(() -> activity.findViewById(R.id.team_text) != null);
    PublicDrawer.pickTeam(activity, ((TextView) activity.findViewById(R.id.team_text)).getText().toString(), team);
  }

  /** The AD picks a team and sees its players with their final clearance status; a row opens the detail. */
  @Test public void adSeesTheTeamsRoster() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    Ui.waitUntil(() -> Ui.text(screen(), "Final clearance: Yes") != null);
    // a row opens the player's detail
    Ui.tapRow(screen(), "Dylan Quinn");
    Activity detail = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.roster.RosterDetailActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> Ui.text(detail.getWindow().getDecorView(), "Dylan Quinn") != null);
  }

  /** Sorting by name through the sort menu, and the co-op toggle listing the co-op roster with each player's school. */
  @Test public void sortAndCoopToggle() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    Ui.click(activity.findViewById(R.id.sort_button));
    android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.by_alpha_order));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    org.junit.Assert.assertEquals(0, fragment().sortMode);
    Ui.click(activity.findViewById(R.id.switch_coop));
    Ui.waitUntil(() -> Ui.text(screen(), "Northview High School") != null);
    org.junit.Assert.assertEquals(View.GONE, activity.findViewById(R.id.switch_publish).getVisibility());
  }

  /** The publish switch saves the roster's publish flag; a reload shows the stored value. */
  @Test public void publishingTheRosterIsSaved() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    android.widget.Switch publish = activity.findViewById(R.id.switch_publish);
    boolean before = publish.isChecked();
    publish.performClick();
    Ui.waitUntil(() -> "Success".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    roster.RosterFragment.reloadFromServer(fragment());
    Ui.waitUntil(() -> publish.isChecked() != before && !fragment().progressDialog.isShowing());
    publish.performClick();
    Ui.waitUntil(() -> !fragment().suppressSwitchListener);
  }

  private roster.RosterFragment fragment() {
    return (roster.RosterFragment) ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().findFragmentByTag("rosterFragment");
  }

  /** Taps the photo of the player shown under this name, which opens the photo sheet. */
  private void tapPhotoOf(String name) {
    View row = Ui.text(screen(), name);
    while (row.findViewById(R.id.activity_roster_list_item_image) == null) row = (View) row.getParent();
    Ui.click(row.findViewById(R.id.activity_roster_list_item_image));
  }

  /** A picked photo is saved for the player and can be removed again. */
  @Test public void aPickedPhotoIsSavedAndRemoved() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    tapPhotoOf("Dylan Quinn");
    String student = fragment().selectedPerson.studentId;
    org.junit.Assert.assertTrue(fragment().selectedPerson.pictureUrl.isEmpty());
    android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    Ui.click(sheet.findViewById(R.id.select_image_from_library));
    android.content.Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    org.junit.Assert.assertEquals(android.content.Intent.ACTION_GET_CONTENT, pick.getAction());
    android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
    java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
    android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
    shadowOf(activity.getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(image));
    Ui.waitUntil(() -> fragment().rosterListAdapter.items.stream().anyMatch(o ->
        o instanceof com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj
            && student.equals(((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).studentId)
            && !((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).pictureUrl.isEmpty()));
    // remove it again: the sheet now offers removal, confirmed with Yes
    tapPhotoOf("Dylan Quinn");
    Ui.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.remove_existing_image));
    Ui.click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    Ui.waitUntil(() -> fragment().rosterListAdapter.items.stream().anyMatch(o ->
        o instanceof com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj
            && student.equals(((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).studentId)
            && ((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).pictureUrl.isEmpty()));
  }

  /** A picked photo the app may not read is not saved: the AD is told so and the wait dialog closes. */
  @Test public void anUnreadablePickedPhotoShowsAnError() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    tapPhotoOf("Dylan Quinn");
    Ui.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.select_image_from_library));
    android.content.Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    android.net.Uri file = android.net.Uri.parse("content://media/external/file/8");
    shadowOf(activity.getContentResolver()).registerInputStreamSupplier(file, () -> { throw new SecurityException("Permission Denial"); });
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(file));
    Ui.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.unknown)));
    Ui.waitUntil(() -> !fragment().progressDialog.isShowing());
  }

  /** A photo taken with the camera (permission held) comes back as the camera's "data" bitmap and is saved. */
  @Test public void aCameraPhotoIsSaved() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    tapPhotoOf("Dylan Quinn");
    String student = fragment().selectedPerson.studentId;
    shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    Ui.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.take_picture));
    Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent()
        .putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
    String[] agl = fragment().getSessionCode().split("_");
    try {
      Ui.waitUntil(() -> fragment().rosterListAdapter.items.stream().anyMatch(o ->
          o instanceof com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj
              && student.equals(((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).studentId)
              && !((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).pictureUrl.isEmpty()));
    } finally {
      Backend.call("mobRosterPersonelPicRemove", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_student_id", student,
          "mob_activity_id", agl[0], "mob_gender_id", agl[1], "mob_level_id", agl[2], "mob_school_year", "", "mob_user_id", "501");
    }
  }

  @Test public void emailButtonStartsAMailToTheContact() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    Ui.tapRow(screen(), "Dylan Quinn");
    Activity detail = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.roster.RosterDetailActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    Ui.waitUntil(() -> detail.findViewById(R.id.btnEmail) != null);
    Ui.click(detail.findViewById(R.id.btnEmail));
    Intent chooser = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertArrayEquals(new String[] {"doug.quinn@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
  }

  private static String members() throws java.io.IOException {
    StringBuilder ids = new StringBuilder();
    for (JsonElement p : Backend.call("mobGetRosterListByAgl", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_agl", "11_2_1")
        .getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("mob_rosters")) {
      ids.append(ids.length() > 0 ? "," : "").append(p.getAsJsonObject().get("mob_student_id").getAsString());
    }
    return ids.toString();
  }

  @Test public void deletingUnclearedKeepsOnlyClearedPlayers() throws Exception {
    String before = members();
    assertEquals(true, before.contains("40024"));
    roster("Basketball Girls Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Emma Gallagher") != null);
    try {
      Ui.click(activity.findViewById(R.id.remove_unclear_button));
      Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
      // the refresh that follows the success toast shows a toast of its own, so any toast shown counts
      Ui.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.success)));
      String after = members();
      assertFalse(after, after.contains("40024"));
      assertEquals(4, after.split(",").length);
    } finally {
      Backend.call("mobSaveRosterStudent", "mob_conf_genie", "101", "mob_school_id", "1001", "mob_user_id", "501",
          "mob_permissions", "AD", "mob_agl", "11_2_1", "mob_roster_student_ids", before, "mob_message_to_parents", "0",
          "mob_delete_from_sei", "", "mob_is_use_sid", "1");
    }
    assertEquals(before, members());
  }
}
