package com.telmerix.activityscheduler.publicrosters;

import android.app.Activity;
import android.view.View;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.PublicDrawer;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** Roster from the public drawer: select a team, then its roster; a co-op team's switch lists the co-op roster. */
@RunWith(RobolectricTestRunner.class)
public class PublicRostersTest {
  @Test public void aTeamsRosterAndItsCoopRosterShow() throws Exception {
    Activity dashboard = PublicDrawer.open("Roster");
    View screen = dashboard.getWindow().getDecorView();
    // no team chosen yet: the prompt
    Ui.waitUntil(() -> Ui.text(screen, "No activity with a roster") != null);

    PublicDrawer.pickTeam(dashboard, "Select team", "Soccer Boys Varsity");
    Ui.waitUntil(() -> Ui.text(screen, "Dylan Quinn") != null);
    assertNotNull(Ui.text(screen, "Tyler Baker"));
    // the co-op team lists its players with their schools
    View coop = dashboard.findViewById(R.id.switch_coop);
    // the co-op lookup answers apart from the roster: its switch shows once it has
    Ui.waitUntil(() -> coop.getVisibility() == View.VISIBLE);
    Ui.click(coop);
    Ui.waitUntil(() -> Ui.text(screen, "Riverside High School") != null);
    assertNotNull(Ui.text(screen, "Tyler Baker"));
  }
}
