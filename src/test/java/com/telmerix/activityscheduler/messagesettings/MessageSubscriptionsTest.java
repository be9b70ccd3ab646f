package com.telmerix.activityscheduler.messagesettings;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Subscriptions menu opens the checklist of the school's activities with the user's synced subscriptions
 * checked; a tap toggles an activity, and View opens the messages of the checked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSubscriptionsTest {

  static Fragment shown(Activity activity) {
    java.util.List<Fragment> shown = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getFragments();
    return shown.isEmpty() ? null : shown.get(shown.size() - 1);
  }

  @Test public void checklistTogglesAnActivityAndViewShowsTheMessagesOfTheCheckedOnes() throws Exception {
    Activity activity = MessageCenterUser.open("jwalker", "Northview#2024", false);
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Direct Message") != null);
    shadowOf(activity).clickMenuItem(R.id.filterSubscription);
    Ui.waitUntil(() -> Ui.text(screen, "Football Boys Varsity") != null);
    boolean wasChecked = Ui.text(screen, "0 selected") == null;
    Ui.click(Ui.text(screen, "Football Boys Varsity"));
    assertEquals(wasChecked, Ui.text(screen, "0 selected") != null);
    shadowOf(activity).clickMenuItem(R.id.save);
    Ui.waitUntil(() -> shown(activity) instanceof MessageCenterMainFragment);
    assertEquals(!wasChecked, java.util.Arrays.asList(
        ((MessageCenterMainFragment) shown(activity)).getArgs().getSelectedAgl().split(",")).contains("10-1-1"));
  }
}
