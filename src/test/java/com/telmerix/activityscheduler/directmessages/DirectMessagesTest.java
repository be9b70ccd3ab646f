package com.telmerix.activityscheduler.directmessages;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import app.prefs.UserSettings;
import com.google.android.material.tabs.TabLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.MessageCenterUser;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A coach's direct messages: the list of conversations (with its name search), a chat and a reply in it, deleting
 * one's own message by swiping it, and a new chat opened from the contacts (the subscribers of the coach's activities).
 */
@RunWith(RobolectricTestRunner.class)
public class DirectMessagesTest {
  private static Activity current;

  /** Opens the message center's Direct tab for the seeded school as a signed-in coach. */
  private static View openDirect(String user, String password, String userId, boolean adminMode) throws Exception {
    Device.boot();
    // The staff sign-in (legacy login) keeps the user's id, which tells the chat's own bubbles from the partner's.
    new UserSettings(RuntimeEnvironment.getApplication()).editor.putString("userId", userId).commit();
    Activity activity = current = MessageCenterUser.open(user, password, adminMode);
    View screen = activity.getWindow().getDecorView();
    TabLayout tabs = activity.findViewById(R.id.tab_layout);
    Ui.waitUntil(() -> tabs.getTabCount() > 1);
    tabs.getTabAt(1).select();
    return screen;
  }

  @Test public void chatShowsTheConversationAndAReplyJoinsIt() throws Exception {
    View screen = openDirect("tmiller", "Eagles!2024", "502", false);
    Ui.waitUntil(() -> Ui.text(screen, "Julie Tucker") != null);
    Ui.click(Ui.text(screen, "Julie Tucker"));
    Ui.waitUntil(() -> screen.findViewById(R.id.type_edit) != null
        && Ui.texts(screen).toString().contains("catch up on film"));
    String reply = "See you Wednesday " + System.nanoTime();
    ((EditText) screen.findViewById(R.id.type_edit)).setText(reply);
    Ui.click(screen.findViewById(R.id.submit_button));
    Ui.waitUntil(() -> Ui.text(screen, reply) != null);
    swipeLeft(screen, Ui.text(screen, reply));
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertNotNull(Ui.text(dialog.getWindow().getDecorView(), "Delete message"));
    Ui.click(dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL));
    Ui.waitUntil(() -> "Message deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
    Ui.waitUntil(() -> Ui.text(screen, reply) == null);
    // The store keeps the deletion: the chat read again from the list shows the conversation without it.
    ((androidx.activity.ComponentActivity) current).getOnBackPressedDispatcher().onBackPressed();
    Ui.waitUntil(() -> Ui.text(screen, "Julie Tucker") != null);
    Ui.click(Ui.text(screen, "Julie Tucker"));
    Ui.waitUntil(() -> screen.findViewById(R.id.type_edit) != null && Ui.texts(screen).toString().contains("catch up on film"));
    assertEquals(null, Ui.text(screen, reply));
  }

  @Test public void searchKeepsOnlyTheConversationsWithTheNameTyped() throws Exception {
    View screen = openDirect("tmiller", "Eagles!2024", "502", false);
    Ui.waitUntil(() -> Ui.text(screen, "Julie Tucker") != null);
    androidx.appcompat.widget.SearchView search = screen.findViewById(R.id.search_bar);
    search.setQuery("tucker", false);
    Ui.waitUntil(() -> Ui.text(screen, "Julie Tucker") != null);
    search.setQuery("Nobody Here", false);
    Ui.waitUntil(() -> Ui.text(screen, "Julie Tucker") == null && Ui.text(screen, "No message") != null);
  }

  /** Swipes a chat bubble from its middle leftwards across the screen, as a finger does. */
  private static void swipeLeft(View root, View bubble) {
    int[] at = new int[2];
    bubble.getLocationOnScreen(at);
    float x = at[0] + bubble.getWidth() / 2f;
    float y = at[1] + bubble.getHeight() / 2f;
    long t = android.os.SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) {
      root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
    }
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 0, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void aContactOpensANewChatAndTheFirstMessageStartsIt() throws Exception {
    View screen = openDirect("tmiller", "Eagles!2024", "502", true);
    Ui.waitUntil(() -> Ui.text(screen, "New message") != null);
    Ui.click(Ui.text(screen, "New message"));
    Ui.waitUntil(() -> Ui.text(screen, "Janet Walker") != null);
    assertNotNull(Ui.text(screen, "Julie Tucker"));
    Ui.click(Ui.text(screen, "Janet Walker"));
    Ui.waitUntil(() -> screen.findViewById(R.id.type_edit) != null);
    assertNotNull(Ui.text(screen, "Janet Walker"));
    String text = "Bus list for Friday? " + System.nanoTime();
    ((EditText) screen.findViewById(R.id.type_edit)).setText(text);
    Ui.click(screen.findViewById(R.id.submit_button));
    Ui.waitUntil(() -> Ui.text(screen, text) != null);
  }
}
