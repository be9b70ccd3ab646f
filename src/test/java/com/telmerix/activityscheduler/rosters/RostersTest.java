package com.telmerix.activityscheduler.rosters;

import android.os.Looper;
import android.view.View;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Rosters, opened from the Rosters card of Northview's (101/1001) new main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RostersTest {
  private View screen;

  @Test public void aTeamsStudentsAndStaffShow() throws Exception {
    screen = com.telmerix.activityscheduler.scores.ScoresTest.openCard("Rosters");
    Ui.waitUntil(() -> Ui.text(screen, "No team selected") != null);
    Ui.click(Ui.text(screen, "Select team"));
    Ui.waitUntil(() -> Ui.text(screen, "Football Boys Varsity") != null);
    Ui.click(Ui.text(screen, "Football Boys Varsity"));
    Ui.waitUntil(() -> Ui.text(screen, "Tyler Ellis") != null);
    // the staff sheet fills in as its own load ends (idled without moving the clock)
    for (int i = 0; i < 100 && !String.join("|", Ui.texts(screen)).contains("Holt"); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // the roster rows do not match as plain text (non-printing characters in them): compare the visible letters
    String shown = String.join("|", Ui.texts(screen)).replaceAll("\\P{Graph}+", " ");
    assertTrue(shown, shown.contains("Tyler Ellis|2|Grade: 11")
        && shown.indexOf("Tyler Ellis") < shown.indexOf("Grant Bennett|74"));
    // the staff: head coach, assistants and trainers
    assertTrue(shown, shown.contains("Head Coach|Tom Miller") && shown.contains("Megan Holt"));
  }
}
