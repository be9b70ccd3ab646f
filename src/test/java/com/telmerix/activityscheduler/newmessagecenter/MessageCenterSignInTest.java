package com.telmerix.activityscheduler.newmessagecenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import app.prefs.SetupSettings;
import com.firebase.ui.auth.KickoffActivity;
import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.ShadowFirebaseMessaging;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message center opens with no app token, so the sign-in stand-in starts; the user signs in, its id token is
 * exchanged with the backend for the app's token, this device is registered with its push token, the subscriptions
 * load and the Group and Direct tabs show, the Direct tab with the count of unread direct messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterSignInTest {

  /** Opens the message center for the seeded school, signs email in through the sign-in screen it starts, waits for the first load. */
  static Activity signIn(String email) throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
    Activity activity = controller.get();
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(KickoffActivity.class.getName(), request.getComponent().getClassName());
    Activity kickoff = Robolectric.buildActivity(KickoffActivity.class, request).setup().get();
    ((EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) kickoff.findViewById(android.R.id.content))
        .getChildAt(0)).getChildAt(0)).setText(email);
    Ui.click(Ui.text(kickoff.getWindow().getDecorView(), "Sign in"));
    Ui.waitUntil(kickoff::isFinishing);
    shadowOf(activity).receiveResult(request, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
    Ui.waitUntil(() -> !main(activity).getFirstLoad());
    return activity;
  }

  static MessageCenterMainFragment main(Activity activity) {
    return (MessageCenterMainFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)
        .getChildFragmentManager().getPrimaryNavigationFragment();
  }

  @Test public void signsInRegistersTheDeviceAndShowsTheTabsWithTheDirectBadge() throws Exception {
    ShadowFirebaseMessaging.token = "fcm-robolectric-f1";
    Activity activity = signIn("julie.tucker@mail.example");
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    tabs.getTabAt(1).select();
    MessageCenterMainFragment main = main(activity);
    Ui.waitUntil(() -> main.getViewModel().getUnreadCount().getValue() != null);
    assertEquals("Group Message", tabs.getTabAt(0).getText().toString());
    assertEquals("Direct Message", tabs.getTabAt(1).getText().toString());
    // The seeded coach's reply is unread unless another test opened the chat since: the badge shows the count, or none.
    int unread = main.getViewModel().getUnreadCount().getValue();
    assertEquals(unread, tabs.getTabAt(1).getBadge() == null ? 0 : tabs.getTabAt(1).getBadge().getNumber());
    // The device, registered with its push token, is kept by the id the backend gave it.
    assertNotEquals(0L, main.getViewModel().getRepository().getPrefs().getPreferences()
        .getLong("message_center_device_id", 0L));
  }

  @Test public void backingOutOfSignInLeavesTheListsInError() throws Exception {
    Device.boot();
    Activity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    Activity kickoff = Robolectric.buildActivity(KickoffActivity.class, request).setup().get();
    kickoff.onBackPressed();
    shadowOf(activity).receiveResult(request, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("User cancelled", main(activity).getViewModel().getErrorMessage().getValue());
    assertEquals(DataLoadState.Error, main(activity).getViewModel().getSubscriptionLoadState().getValue());
  }
}
