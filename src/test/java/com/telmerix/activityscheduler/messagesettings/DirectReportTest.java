package com.telmerix.activityscheduler.messagesettings;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import app.form.DateSelectionListener;
import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** F7: the Direct tab's Reports (shown in admin mode) lists the week's direct messages and opens one read-only; the picked range reloads it. */
@RunWith(RobolectricTestRunner.class)
public class DirectReportTest {
  private static final String DENTIST = "Evan will miss Tuesday's practice for a dentist appointment.";

  /** The Direct tab's page (the Broadcast page beside it has a Reports button of its own). */
  private static View direct(Activity activity) {
    for (Fragment page : MessageSubscriptionsTest.shown(activity).getChildFragmentManager().getFragments()) {
      if (page instanceof DirectMessageListFragment) {
        return page.getView();
      }
    }
    return null;
  }

  private static View openReport(Activity activity) throws Exception {
    View screen = activity.getWindow().getDecorView();
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    Ui.waitUntil(() -> tabs.getTabCount() > 1);
    tabs.getTabAt(1).select();
    Ui.waitUntil(() -> direct(activity) != null && Ui.text(direct(activity), "Reports") != null);
    Ui.click(Ui.text(direct(activity), "Reports"));
    Ui.waitUntil(() -> MessageSubscriptionsTest.shown(activity) instanceof MessageReportFragment);
    return screen;
  }

  @Test public void directReportListsTheWeekAndOpensTheChatReadOnly() throws Exception {
    Activity activity = MessageCenterUser.open("tmiller", "Eagles!2024", true);
    View screen = openReport(activity);
    Ui.waitUntil(() -> Ui.texts(screen).toString().contains("dentist appointment"));
    Ui.click(Ui.text(screen, DENTIST));
    Ui.waitUntil(() -> MessageSubscriptionsTest.shown(activity) instanceof DirectMessageChatFragment);
    Ui.waitUntil(() -> Ui.texts(screen).toString().contains("catch up on film"));
    assertEquals(View.GONE, screen.findViewById(R.id.type_edit).getVisibility());
  }

  @Test public void aPickedRangeWithoutMessagesEmptiesTheReportAndNamesTheRange() throws Exception {
    Activity activity = MessageCenterUser.open("tmiller", "Eagles!2024", true);
    View screen = openReport(activity);
    Ui.waitUntil(() -> Ui.texts(screen).toString().contains("dentist appointment"));
    Fragment report = MessageSubscriptionsTest.shown(activity);
    Ui.click(screen.findViewById(R.id.time_period_button));
    Ui.waitUntil(() -> report.getParentFragmentManager().findFragmentByTag("range-picker") != null);
    LocalDate from = new LocalDate().minusDays(40);
    LocalDate to = new LocalDate().minusDays(30);
    new DateSelectionListener((MessageReportFragment) report).onPositiveButtonClick(new Pair<>(
        from.toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis(), to.toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis()));
    Ui.waitUntil(() -> !Ui.texts(screen).toString().contains("dentist appointment"));
    assertEquals(from.toString("MMM d") + " - " + to.toString("MMM d, yyyy"),
        ((Button) screen.findViewById(R.id.time_period_button)).getText().toString());
  }

  @Test public void searchKeepsTheDirectMessagesOfTheNameTyped() throws Exception {
    Activity activity = MessageCenterUser.open("tmiller", "Eagles!2024", true);
    View screen = openReport(activity);
    Ui.waitUntil(() -> Ui.texts(screen).toString().contains("dentist appointment"));
    SearchView search = ((MessageReportFragment) MessageSubscriptionsTest.shown(activity)).binding.searchView;
    search.setQuery("tucker", false);
    Ui.waitUntil(() -> Ui.texts(screen).toString().contains("dentist appointment"));
    search.setQuery("Nobody Here", false);
    Ui.waitUntil(() -> !Ui.texts(screen).toString().contains("dentist appointment") && Ui.text(screen, "No data") != null);
  }
}
