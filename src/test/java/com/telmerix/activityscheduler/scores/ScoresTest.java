package com.telmerix.activityscheduler.scores;

import android.view.View;
import app.net.json.ApiResponse;
import app.net.json.GsonRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Scores and standings, opened from the Scores card of Northview's (101/1001) new main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ScoresTest {
  private View screen;

  /** Stores the school with scores and rosters shown, opens the main menu and taps the card. */
  public static View openCard(String card) throws Exception {
    PublicDrawer.school();
    DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, card) != null);
    Ui.click(Ui.text(screen, card));
    return screen;
  }

  @Test public void aTeamsGamesShowWithScoresAndTheTitleOpensItsStanding() throws Exception {
    screen = openCard("Scores");
    // no team chosen yet: the page says so
    Ui.waitUntil(() -> Ui.text(screen, "No team selected") != null);
    // each request the app's queue has done, as "resource agl sends-a-user-id"
    List<String> sent = new CopyOnWriteArrayList<>();
    APIService.Companion.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
        .<ApiResponse>addRequestFinishedListener(request -> {
          JsonObject body = JsonParser.parseString(
              new String(((GsonRequest) request).getBody(), StandardCharsets.UTF_8)).getAsJsonObject();
          JsonObject params = body.getAsJsonObject("params");
          sent.add(body.get("resource").getAsString() + " " + params.get("mob_agl") + " " + params.has("mob_user_id"));
        });
    Ui.click(Ui.text(screen, "Select Team"));
    Ui.waitUntil(() -> Ui.text(screen, "Football Boys Varsity") != null);
    Ui.click(Ui.text(screen, "Football Boys Varsity"));
    Ui.waitUntil(() -> Ui.text(screen, "Maple Grove High School") != null);
    // the team's first step gets its score settings with the user id (not the school's fetchAglDetails), then the list
    int step = sent.indexOf("mobInputScoreSetting \"10_1_1\" true");
    assertTrue(sent.toString(), step >= 0 && step < sent.indexOf("mobGetPublicScoreListByAgl \"10_1_1\" false"));
    // one row a game: home side first, its score, the other side, where it was played
    List<String> texts = Ui.texts(screen);
    int game = texts.indexOf("Maple Grove High School");
    assertEquals(List.of("Northview High School", "-"), List.of(texts.get(game - 4), texts.get(game - 2)));
    assertTrue(texts.get(game - 3).matches("\\d+") && texts.get(game - 1).matches("\\d+"));
    assertEquals("Home", texts.get(game + 1));
    assertTrue(texts.contains("Away"));

    // the school's name above the team opens the team's standing with its games
    Ui.click(Ui.text(screen, "Northview High School"));
    Ui.waitUntil(() -> Ui.text(screen, "Standing") != null);
    assertTrue(Ui.texts(screen).stream().anyMatch(text -> text.matches("Overall: \\d+-\\d+-\\d+")));
    assertNotNull(Ui.text(screen, "Cedar Falls High School"));
  }
}
