package com.telmerix.activityscheduler.screeningreport;


import android.app.Activity;
import android.content.Intent;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The e-mail blacklist (ScreeningSettingsActivity, opened on the blacklist). */
@RunWith(RobolectricTestRunner.class)
public class ScreeningReportTest {
  @Test public void adminSeesTheSchoolsBlacklist() throws Exception {
    ScreeningAdmin.signIn();
    Activity activity = Robolectric.buildActivity(ScreeningSettingsActivity.class,
        new Intent().putExtra("manage_blacklist_standalone", true)).setup().get();
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("no.reply.bot@mail.example"));
  }
}
