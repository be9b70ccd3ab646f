package com.telmerix.activityscheduler.scoresettings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import app.prefs.ScheduleSettings;
import app.prefs.ScoreSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.google.gson.JsonObject;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.score.ScoreSettingActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score settings of the chosen team (ScoreSettingActivity), saved to the server and the prefs, read back. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSettingsTest {
  /** An AGL of this test only, so no other test's team settings change. */
  private static final String AGL = "98_3_9";

  @Before public void signedInAd() throws Exception {
    Device.boot();
    android.content.Context app = RuntimeEnvironment.getApplication();
    SetupSettings setup = new SetupSettings(app);
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    new UserSettings(app).editor.putString("userId", "501").commit();
    ScheduleSettings team = new ScheduleSettings(app, false, false, false, false, true);
    team.setAgl(AGL);
    team.setScheduleName("Test Team");
    team.editor.commit();
  }

  @After public void networkBack() throws Exception {
    Backend.reachable(true);
  }

  private static Activity open() {
    return Robolectric.buildActivity(ScoreSettingActivity.class).setup().get();
  }

  private static Dialog shownDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog) ? dialog : null;
  }

  @Test public void settingsAreSavedAndReadBack() throws Exception {
    Activity activity = open();
    View screen = activity.getWindow().getDecorView();
    assertNotNull(Ui.text(screen, "Test Team"));
    CheckBox track = activity.findViewById(R.id.activity_score_setting_track_points);
    CheckBox power = activity.findViewById(R.id.activity_score_setting_power_ranking);
    // tracking off: power ranking and the two radios can't be used
    track.setChecked(false);
    assertFalse(power.isEnabled());
    track.setChecked(true);
    assertTrue(power.isEnabled());
    Ui.click(activity.findViewById(R.id.activity_score_setting_track_points_points));
    Ui.click(power);
    Ui.click(activity.findViewById(R.id.activity_score_setting_submit));
    Ui.waitUntil(() -> shownDialog() != null);
    assertNotNull(Ui.text(shownDialog().getWindow().getDecorView(), activity.getString(R.string.settings_have_been_saved)));

    JsonObject stored = Backend.call("mobInputScoreSetting", "mob_request_type", "get", "mob_conf_genie", "101",
        "mob_agl", AGL).getAsJsonObject();
    assertEquals("1", stored.get("mob_use_points").getAsString());
    assertEquals("1", stored.get("mob_points_standing").getAsString());

    Activity again = open();
    assertTrue(((CheckBox) again.findViewById(R.id.activity_score_setting_track_points)).isChecked());
    assertTrue(((RadioButton) again.findViewById(R.id.activity_score_setting_track_points_points)).isChecked());
    assertTrue(((CheckBox) again.findViewById(R.id.activity_score_setting_power_ranking)).isChecked());
    assertTrue(new ScoreSettings(again).getTrackPoints());
  }

  /** After a save that failed, leaving the screen and coming back sends nothing by itself. */
  @Test public void comingBackAfterAFailedSaveSendsNothing() throws Exception {
    ScheduleSettings team = new ScheduleSettings(RuntimeEnvironment.getApplication(), false, false, false, false, true);
    team.setAgl("98_3_8");
    team.editor.commit();
    ActivityController<ScoreSettingActivity> screen = Robolectric.buildActivity(ScoreSettingActivity.class).setup();
    Activity activity = screen.get();
    ((CheckBox) activity.findViewById(R.id.activity_score_setting_track_points)).setChecked(true);
    Backend.reachable(false);
    Ui.click(activity.findViewById(R.id.activity_score_setting_submit));
    Ui.waitUntil(() -> shownDialog() != null);
    Backend.reachable(true);
    screen.pause().stop();
    screen.restart().start().resume();
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    assertEquals("not found", Backend.call("mobInputScoreSetting", "mob_request_type", "get", "mob_conf_genie", "101",
        "mob_agl", "98_3_8").getAsJsonObject().get("mob_msg").getAsString());
  }

  @Test public void withNoConnectionTheErrorShowsAndNothingIsStored() throws Exception {
    Activity activity = open();
    ((CheckBox) activity.findViewById(R.id.activity_score_setting_track_points)).setChecked(true);
    Backend.reachable(false);
    Ui.click(activity.findViewById(R.id.activity_score_setting_submit));
    Ui.waitUntil(() -> shownDialog() != null);
    assertNotNull(Ui.text(shownDialog().getWindow().getDecorView(), activity.getString(R.string.no_connection)));
    assertFalse(new ScoreSettings(activity).getTrackPoints());
  }
}
