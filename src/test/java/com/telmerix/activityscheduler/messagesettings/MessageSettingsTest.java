package com.telmerix.activityscheduler.messagesettings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageSettingsFragment;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings screen shows the notification and direct-contact switches and the activities to subscribe to;
 * Save stores them (the next visit shows them); Log out signs the user out and offers to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

  private static View openSettings(Activity activity) throws Exception {
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Direct Message") != null);
    shadowOf(activity).clickMenuItem(R.id.messageSettings);
    Ui.waitUntil(() -> Ui.text(screen, "Football Boys JV") != null);
    return screen;
  }

  /** The on/off state of the preference row titled title. */
  private static boolean checked(View screen, String title) {
    View row = Ui.text(screen, title);
    while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      row = (View) row.getParent();
    }
    return find((ViewGroup) row).isChecked();
  }

  private static Checkable find(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      Checkable found = child instanceof Checkable ? (Checkable) child
          : child instanceof ViewGroup ? find((ViewGroup) child) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test public void saveStoresTheSubscriptionsAndSwitchesAndTheNextVisitShowsThem() throws Exception {
    Activity activity = MessageCenterUser.open("dnguyen", "Golf#2024", false);
    View screen = openSettings(activity);
    boolean jvWasChecked = checked(screen, "Football Boys JV");
    Ui.click(Ui.text(screen, "Football Boys JV"));
    Ui.click(Ui.text(screen, "Push notifications"));
    boolean push = checked(screen, "Push notifications");
    shadowOf(activity).clickMenuItem(R.id.save);
    Ui.waitUntil(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));
    Ui.waitUntil(() -> !(MessageSubscriptionsTest.shown(activity) instanceof MessageSettingsFragment));
    openSettings(activity);
    Ui.waitUntil(() -> checked(screen, "Football Boys JV") != jvWasChecked);
    assertEquals(!jvWasChecked, checked(screen, "Football Boys JV"));
    assertEquals(push, checked(screen, "Push notifications"));
  }

  /** Save with only a switch changed (no activity toggled) still stores it: the next visit shows it. */
  @Test public void saveWithOnlyASwitchChangedStoresIt() throws Exception {
    Activity activity = MessageCenterUser.open("sgarcia", "Volley#77", false);
    View screen = openSettings(activity);
    Ui.click(Ui.text(screen, "Push notifications"));
    boolean push = checked(screen, "Push notifications");
    shadowOf(activity).clickMenuItem(R.id.save);
    Ui.waitUntil(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));
    Ui.waitUntil(() -> !(MessageSubscriptionsTest.shown(activity) instanceof MessageSettingsFragment));
    openSettings(activity);
    assertEquals(push, checked(screen, "Push notifications"));
  }

  /** On a later visit, Save with only direct messages switched off keeps push notifications on. */
  @Test public void saveOnALaterVisitKeepsTheSwitchesShown() throws Exception {
    Activity activity = MessageCenterUser.open("mflores", "Court#2024", false);
    View screen = activity.getWindow().getDecorView();
    // with no subscription the subscribe screen opens by itself; Save subscribes the activities checked
    Ui.waitUntil(() -> MessageSubscriptionsTest.shown(activity) instanceof SubscriptionListFragment
        && Ui.text(screen, "9 selected") != null);
    shadowOf(activity).clickMenuItem(R.id.save);
    openSettings(activity);
    Ui.waitUntil(() -> checked(screen, "Push notifications") && checked(screen, "Allow direct messages"));
    ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
    Ui.waitUntil(() -> !(MessageSubscriptionsTest.shown(activity) instanceof MessageSettingsFragment));
    openSettings(activity);
    Ui.waitUntil(() -> checked(screen, "Push notifications") && checked(screen, "Allow direct messages"));
    Ui.click(Ui.text(screen, "Allow direct messages"));
    shadowOf(activity).clickMenuItem(R.id.save);
    Ui.waitUntil(() -> "Changes saved".equals(ShadowToast.getTextOfLatestToast()));
    Ui.waitUntil(() -> !(MessageSubscriptionsTest.shown(activity) instanceof MessageSettingsFragment));
    openSettings(activity);
    assertTrue(checked(screen, "Push notifications"));
    assertFalse(checked(screen, "Allow direct messages"));
  }

  @Test public void logOutSignsTheUserOut() throws Exception {
    Activity activity = MessageCenterUser.open("kpatel", "Track#2024", false);
    View screen = openSettings(activity);
    shadowOf(activity).clickMenuItem(R.id.logout);
    Ui.waitUntil(() -> Ui.text(screen, "You have signed out") != null);
    assertTrue(new app.data.PrefsStore(activity).getApiJwt() == null || new app.data.PrefsStore(activity).getApiJwt().isEmpty());
  }

  @Test public void staffInAdminModeHaveNoLogOut() throws Exception {
    Activity activity = MessageCenterUser.open("jwalker", "Northview#2024", true);
    openSettings(activity);
    assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.logout).isVisible());
  }
}
