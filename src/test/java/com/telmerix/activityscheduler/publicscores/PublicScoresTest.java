package com.telmerix.activityscheduler.publicscores;

import android.app.Activity;
import android.view.View;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Scores from the public drawer: select a team, then its scores (read-only) and its standing. */
@RunWith(RobolectricTestRunner.class)
public class PublicScoresTest {
  @Test public void aTeamsScoresAndStandingShow() throws Exception {
    Activity dashboard = PublicDrawer.open("Scores");
    View screen = dashboard.getWindow().getDecorView();
    // no team chosen yet: the prompt and no standing
    Ui.waitUntil(() -> Ui.text(screen, dashboard.getString(R.string.public_view_no_activity_score)) != null);
    assertNotNull(Ui.text(screen, "-"));

    PublicDrawer.pickTeam(dashboard, "Select Team", "Football Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen, "Loading...") == null);
    assertNotNull(Ui.text(screen, "Football Boys Varsity"));
    assertNotNull(Ui.text(screen, "Currently 3-1-0"));
    assertNotNull(Ui.text(screen, "Riverside High School"));
    assertNotNull(Ui.text(screen, "34"));

    // the standing opens the standing screen, in its public form
    Ui.click(Ui.text(screen, "Currently 3-1-0"));
    android.content.Intent standing = org.robolectric.Shadows.shadowOf(dashboard).getNextStartedActivity();
    assertEquals("com.telmerix.activityscheduler.dashboard.score.ScoreStandingActivity", standing.getComponent().getClassName());
    assertTrue(standing.getBooleanExtra("extra_is_public", false));
    Activity shown = org.robolectric.Robolectric.buildActivity(com.telmerix.activityscheduler.dashboard.score.ScoreStandingActivity.class, standing).setup().get();
    assertNotNull(Ui.text(shown.getWindow().getDecorView(), "Overall: 3-1-0"));
  }
}
