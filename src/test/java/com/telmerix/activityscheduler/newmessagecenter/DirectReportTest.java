package com.telmerix.activityscheduler.newmessagecenter;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coach bwright, whom no other test signs in to the message center. The Direct tab's Reports (admin mode) lists
 * the seeded direct message 9006 (Greg Farrell to bwright) and opens it read-only. With no subscription the
 * message center opens the subscribe screen by itself (messageSubs), every activity checked; Save subscribes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectReportTest {
  private static final String NOTE = "Nora has a doctor's note and will sit out Thursday's shootaround.";
  private static final String[] TEAMS = {"10-1-1", "10-1-2", "11-1-1", "11-2-1", "13-2-1", "14-3-1", "12-1-1", "30-3-0", "31-3-0"};

  private static Fragment shown(Activity activity) {
    List<Fragment> shown = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getFragments();
    return shown.isEmpty() ? null : shown.get(shown.size() - 1);
  }

  private static View directPage(Activity activity) {
    for (Fragment page : shown(activity).getChildFragmentManager().getFragments()) {
      if (page instanceof DirectMessageListFragment && Ui.text(page.getView(), "Reports") != null) {
        return page.getView();
      }
    }
    return null;
  }

  /** Sets bwright's subscriptions in the stub, as his app elsewhere would: the first n of TEAMS on, the rest off. */
  private static String subscribe(int n) throws Exception {
    Device.boot();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "bwright", "mob_password", "Hoops#2024").getAsJsonObject().get("mob_token_login").getAsString();
    StringBuilder list = new StringBuilder("[");
    for (int i = 0; i < TEAMS.length; i++) {
      list.append(i == 0 ? "" : ",").append("{\"mob_agl\":\"").append(TEAMS[i]).append("\",\"mob_action\":\"")
          .append(i < n ? "subscribed" : "unsubscribed").append("\"}");
    }
    Backend.callAs(token, "mobNewMCSaveActivitySubscriber", "mob_activities", list.append("]").toString());
    return token;
  }

  @Test public void directReportShowsTheSeededMessageAndOpensItReadOnly() throws Exception {
    subscribe(1);
    Activity activity = MessageCenterUser.open("bwright", "Hoops#2024", true);
    View screen = activity.getWindow().getDecorView();
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    Ui.waitUntil(() -> tabs.getTabCount() > 1);
    tabs.getTabAt(1).select();
    Ui.waitUntil(() -> directPage(activity) != null);
    Ui.click(Ui.text(directPage(activity), "Reports"));
    Ui.waitUntil(() -> Ui.text(screen, NOTE) != null);
    Ui.click(Ui.text(screen, NOTE));
    Ui.waitUntil(() -> shown(activity) instanceof DirectMessageChatFragment && Ui.text(screen, NOTE) != null);
    assertEquals(View.GONE, screen.findViewById(R.id.type_edit).getVisibility());
  }

  @Test public void withoutSubscriptionsTheSubscribeScreenOpensAndSaveSubscribesEveryActivity() throws Exception {
    String token = subscribe(0);
    Activity activity = MessageCenterUser.open("bwright", "Hoops#2024", false);
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> shown(activity) instanceof SubscriptionListFragment && Ui.text(screen, "9 selected") != null);
    shadowOf(activity).clickMenuItem(R.id.save);
    Ui.waitUntil(() -> shown(activity) instanceof MessageCenterMainFragment);
    assertTrue(Arrays.asList(((MessageCenterMainFragment) shown(activity)).getArgs().getSelectedAgl().split(","))
        .containsAll(Arrays.asList(TEAMS)));
    String synced = Backend.callAs(token, "mobNewMCSyncSubscribedActivity").toString();
    assertEquals(synced, TEAMS.length, synced.split("\"mob_status\":\"subscribed\"", -1).length - 1);
  }
}
