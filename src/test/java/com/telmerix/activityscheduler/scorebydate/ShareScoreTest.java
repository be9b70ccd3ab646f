package com.telmerix.activityscheduler.scorebydate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.LoginActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E11: the share button of a game in the admin score list sends a JPEG of the score through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShareScoreTest {
  private Activity activity;

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  @Test public void theShareButtonSendsTheScoreImage() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((TextView) activity.findViewById(R.id.activity_login_username)).setText("jwalker");
    ((TextView) activity.findViewById(R.id.activity_login_password)).setText("Northview#2024");
    Ui.click(Ui.text(screen(), "Login"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    activity = Robolectric.buildActivity(DashboardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> Ui.text(screen(), "Schedules") != null);
    android.widget.ExpandableListView menu = activity.findViewById(R.id.list);
    for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) menu.expandGroup(i);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Ui.tapRow(screen(), "Scores");
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
    Ui.waitUntil(() -> screen().findViewById(R.id.share_score) != null && screen().findViewById(R.id.share_score).isShown());

    Ui.click(screen().findViewById(R.id.share_score));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // the image is a JPEG in the app's images folder, handed on as the FileProvider's content uri for that file
    Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
    java.io.File file = new java.io.File(activity.getExternalFilesDir("images"), image.getLastPathSegment());
    assertEquals(image, androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
    assertEquals(512, BitmapFactory.decodeFile(file.getPath()).getWidth());
  }
}
