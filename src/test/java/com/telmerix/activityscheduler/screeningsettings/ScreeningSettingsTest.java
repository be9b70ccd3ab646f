package com.telmerix.activityscheduler.screeningsettings;

import android.app.Activity;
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

/** G11 screening settings and custom questions (ScreeningSettingsActivity). */
@RunWith(RobolectricTestRunner.class)
public class ScreeningSettingsTest {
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

  @Test public void adminOpensSettingsAndSeesTheSchoolsQuestions() throws Exception {
    signIn();
    Activity activity = Robolectric.buildActivity(ScreeningSettingsActivity.class).setup().get();
    try {
      Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("Include staff"));
      androidx.preference.PreferenceFragmentCompat header = (androidx.preference.PreferenceFragmentCompat)
          ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(com.telmerix.activityscheduler.R.id.settings);
      header.findPreference("manage_questions").performClick();
      String question = "Do you feel well enough to take part in school and activities today?";
      Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains(question));
    } finally {
      System.out.println("TEXTS " + Ui.texts(activity.getWindow().getDecorView()));
    }
  }
}
