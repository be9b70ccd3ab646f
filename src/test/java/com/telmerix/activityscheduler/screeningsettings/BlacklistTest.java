package com.telmerix.activityscheduler.screeningsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The e-mail blacklist: add through the menu's dialog, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
  private static Activity open() throws Exception {
    Activity activity = Robolectric.buildActivity(ScreeningSettingsActivity.class,
        new Intent().putExtra("manage_blacklist_standalone", true)).setup().get();
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("no.reply.bot@mail.example"));
    return activity;
  }

  /** Swipes the list row showing text to the left, as the list's ItemTouchHelper reports a finished swipe. */
  static void swipeLeft(View root, String text) throws Exception {
    View row = Ui.text(root, text);
    while (!(row.getParent() instanceof RecyclerView)) {
      row = (View) row.getParent();
    }
    RecyclerView list = (RecyclerView) row.getParent();
    java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
    callback.setAccessible(true);
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
            .onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void adminAddsAndDeletesABlockedAddress() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "jwalker", "mob_password", "Northview#2024").getAsJsonObject().get("mob_token_login").getAsString();
    new PrefsStore(RuntimeEnvironment.getApplication()).setApiJwt(token);
    Activity activity = open();
    View root = activity.getWindow().getDecorView();
    String email = "flood.sender@mail.example";
    shadowOf(activity).clickMenuItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(false, dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    ((EditText) dialog.findViewById(R.id.email_edit)).setText("flood.sender");
    assertEquals(false, dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    ((EditText) dialog.findViewById(R.id.email_edit)).setText(email);
    Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    Ui.waitUntil(() -> Ui.texts(root).contains(email));
    assertEquals(true, Ui.texts(open().getWindow().getDecorView()).contains(email));

    swipeLeft(root, email);
    Ui.waitUntil(() -> Ui.texts(root).contains("Item deleted"));
    Ui.waitUntil(() -> !Ui.texts(root).contains("Item deleted"));
    assertEquals(false, Ui.texts(open().getWindow().getDecorView()).contains(email));
  }

  /** Adding an address that is already blocked shows the failure. */
  @Test public void addingABlockedAddressAgainFails() throws Exception {
    com.telmerix.activityscheduler.testsupport.ScreeningAdmin.signIn();
    Activity activity = open();
    shadowOf(activity).clickMenuItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.email_edit)).setText("no.reply.bot@mail.example");
    Ui.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    Ui.waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Failed to add", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }
}
