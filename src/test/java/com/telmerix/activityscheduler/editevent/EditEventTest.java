package com.telmerix.activityscheduler.editevent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.schedules.manage.EditEventDetailActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/** An AD edits an event on the event detail screen, saves it to the backend and sends the notification. */
@RunWith(RobolectricTestRunner.class)
public class EditEventTest {
  private Activity activity;

  @Before public void logIn() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
  }

  /** The event as the backend gives it to the AD now, read by the app's own parser. */
  private static MobCalendarObj event(String id) throws Exception {
    JsonObject row = Backend.call("mobASGetEventByEventID", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_user_id", "501", "mob_event_id", id).getAsJsonArray().get(0).getAsJsonObject();
    return new MobCalendarObj(new JSONObject(row.toString()));
  }

  /** Opens the edit screen for the event as the school-only schedule's row does for an AD. */
  private void open(MobCalendarObj event) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEventDetailActivity.class);
    intent.putExtra("extra_event", event);
    intent.putExtra("extra_agl", event.agl);
    activity = Robolectric.buildActivity(EditEventDetailActivity.class, intent).setup().get();
  }

  @Test public void adChangesTheCommentSavesAndNotifies() throws Exception {
    open(event("5013"));
    assertNotNull(Ui.text(activity.getWindow().getDecorView(), "Riverside High School"));
    ((TextView) activity.findViewById(R.id.all_comment_edit)).setText("Bring water bottles");
    assertNotNull(Ui.text(save(), "Send a change notification?"));
    Ui.click(Ui.text(dialog(), "Send"));
    Ui.waitUntil(() -> activity.isFinishing());
    assertEquals("Bring water bottles", event("5013").notes1);
  }

  /** Saves with the action bar's Save item and answers the notify dialog that follows. */
  private View save() throws Exception {
    activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(1));
    Ui.waitUntil(() -> dialog() != null);
    return dialog();
  }

  @Test public void schoolOnlySingleAndRecurringEventsSaveThroughTheirOwnOperations() throws Exception {
    open(event("5137"));
    ((TextView) activity.findViewById(R.id.my_comment_edit)).setText("Gym doors open at 6");
    Ui.click(Ui.text(save(), "Don't send"));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("Gym doors open at 6", event("5137").notes2);

    open(event("5134"));
    assertNotNull(Ui.text(save(), "Send a change notification?"));
  }

  @Test public void onlyACoachAllowedToAddPracticesIsOfferedAdd() throws Exception {
    for (String[] coach : new String[][] {{"kpatel", "Track#2024", "false"}, {"tmiller", "Eagles!2024", "true"}}) {
      Activity login = LegacyAdmin.login(coach[0], coach[1]);
      activity = Robolectric.buildActivity(com.telmerix.activityscheduler.DashboardActivity.class,
          shadowOf(login).getNextStartedActivity()).setup().get();
      View screen = activity.getWindow().getDecorView();
      // The drawer's second admin item (the school-only schedules), as the drawer selects it.
      ((com.telmerix.activityscheduler.DashboardActivity) activity).onNavigationDrawerItemSelected(false, 1);
      androidx.fragment.app.FragmentManager fragments =
          ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
      Ui.waitUntil(() -> fragments.findFragmentByTag("schoolOnlyScheduleFragment") != null);
      androidx.fragment.app.Fragment list = fragments.findFragmentByTag("schoolOnlyScheduleFragment");
      // The action bar's menu as the schedule fills it.
      android.widget.PopupMenu bar = new android.widget.PopupMenu(activity, screen);
      list.onCreateOptionsMenu(bar.getMenu(), bar.getMenuInflater());
      assertEquals(coach[2], String.valueOf(bar.getMenu().findItem(R.id.menu_fragment_zentetec_add).isVisible()));
    }
  }

  @Test public void aStatusPickedFromTheBackendsListIsShownAndSaved() throws Exception {
    open(event("5011"));
    Ui.click(activity.findViewById(R.id.status_text));
    Intent pick = shadowOf(activity).getNextStartedActivity();
    Activity list = Robolectric.buildActivity(
        com.telmerix.activityscheduler.dashboard.schedules.manage.SelectionListActivity.class, pick).setup().get();
    Ui.waitUntil(() -> Ui.text(list.getWindow().getDecorView(), "Confirmed") != null);
    Ui.tapRow(list.getWindow().getDecorView(), "Confirmed");
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    assertEquals("Confirmed", ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
    Ui.click(Ui.text(save(), "Don't send"));
    assertEquals(5, event("5011").statusIdValue);
  }

  /** A bus time saved makes the event's trip before its pick-up and return texts are written; the screen stays open. */
  @Test public void aTripWithoutReturnTextKeepsTheEventOpen() throws Exception {
    assertEquals("success", Backend.call("mobASSaveCNCEvent", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_user_id", "501", "mob_event_id", "5016", "mob_bus_leaves", "3:30PM")
        .getAsJsonObject().get("mob_msg").getAsString());
    open(event("5016"));
    TextView pickup = activity.findViewById(R.id.txt_pickup);
    Ui.waitUntil(() -> !activity.getString(R.string.loading).contentEquals(pickup.getText()));
    assertEquals("-", ((TextView) activity.findViewById(R.id.bus_company_text)).getText().toString());
  }

  @Test public void theOpponentListKeepsTheUserUntilOneSchoolIsHome() throws Exception {
    open(event("5013"));
    Ui.click(activity.findViewById(R.id.opponent_text));
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Riverside High School") != null
        && activity.findViewById(R.id.opponent_type) != null && activity.findViewById(R.id.opponent_type).isShown());
    android.widget.CompoundButton home = null;
    androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.recycler_list);
    for (int i = 0; i < rows.getChildCount(); i++) {
      android.widget.CompoundButton toggle = rows.getChildAt(i).findViewById(R.id.opponent_type);
      home = toggle.isChecked() ? toggle : home;
    }
    home.performClick();
    activity.onBackPressed();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("Please select one as home school", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertNotNull(activity.findViewById(R.id.recycler_list));
  }

  /** A home school switched to away by mistake can be switched back to home. */
  @Test public void aHomeToggleSwitchedOffCanBeSwitchedBackOn() throws Exception {
    open(event("5013"));
    Ui.click(activity.findViewById(R.id.opponent_text));
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Riverside High School") != null
        && activity.findViewById(R.id.opponent_type) != null && activity.findViewById(R.id.opponent_type).isShown());
    Ui.click(toggle("Northview High School"));
    assertEquals(false, toggle("Northview High School").isChecked());
    Ui.click(toggle("Northview High School"));
    assertEquals(true, toggle("Northview High School").isChecked());
  }

  /** The home/away toggle on the opponent row that shows school. */
  private android.widget.CompoundButton toggle(String school) {
    androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.recycler_list);
    for (int i = 0; i < rows.getChildCount(); i++) {
      if (school.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.opponent_name)).getText())) {
        return rows.getChildAt(i).findViewById(R.id.opponent_type);
      }
    }
    return null;
  }
}
