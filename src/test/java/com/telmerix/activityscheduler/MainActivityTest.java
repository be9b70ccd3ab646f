package com.telmerix.activityscheduler;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.telmerix.activityscheduler.testsupport.Device;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /** A1: the launcher runs its gates; the licence stand-in refuses, so the app stops at the refusal dialog. */
  @Test public void launchStopsAtTheLicenceRefusal() throws Exception {
    Device.boot();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Robolectric.buildActivity(MainActivity.class, launch).setup();
    for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView message = dialog.findViewById(R.id.common_alert_dialog_msg);
    assertEquals("This application is not licensed. Please purchase it from Play Store.",
        message.getText().toString());
  }
}
