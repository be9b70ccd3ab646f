package com.telmerix.activityscheduler.screeningdetail;

import android.app.Activity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.data.PrefsStore;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An admin opens a screening's detail from the results in ManageActivity and edits it. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class ScreeningDetailTest {
  private static Activity openDetail() throws Exception {
    PrefsStore prefs = ScreeningAdmin.signIn();
    prefs.prefs.edit().putString("filter_date", java.time.LocalDate.now().minusDays(1).toString()).apply();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Chloe Hughes (NV27020)") != null);
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    Ui.click(list.getChildAt(0));
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "ID: NV27020") != null);
    return activity;
  }

  private static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test public void adminClearsAScreeningAndGoesToTheNext() throws Exception {
    Activity activity = openDetail();
    android.view.View root = activity.getWindow().getDecorView();
    // A reply of the detail's own loads that lands after the tap rebuilds the form from the store and turns the
    // switch back: a user taps it again until it shows cleared, then Next.
    Ui.waitUntil(() -> {
      SwitchCompat cleared = find(root, SwitchCompat.class);
      if (cleared != null && !cleared.isChecked()) Ui.click(cleared);
      return cleared != null && cleared.isChecked();
    });
    Ui.click(Ui.text(root, "Next"));
    Ui.waitUntil(() -> Ui.text(root, "Save success") != null);
    // Next moved on to the following screening of the list.
    Ui.waitUntil(() -> Ui.text(root, "ID: NV27001") != null);
    // The stub stored it: the report of yesterday now shows Chloe's screening as cleared.
    Activity again = Robolectric.buildActivity(ManageActivity.class).setup().get();
    android.os.Bundle args = new android.os.Bundle();
    for (String key : new String[] {"sy", "agl", "order", "status", "grade"}) args.putString(key, "");
    args.putString("type", "student");
    args.putString("date", java.time.LocalDate.now().minusDays(1).toString());
    androidx.navigation.Navigation.findNavController(again, R.id.health_screening_manage_nav_host_fragment)
        .navigate(R.id.actionShowFilterResults, args);
    Ui.waitUntil(() -> {
      java.util.List<String> texts = Ui.texts(again.getWindow().getDecorView());
      int row = texts.indexOf("Chloe Hughes (NV27020)");
      return row >= 0 && row + 2 < texts.size() && texts.get(row + 1).equals("Status") && texts.get(row + 2).equals("Cleared");
    });
  }

  /** Run after the clearing test: back on the list, another row opens its own screening; Next on the last says so. */
  @Test public void backOnTheListAnotherRowOpensItsScreening() throws Exception {
    Activity activity = openDetail();
    android.view.View root = activity.getWindow().getDecorView();
    activity.onBackPressed();
    // Back on the list the school is selected again and the list reloads: a user taps once the spinner stops.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = find(root, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    Ui.waitUntil(() -> !refresh.isRefreshing() && Ui.text(root, "Emma Gallagher (NV28021)") != null);
    // The reload empties the local table the detail reads and refills it once the backend answers; the rows
    // shown meanwhile are the cached page and no spinner shows, so wait for the refill before the tap.
    Ui.waitUntil(() -> {
      try (android.database.Cursor rows = com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase.Companion
          .getInstance(activity).getOpenHelper().getReadableDatabase().query("SELECT count(*) FROM screening_entries")) {
        return rows.moveToFirst() && rows.getInt(0) == 3;
      }
    });
    Ui.click(Ui.text(root, "Emma Gallagher (NV28021)"));
    Ui.waitUntil(() -> Ui.text(root, "ID: NV28021") != null);
    // Emma's is the last of yesterday's three student screenings.
    Ui.click(Ui.text(root, "Next"));
    Ui.waitUntil(() -> "No more data".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
  }
}
