package com.telmerix.activityscheduler.screeningresults;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MultiAutoCompleteTextView;
import app.data.PrefsStore;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The AD opens the filter screen, picks who to see, views the results or their report, and the filters are saved; Reset clears them. */
@RunWith(RobolectricTestRunner.class)
public class FilterScreenTest {
  private static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      T found = find(((ViewGroup) root).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Opens yesterday's results, then the filter screen, and picks the staff. */
  private static Activity filterStaff() throws Exception {
    // The AD signs in on the legacy login (the token and the AD flag, which offers the staff filters).
    Device.boot();
    LegacyAdmin.school("1", "101", "1001", "Northview High School");
    LegacyAdmin.login("jwalker", "Northview#2024");
    PrefsStore prefs = new PrefsStore(org.robolectric.RuntimeEnvironment.getApplication());
    prefs.prefs.edit().putString("filter_date", java.time.LocalDate.now().minusDays(1).toString()).apply();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(root, "Evan Tucker (NV27001)") != null);
    Ui.click(Ui.text(root, "Filters"));
    Ui.waitUntil(() -> Ui.text(root, "Report") != null && find(root, MultiAutoCompleteTextView.class) != null
        && find(root, MultiAutoCompleteTextView.class).getAdapter().getCount() > 3);
    MultiAutoCompleteTextView activities = find(root, MultiAutoCompleteTextView.class);
    for (int i = 0; i < activities.getAdapter().getCount(); i++) {
      if ("staff".equals(((app.model.MobSchoolInfo) activities.getAdapter().getItem(i)).getValue())) {
        activities.getOnItemClickListener().onItemClick(null, activities, i, i);
      }
    }
    return activity;
  }

  @Test public void filterScreenNarrowsTheListAndSavesTheFilters() throws Exception {
    Activity activity = filterStaff();
    View root = activity.getWindow().getDecorView();
    PrefsStore prefs = new PrefsStore(org.robolectric.RuntimeEnvironment.getApplication());
    Ui.click(Ui.text(root, "View"));

    Ui.waitUntil(() -> Ui.texts(root).stream().anyMatch(t -> t.startsWith("Janet Walker")));
    assertFalse(Ui.texts(root).contains("Evan Tucker (NV27001)"));
    assertEquals("Filters saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertEquals("staff", prefs.prefs.getString("filter_type", null));
  }

  @Test public void searchByNameNarrowsTheList() throws Exception {
    PrefsStore prefs = com.telmerix.activityscheduler.testsupport.ScreeningAdmin.signIn();
    prefs.prefs.edit().putString("filter_date", java.time.LocalDate.now().minusDays(1).toString()).apply();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(root, "Evan Tucker (NV27001)") != null);
    Ui.click(Ui.text(root, "Search"));
    find(root, androidx.appcompat.widget.SearchView.class).setQuery("Chloe", false);
    Ui.waitUntil(() -> Ui.text(root, "Evan Tucker (NV27001)") == null && Ui.text(root, "Chloe Hughes (NV27020)") != null);
  }

  @Test public void reportButtonShowsOnlyTheChosenParticipants() throws Exception {
    Activity activity = filterStaff();
    View root = activity.getWindow().getDecorView();
    Ui.click(Ui.text(root, "Report"));
    Ui.waitUntil(() -> Ui.texts(root).stream().anyMatch(t -> t.startsWith("Janet Walker")));
    assertFalse(Ui.texts(root).contains("Evan Tucker (NV27001)"));
    assertFalse(Ui.texts(root).contains("Chloe Hughes (NV27020)"));
  }

  @Test public void resetClearsTheChosenFilters() throws Exception {
    Activity activity = filterStaff();
    View root = activity.getWindow().getDecorView();
    View reset = activity.findViewById(R.id.save_button);
    assertTrue(reset.isShown());
    assertEquals("Reset", ((android.widget.TextView) reset).getText().toString());
    Ui.click(reset);
    Ui.waitUntil(() -> Ui.text(root, "Reset done") != null);
    // Back to today and the students: the report of today has none of yesterday's staff.
    assertTrue(Ui.texts(root).contains(java.time.LocalDate.now()
        .format(java.time.format.DateTimeFormatter.ofPattern("EEE, d MMM, yyyy", java.util.Locale.US))));
    Ui.click(Ui.text(root, "Report"));
    Ui.waitUntil(() -> Ui.text(root, "Send") != null);
    Ui.waitUntil(() -> Ui.text(root, "View") == null);
    assertFalse(Ui.texts(root).stream().anyMatch(t -> t.startsWith("Janet Walker")));
    // Back on the list the filter screen's Reset is gone.
    activity.onBackPressed();
    Ui.waitUntil(() -> Ui.text(root, "View") != null);
    activity.onBackPressed();
    Ui.waitUntil(() -> Ui.text(root, "Screening Data") != null);
    Ui.waitUntil(() -> !reset.isShown());
  }
}
