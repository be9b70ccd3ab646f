package com.telmerix.activityscheduler.screeningreport;


import android.app.Activity;
import android.content.Intent;
import app.data.PrefsStore;
import app.prefs.SetupSettings;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G12 the e-mail blacklist (ScreeningSettingsActivity, opened on the blacklist); G10 (report) still fails, see the J20c report. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningReportTest {
  private static void signIn() throws Exception {
    Device.boot();
    SetupSettings setup = new SetupSettings(RuntimeEnvironment.getApplication());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    String token = Backend.call("mobLoginASMobile", "mob_conf_genie", "101", "mob_school_id", "1001",
        "mob_username", "jwalker", "mob_password", "Northview#2024").getAsJsonObject().get("mob_token_login").getAsString();
    new PrefsStore(RuntimeEnvironment.getApplication()).setApiJwt(token);
  }

  @Test public void adminSeesTheSchoolsBlacklist() throws Exception {
    signIn();
    Activity activity = Robolectric.buildActivity(ScreeningSettingsActivity.class,
        new Intent().putExtra("manage_blacklist_standalone", true)).setup().get();
    try {
      Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("no.reply.bot@mail.example"));
    } finally {
      System.out.println("TEXTS " + Ui.texts(activity.getWindow().getDecorView()));
    }
  }
}
