package com.telmerix.activityscheduler.messagecenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;
import com.telmerix.activityscheduler.dashboard.message_center.ReportOfContactsActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SelectContactTypeActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SelectSeasonFragment;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AD chooses recipients in the legacy message center and opens the contacts report. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRecipientsTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs the AD in, opens the admin dashboard and its Message Center entry. */
  private void messageCenter() throws Exception {
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Message Center");
    Ui.waitUntil(() -> Ui.text(screen(), "Notify contacts") != null);
    TextView season = activity.findViewById(R.id.text_season_selected);
    Ui.waitUntil(() -> season.getText().length() > 0);
  }

  /** The shown season dialog's view, else null. */
  private View dialog() {
    for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (f instanceof SelectSeasonFragment && ((SelectSeasonFragment) f).getDialog() != null) {
        return ((SelectSeasonFragment) f).getDialog().getWindow().getDecorView();
      }
    }
    return null;
  }

  /** Picks a season in the season dialog. */
  private void pickSeason(String name) throws Exception {
    Ui.click(Ui.text(screen(), "Season"));
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), name) != null);
    Ui.tapRow(dialog(), name);
    MessageCenterFragment center = (MessageCenterFragment) ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().findFragmentByTag("messageCenterFragment");
    Ui.waitUntil(() -> !center.progressDialog.isShowing());
  }

  /** Taps Show in the menu (once the season's teams are in) and opens the contacts report it starts. */
  private android.content.Intent showReport() throws Exception {
    MessageCenterFragment center = (MessageCenterFragment) ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().findFragmentByTag("messageCenterFragment");
    Ui.waitUntil(() -> !center.progressDialog.isShowing());
    shadowOf(activity).clickMenuItem(R.id.menu_fragment_message_center_show);
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    android.content.Intent report = shadowOf(activity).getNextStartedActivity();
    assertEquals(ReportOfContactsActivity.class.getName(), report.getComponent().getClassName());
    activity = Robolectric.buildActivity(ReportOfContactsActivity.class, report).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "E-mail all") != null && Ui.texts(screen()).size() > 32);
    return report;
  }

  /** All contacts picks every contact type; the season's teams come in; Show lists the contacts with e-mail and message all. */
  @Test public void allContactsThenShowListsThemInTheReport() throws Exception {
    messageCenter();
    Ui.click(Ui.text(screen(), "All contacts"));
    TextView other = activity.findViewById(R.id.text_other_count);
    Ui.waitUntil(() -> "All".contentEquals(other.getText()));
    Ui.waitUntil(() -> activity.findViewById(R.id.card_extra).getVisibility() == View.VISIBLE);
    android.content.Intent report = showReport();
    // notify-me, the other types and the season's teams go to the report, which lists the contacts A to Z
    assertEquals("1", report.getStringExtra("data_notify_me"));
    assertEquals("2,3,4", report.getStringExtra("data_other"));
    assertEquals("3003,3004", report.getStringExtra("team_list"));
    java.util.List<String> texts = Ui.texts(screen());
    assertTrue(texts.toString(), texts.indexOf("Message all") >= 0 && texts.indexOf("Anderson, Austin") > texts.indexOf("A")
        && texts.indexOf("Bennett, Grant") > texts.indexOf("Anderson, Austin"));
  }

  /** The Other contacts picker returns the one type tapped: the count shows it and the report lists only that type. */
  @Test public void otherContactsPickerNarrowsTheReport() throws Exception {
    messageCenter();
    Activity dashboard = activity;
    Ui.click(Ui.text(screen(), "Other contacts"));
    android.content.Intent picker = shadowOf(dashboard).getNextStartedActivity();
    activity = Robolectric.buildActivity(SelectContactTypeActivity.class, picker).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Parents/Guardians") != null);
    Ui.tapRow(screen(), "Parents/Guardians");
    activity.onBackPressed();
    shadowOf(dashboard).receiveResult(picker, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    activity = dashboard;
    TextView other = activity.findViewById(R.id.text_other_count);
    Ui.waitUntil(() -> "1 selected".contentEquals(other.getText()));
    Ui.waitUntil(() -> activity.findViewById(R.id.card_extra).getVisibility() == View.VISIBLE);
    android.content.Intent report = showReport();
    // only parents: no notify-me, and students (Anderson) are not listed
    assertEquals("", report.getStringExtra("data_notify_me"));
    assertEquals("2", report.getStringExtra("data_other"));
    assertTrue(Ui.texts(screen()).toString(), Ui.text(screen(), "Castillo, Stacy") != null && Ui.text(screen(), "Anderson, Austin") == null);
  }

  /** A season with no team keeps the season and says so; another season's teams come in, the team picker narrows them and the activity picker adds the school-only activities. */
  @Test public void seasonAndTeamPickersSetTheScope() throws Exception {
    messageCenter();
    Activity dashboard = activity;
    Ui.click(Ui.text(screen(), "All contacts"));
    TextView other = activity.findViewById(R.id.text_other_count);
    Ui.waitUntil(() -> "All".contentEquals(other.getText()));
    MessageCenterFragment center = (MessageCenterFragment) ((androidx.fragment.app.FragmentActivity) activity)
        .getSupportFragmentManager().findFragmentByTag("messageCenterFragment");
    Ui.waitUntil(() -> !center.progressDialog.isShowing());
    pickSeason("Summer");
    // no team that season: the message says so and the season stays
    Ui.waitUntil(() -> "no related team for this account".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    TextView season = activity.findViewById(R.id.text_season_selected);
    assertEquals("Winter", season.getText().toString());
    pickSeason("Fall");
    assertEquals("Fall", season.getText().toString());
    Ui.click(Ui.text(screen(), "Teams"));
    android.content.Intent picker = shadowOf(dashboard).getNextStartedActivity();
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.message_center.SelectTeamActivity.class, picker).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Football Boys Varsity") != null);
    // the season's teams come preselected: tapping one leaves it out
    Ui.tapRow(screen(), "Football Boys Varsity");
    shadowOf(activity).clickMenuItem(R.id.menu_done);
    shadowOf(dashboard).receiveResult(picker, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    activity = dashboard;
    assertEquals("3 selected", ((TextView) activity.findViewById(R.id.text_team_selected)).getText().toString());
    Ui.click(Ui.text(screen(), "Activities"));
    picker = shadowOf(dashboard).getNextStartedActivity();
    activity = Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.message_center.SelectSOActivityActivity.class, picker).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Check all") != null && Ui.texts(screen()).size() > 4);
    Ui.click(Ui.text(screen(), "Check all"));
    shadowOf(activity).clickMenuItem(R.id.menu_done);
    shadowOf(dashboard).receiveResult(picker, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    activity = dashboard;
    assertEquals("All", ((TextView) activity.findViewById(R.id.text_so_selected)).getText().toString());
    android.content.Intent report = showReport();
    assertEquals("1", report.getStringExtra("season"));
    assertEquals(3, report.getStringExtra("team_list").split(",").length);
    assertTrue(!report.getStringExtra("so_activity").isEmpty());
    assertTrue(Ui.texts(screen()).toString(), Ui.text(screen(), "Message all") != null);
  }

  /** A configuration change recreates the contacts report: it comes back with the contacts listed. */
  @Test public void reportComesBackAfterAConfigurationChange() throws Exception {
    messageCenter();
    Ui.click(Ui.text(screen(), "All contacts"));
    TextView other = activity.findViewById(R.id.text_other_count);
    Ui.waitUntil(() -> "All".contentEquals(other.getText()));
    Ui.waitUntil(() -> activity.findViewById(R.id.card_extra).getVisibility() == View.VISIBLE);
    org.robolectric.android.controller.ActivityController<ReportOfContactsActivity> report =
        Robolectric.buildActivity(ReportOfContactsActivity.class, showReport()).setup();
    activity = report.get();
    Ui.waitUntil(() -> Ui.text(screen(), "Anderson, Austin") != null);
    report.recreate();
    activity = report.get();
    Ui.waitUntil(() -> Ui.text(screen(), "Anderson, Austin") != null && Ui.text(screen(), "E-mail all") != null);
  }
}
