package com.telmerix.activityscheduler.messagesettings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDetailFragment;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reports lists the broadcasts of the last seven days; searching an activity name narrows it; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageReportTest {

  private static SearchView searchView(View root) {
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      SearchView found = searchView(((ViewGroup) root).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return root instanceof SearchView && root.isShown() ? (SearchView) root : null;
  }

  @Test public void broadcastReportListsTheWeekSearchesAndOpensTheDetail() throws Exception {
    Activity activity = MessageCenterUser.open("jwalker", "Northview#2024", false);
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Direct Message") != null);
    shadowOf(activity).clickMenuItem(R.id.reports);
    String home = "Student section gates open at 6:15 PM. Clear bags only.";
    String volleyball = "Bring both home and away jerseys to Thursday's match.";
    Ui.waitUntil(() -> Ui.text(screen, home) != null && Ui.text(screen, volleyball) != null);
    searchView(screen).setQuery("football", false);
    Ui.waitUntil(() -> Ui.text(screen, volleyball) == null);
    Ui.click(Ui.text(screen, home));
    Ui.waitUntil(() -> MessageSubscriptionsTest.shown(activity) instanceof MessageDetailFragment);
    Ui.waitUntil(() -> Ui.text(screen, home) != null);
    assertNull(searchView(screen));
  }
}
