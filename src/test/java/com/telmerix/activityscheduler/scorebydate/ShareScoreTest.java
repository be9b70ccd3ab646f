package com.telmerix.activityscheduler.scorebydate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share button of a game in the admin score list sends a JPEG of the score through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShareScoreTest {
  private Activity activity;

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  @Test public void theShareButtonSendsTheScoreImage() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    activity = LegacyAdmin.dashboard("jwalker", "Northview#2024");
    LegacyAdmin.openDrawerEntry(activity, "Scores");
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
