package com.telmerix.activityscheduler.adminroster;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** E15-E17: the AD's team roster in the legacy admin dashboard (roster.RosterFragment). */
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

  /** E15: the AD picks a team and sees its players with their final clearance status; a row opens the detail. */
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

  /** E15: sorting by name through the sort menu, and the co-op toggle listing the co-op roster with each player's school. */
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

  /** E17: the publish switch saves the roster's publish flag; a reload shows the stored value. */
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

  /** E16: a picked photo is saved for the player and can be removed again. */
  @Test public void aPickedPhotoIsSavedAndRemoved() throws Exception {
    roster("Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Dylan Quinn") != null);
    View row = Ui.text(screen(), "Dylan Quinn");
    while (row.findViewById(R.id.activity_roster_list_item_image) == null) row = (View) row.getParent();
    Ui.click(row.findViewById(R.id.activity_roster_list_item_image));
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
    View saved = Ui.text(screen(), "Dylan Quinn");
    while (saved.findViewById(R.id.activity_roster_list_item_image) == null) saved = (View) saved.getParent();
    Ui.click(saved.findViewById(R.id.activity_roster_list_item_image));
    Ui.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.remove_existing_image));
    Ui.click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    Ui.waitUntil(() -> fragment().rosterListAdapter.items.stream().anyMatch(o ->
        o instanceof com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj
            && student.equals(((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).studentId)
            && ((com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj) o).pictureUrl.isEmpty()));
  }
}
