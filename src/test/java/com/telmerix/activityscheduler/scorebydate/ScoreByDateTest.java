package com.telmerix.activityscheduler.scorebydate;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.score.viewbydate.ScoreByDateActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;

/** Scores by date: pick a day in the calendar, see that day's games of Northview (101/1001), edit a score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ScoreByDateTest {
  private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** The games the store holds for Northview on day. */
  private static JsonArray games(Calendar day) throws Exception {
    return Backend.call("mobGetGameListByDate", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_date", DAY.format(day.getTime()), "mob_limit", "10", "mob_offset", "0").getAsJsonArray();
  }

  /** A past (step -1) or future (step 1) day with games whose number shows once in a month grid (7 to 22). */
  private static Calendar gameDay(int step) throws Exception {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, step > 0 ? 1 : 0);
    for (int i = 0; i < 120; i++, day.add(Calendar.DAY_OF_MONTH, step)) {
      int n = day.get(Calendar.DAY_OF_MONTH);
      if (n >= 7 && n <= 22 && games(day).size() > 0) {
        return day;
      }
    }
    throw new AssertionError("no game day in the store");
  }

  /** Logs user in, then opens the scores-by-date screen with the first of day's month as the last picked date. */
  private void open(String user, String password, Calendar day) throws Exception {
    activity = LegacyAdmin.login(user, password);
    Calendar first = (Calendar) day.clone();
    first.set(Calendar.DAY_OF_MONTH, 1);
    new app.prefs.PublicSettings(activity).editor.putLong("scoreSelectedDate", first.getTimeInMillis()).commit();
    activity = Robolectric.buildActivity(ScoreByDateActivity.class).setup().get();
    // the calendar opens by itself: pick the game day
    Ui.waitUntil(() -> Ui.text(screen(), String.valueOf(day.get(Calendar.DAY_OF_MONTH))) != null);
    Ui.tapRow(screen(), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
    String opponent = games(day).get(0).getAsJsonObject().get("mob_opponent_name").getAsString();
    Ui.waitUntil(() -> Ui.text(screen(), opponent) != null);
  }

  @Test public void aPickedDayShowsItsGamesAndAnEditedScoreIsSaved() throws Exception {
    Calendar day = gameDay(-1);
    open("jwalker", "Northview#2024", day);
    assertNotNull(Ui.text(screen(), new SimpleDateFormat("EEE MM/dd/yyyy").format(day.getTime())));
    Ui.click(screen().findViewById(R.id.score_by_date_item_us));
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.dialog_fragment_score_edit_us_box) != null);
    View editor = dialog();
    ((TextView) editor.findViewById(R.id.dialog_fragment_score_edit_us_box)).setText("42");
    ((TextView) editor.findViewById(R.id.dialog_fragment_score_edit_them_box)).setText("17");
    // a phone saves with the dialog's Save button
    Ui.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    Ui.waitUntil(() -> ShadowToast.showedToast("Score saved"));
    // the store holds the new score and the reloaded list shows it
    assertTrue(games(day).toString().contains("\"mob_score_us\":\"42\",\"mob_score_them\":\"17\""));
    Ui.waitUntil(() -> Ui.texts(screen()).contains("42") && Ui.texts(screen()).contains("17"));
  }

  /** A coach without the add-score permission gets a message instead of the editor. */
  @Test public void aCoachWithoutAddScoreCannotEdit() throws Exception {
    Calendar day = gameDay(-1);
    open("sgarcia", "Volley#77", day);
    Ui.click(screen().findViewById(R.id.score_by_date_item_us));
    assertNotNull(Ui.text(dialog(), "You don't have permission to add or edit scores"));
  }

  /** A game of a later day opens no editor: the app says the event is in the future. */
  @Test public void aFutureGameIsNotEdited() throws Exception {
    Calendar day = gameDay(1);
    open("jwalker", "Northview#2024", day);
    Ui.click(screen().findViewById(R.id.score_by_date_item_us));
    assertEquals("This event is in the future", ShadowToast.getTextOfLatestToast());
  }
}
