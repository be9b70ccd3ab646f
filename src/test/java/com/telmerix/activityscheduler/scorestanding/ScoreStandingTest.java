package com.telmerix.activityscheduler.scorestanding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.telmerix.activityscheduler.dashboard.score.ScoreStandingActivity;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.Ui;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;
import com.telmerix.activityscheduler.ws_api.obj.MobStandingObj;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A team's standing (ScoreStandingActivity), opened from the standing bar of its score list. */
@RunWith(RobolectricTestRunner.class)
public class ScoreStandingTest {
  private static List<String> letters(List<String> texts) {
    List<String> out = new ArrayList<>();
    for (String t : texts) {
      if (Arrays.asList("W", "L", "T", "- ").contains(t)) out.add(t);
    }
    return out;
  }

  @Test public void theStandingShowsTheRecordAndEachGamesResult() throws Exception {
    Activity dashboard = PublicDrawer.open("Scores");
    View screen = dashboard.getWindow().getDecorView();
    PublicDrawer.pickTeam(dashboard, "Select Team", "Football Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen, "Currently 3-1-0") != null);
    Ui.click(Ui.text(screen, "Currently 3-1-0"));
    Intent intent = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(ScoreStandingActivity.class.getName(), intent.getComponent().getClassName());

    Activity standing = Robolectric.buildActivity(ScoreStandingActivity.class, intent).setup().get();
    View shown = standing.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(shown, "Overall: 3-1-0") != null);
    List<String> results = letters(Ui.texts(shown));
    assertEquals(3, Collections.frequency(results, "W"));
    assertEquals(1, Collections.frequency(results, "L"));
    // the public view has no conference record; tapping a game shows where it was played and its score
    assertNull(Ui.text(shown, "Conference: 2-1-0"));
    Ui.click(Ui.text(shown, "Cedar Falls High School"));
    Ui.waitUntil(() -> Ui.texts(shown).stream().anyMatch(t -> t.startsWith("Score: ")));
  }

  @Test public void adminSeesTheConferenceRecordAndOnlyRecordGamesGetALetter() throws Exception {
    com.telmerix.activityscheduler.testsupport.Device.boot();
    MobGameObj counted = new MobGameObj("1", "Fri", "2", "Riverside High School", "21", "7", "", "0", "0", "", "us_is_home",
        "", "", "", "", "", "", "1", "1", "");
    MobGameObj scrimmage = new MobGameObj("3", "Sat", "4", "Cedar Falls High School", "3", "10", "", "0", "0", "", "us_is_away",
        "", "", "", "", "", "", "0", "0", "");
    MobStandingObj record = new MobStandingObj("Northview High School", "1", "0", "0", "1", "0", "0", "21", "7", "1", "1", "0",
        "1001", "0", "1", "0", "0");
    Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScoreStandingActivity.class)
        .putExtra("extra_is_public", false)
        .putExtra("extra_games", new ArrayList<>(Arrays.asList(counted, scrimmage)))
        .putExtra("extra_standing", record);
    Activity standing = Robolectric.buildActivity(ScoreStandingActivity.class, intent).setup().get();
    View shown = standing.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(shown, "Conference: 1-0-0") != null);
    assertNotNull(Ui.text(shown, "Overall: 1-0-0"));
    assertEquals(Arrays.asList("W", "- "), letters(Ui.texts(shown)));
  }
}
