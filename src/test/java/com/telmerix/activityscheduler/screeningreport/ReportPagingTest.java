package com.telmerix.activityscheduler.screeningreport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.data.PrefsStore;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The results list pages past its first 30 rows (Fairview's 35 staff screenings of yesterday). */
@RunWith(RobolectricTestRunner.class)
public class ReportPagingTest {
  @Test public void scrollingToTheEndLoadsTheNextPage() throws Exception {
    PrefsStore prefs = ScreeningAdmin.signIn("201", "2001", "Fairview High School", "lbrooks", "Fairview#2024");
    prefs.prefs.edit().putString("filter_date", java.time.LocalDate.now().minusDays(1).toString())
        .putString("filter_type", "staff").apply();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    RecyclerView list = activity.findViewById(com.telmerix.activityscheduler.R.id.recycler_view);
    // Newest first: Staff35 (06:35) heads page 1, Staff01 (06:01) is on page 2.
    Ui.waitUntil(() -> Ui.text(root, "Pat Staff35 (staff)") != null);
    Ui.waitUntil(() -> list.getAdapter().getItemCount() >= 30);
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    Ui.waitUntil(() -> {
      list.scrollToPosition(list.getAdapter().getItemCount() - 1);
      return Ui.text(root, "Pat Staff01 (staff)") != null;
    });
    assertEquals(35, ((app.form.ScreeningDataAdapter) ((androidx.recyclerview.widget.ConcatAdapter) list.getAdapter())
        .getAdapters().get(0)).snapshot().getItems().size());
  }
}
