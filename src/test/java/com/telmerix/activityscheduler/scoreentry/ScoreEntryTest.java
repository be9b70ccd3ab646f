package com.telmerix.activityscheduler.scoreentry;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.telmerix.activityscheduler.testsupport.Ui.dialog;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enter or edit a game's score and notes in the legacy admin dashboard's score list (Scores in the drawer), and
 * publish scores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ScoreEntryTest {
  private Activity activity;

  @Before public void setUpSchool() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Logs user in on the legacy login screen, opens the admin dashboard's Scores and waits for a game against opponent. */
  private void scores(String user, String password, String opponent) throws Exception {
    activity = LegacyAdmin.dashboard(user, password);
    LegacyAdmin.openDrawerEntry(activity, "Scores");
    Ui.waitUntil(() -> Ui.text(screen(), opponent) != null && !record().isEmpty());
  }

  /** The texts of the list row showing text (the first such row), in order. */
  private List<String> row(String text) {
    View row = Ui.text(screen(), text);
    while (!(row.getParent() instanceof android.widget.AdapterView)) {
      row = (View) row.getParent();
    }
    return Ui.texts(row);
  }

  private String record() {
    return Ui.texts(screen()).stream().filter(t -> t.startsWith("Currently ")).findFirst().orElse("");
  }

  @Test public void adEntersAPlayedGamesScoreAndNotesAndTheListAndStandingShowThem() throws Exception {
    scores("jwalker", "Northview#2024", "Riverside High School");
    // the latest played game against Riverside: its row shows Us, Them
    List<String> before = row("Riverside High School");
    int[] wlt = Arrays.stream(record().replaceAll("\\D+", " ").trim().split(" ")).mapToInt(Integer::parseInt).toArray();
    if (before.get(2).matches("\\d+")) {
      int was = Integer.compare(Integer.parseInt(before.get(2)), Integer.parseInt(before.get(3)));
      wlt[was > 0 ? 0 : was < 0 ? 1 : 2]--;
    }
    wlt[0]++;
    Ui.tapRow(screen(), "Riverside High School");
    Ui.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.dialog_fragment_score_edit_us_box) != null);
    View editor = dialog();
    ((TextView) editor.findViewById(R.id.dialog_fragment_score_edit_us_box)).setText("71");
    ((TextView) editor.findViewById(R.id.dialog_fragment_score_edit_them_box)).setText("70");
    ((TextView) editor.findViewById(R.id.dialog_fragment_score_edit_notes)).setText("Overtime win");
    Ui.click(editor.findViewById(android.R.id.button1));
    Ui.waitUntil(() -> row("Riverside High School").contains("71") && record().equals(
        "Currently " + wlt[0] + "-" + wlt[1] + "-" + wlt[2]));
    // a changed note is what the phone reports
    assertTrue(ShadowToast.showedToast("Notes saved"));
    assertEquals(List.of("71", "70"), row("Riverside High School").subList(2, 4));
  }

  @Test public void adPublishesTheScoresAndAFutureGameCantBeScored() throws Exception {
    scores("jwalker", "Northview#2024", "Riverside High School");
    assertNotNull(Ui.text(screen(), "Publish scores"));
    Switch publish = activity.findViewById(R.id.switch_publish);
    boolean was = publish.isChecked();
    publish.setChecked(!was);
    Ui.waitUntil(() -> ShadowToast.showedToast("Success"));
    // the standing is read again from the store and keeps the switch where the user put it
    Ui.waitUntil(() -> Ui.texts(screen()).contains("Rate Officials"));
    assertEquals(!was, publish.isChecked());
    publish.setChecked(was);
    Ui.waitUntil(() -> ShadowToast.shownToastCount() == 2);

    // a game weeks ahead opens no editor
    Ui.waitUntil(() -> Ui.text(screen(), "Hillcrest High School") != null);
    Ui.tapRow(screen(), "Hillcrest High School");
    assertEquals("This event is in the future", ShadowToast.getTextOfLatestToast());
    assertNull(dialog());
  }

  @Test public void aCoachWithoutTheAddScorePermissionCantPublishOrEditScores() throws Exception {
    scores("bwright", "Hoops#2024", "Riverside High School");
    assertNull(Ui.text(screen(), "Publish scores"));
    Ui.tapRow(screen(), "Riverside High School");
    Ui.waitUntil(() -> dialog() != null && Ui.text(dialog(), "You don't have permission to add or edit scores") != null);
    assertNull(dialog().findViewById(R.id.dialog_fragment_score_edit_us_box));
  }
}
