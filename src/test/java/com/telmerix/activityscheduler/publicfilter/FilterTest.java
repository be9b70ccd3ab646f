package com.telmerix.activityscheduler.publicfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.schedule.filter.ZenteTecFilterActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public schedule filter lists the school's teams, View opens the chosen teams' schedule, and presets. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void openTeams() throws Exception {
    activity = Robolectric.buildActivity(ZenteTecFilterActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys Varsity") != null);
  }

  private void viewTeam(String team) throws Exception {
    View row = (View) Ui.text(screen(), team).getParent();
    Ui.click(row.findViewById(R.id.fragment_publicschedulefilterchooseteam_list_item_checked));
    Ui.click(Ui.text(screen(), "View"));
    Ui.waitUntil(() -> Ui.text(screen(), "View Schedules") != null && Ui.texts(screen()).size() > 2);
  }

  @Test public void chooseTeamsAndViewTheirSchedule() throws Exception {
    openTeams();
    viewTeam("Football Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys Varsity vs Riverside High School Game") != null);
    assertNull(Ui.text(screen(), "Volleyball Girls Varsity"));
  }

  @Test public void viewWithNoTeamAsksForOne() throws Exception {
    openTeams();
    Ui.click(Ui.text(screen(), "View"));
    assertEquals("Please choose activity(s) first", ShadowToast.getTextOfLatestToast());
  }

  @Test public void savedPresetIsListedAndChecksItsTeams() throws Exception {
    openTeams();
    viewTeam("Soccer Boys Varsity");
    shadowOf(activity).clickMenuItem(R.id.action_save);
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
    EditText name = findEdit(dialog.getWindow().getDecorView());
    name.setText("Weekend soccer");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    activity.onBackPressed();
    Ui.waitUntil(() -> Ui.text(screen(), "Weekend soccer") != null);
    Ui.click(Ui.text(screen(), "Weekend soccer"));
    View row = (View) Ui.text(screen(), "Soccer Boys Varsity").getParent();
    assertTrue(((CheckBox) row.findViewById(R.id.fragment_publicschedulefilterchooseteam_list_item_checked)).isChecked());
  }

  @Test public void categoriesListAndApplyAsksForOne() throws Exception {
    activity = Robolectric.buildActivity(ZenteTecFilterActivity.class,
        new android.content.Intent(RuntimeEnvironment.getApplication(), ZenteTecFilterActivity.class).putExtra("filter_type", 1))
        .setup().get();
    Ui.waitUntil(() -> screen().findViewById(R.id.fragment_publicschedulefilterchoosecategory_list) != null
        && Ui.texts(screen().findViewById(R.id.fragment_publicschedulefilterchoosecategory_list)).size() > 0);
    assertNotNull(Ui.text(screen(), "Fine Arts"));
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_publicschedulefilterchoosecategory_apply);
    assertEquals("Please choose a category", ShadowToast.getTextOfLatestToast());
    View row = (View) Ui.text(screen(), "Athletics").getParent();
    Ui.click(row.findViewById(R.id.fragment_publicschedulefilterchoosecategory_list_item_checked));
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_publicschedulefilterchoosecategory_apply);
    Ui.waitUntil(() -> Ui.text(screen(), "Basketball Boys Varsity vs Riverside High School Game") != null);
    assertTrue(Ui.texts(screen()).stream().noneMatch(text -> text.contains("Drama")));
  }

  private static EditText findEdit(View root) {
    if (root instanceof EditText) {
      return (EditText) root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      EditText found = findEdit(((ViewGroup) root).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
