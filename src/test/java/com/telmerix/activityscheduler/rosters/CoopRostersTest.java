package com.telmerix.activityscheduler.rosters;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import androidx.navigation.Navigation;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** Co-op rosters: Northview's (1001) soccer co-op with Riverside (1002), agl 12_1_1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CoopRostersTest {
  private View screen;

  /** The students' names in the order the list shows them. */
  private String order() {
    return String.join("|", Ui.texts(screen)).replaceAll("\\P{Graph}+", " ");
  }

  private boolean before(String first, String second) {
    String shown = order();
    return shown.indexOf(first) >= 0 && shown.indexOf(first) < shown.indexOf(second);
  }

  @Test public void bothSchoolsStudentsShowSortedAndTheStaffSheetOpens() throws Exception {
    screen = com.telmerix.activityscheduler.scores.ScoresTest.openCard("Rosters");
    Ui.waitUntil(() -> Ui.text(screen, "No team selected") != null);
    Bundle args = new Bundle();
    args.putString("selectedAgl", "12_1_1");
    args.putString("selectedName", "Northview-Riverside Co-op Soccer");
    args.putString("selectedRosterSchoolId", "1002");
    Navigation.findNavController(screen.findViewById(R.id.newpv_nav_host_fragment))
        .navigate(R.id.coopRostersFragment, args);
    Ui.waitUntil(() -> order().contains("Dylan Mendoza"));
    // the team's name on top; both schools' players, by name (the default)
    assertTrue(order(), Ui.text(screen, "Northview-Riverside Co-op Soccer") != null
        && before("Dylan Mendoza", "Dylan Quinn") && before("Dylan Quinn", "Tyler Baker"));

    // a tap on Number sorts by number and turns the direction round (as the team roster's buttons do): highest first
    Ui.click(Ui.text(screen, "Number"));
    Ui.waitUntil(() -> before("Jordan Thompson", "Tyler Baker") && before("Tyler Baker", "Dylan Quinn"));
    // tapped again: lowest first
    Ui.click(Ui.text(screen, "Number"));
    Ui.waitUntil(() -> before("Dylan Quinn", "Tyler Baker") && before("Tyler Baker", "Jordan Thompson")
        && before("Tyler Baker", "Dylan Mendoza"));
    // Name sorts by name, the direction turned round again: Z to A
    Ui.click(Ui.text(screen, "Name"));
    Ui.waitUntil(() -> before("Tyler Baker", "Jordan Thompson") && before("Dylan Quinn", "Dylan Mendoza"));

    // the staff sheet: the co-op roster's head coach and trainer
    Ui.click(Ui.text(screen, "Staff"));
    Ui.waitUntil(() -> staff().contains("Luis Romero"));
    assertTrue(staff(), staff().contains("Head Coach") && staff().contains("Megan Holt"));

    // back on the roster, the team's name opens the team picker
    Navigation.findNavController(screen.findViewById(R.id.newpv_nav_host_fragment)).popBackStack();
    Ui.waitUntil(() -> Ui.text(screen, "Northview-Riverside Co-op Soccer") != null);
    Ui.click(Ui.text(screen, "Northview-Riverside Co-op Soccer"));
    Ui.waitUntil(() -> Ui.text(screen, "Football Boys Varsity") != null);
  }

  private String staff() {
    Dialog sheet = ShadowDialog.getLatestDialog();
    List<String> texts = Ui.texts(sheet != null ? sheet.getWindow().getDecorView() : screen);
    return String.join("|", texts);
  }
}
