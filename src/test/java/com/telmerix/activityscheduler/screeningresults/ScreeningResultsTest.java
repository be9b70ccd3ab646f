package com.telmerix.activityscheduler.screeningresults;

import android.app.Activity;
import app.data.PrefsStore;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An admin browses the screening results of a school in ManageActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningResultsTest {
  private static Activity open(String type) throws Exception {
    PrefsStore prefs = ScreeningAdmin.signIn();
    // The filters the filter screen saved last time: yesterday's screenings.
    prefs.prefs.edit().putString("filter_date", java.time.LocalDate.now().minusDays(1).toString())
        .putString("filter_type", type).apply();
    return Robolectric.buildActivity(ManageActivity.class).setup().get();
  }

  @Test public void adminSeesTheSchoolsScreenings() throws Exception {
    Activity activity = open("");
    // Yesterday's student screenings of the admin's school, newest first, one page.
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Evan Tucker (NV27001)") != null);
    assertTrue(Ui.texts(activity.getWindow().getDecorView()).containsAll(java.util.List.of(
        "Chloe Hughes (NV27020)", "07:12 AM", "Emma Gallagher (NV28021)")));
  }

  @Test public void savedParticipantTypeFilterNarrowsTheList() throws Exception {
    Activity activity = open("staff");
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Janet Walker")));
    assertFalse(Ui.texts(activity.getWindow().getDecorView()).contains("Evan Tucker (NV27001)"));
  }
}
