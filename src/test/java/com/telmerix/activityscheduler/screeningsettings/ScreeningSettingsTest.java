package com.telmerix.activityscheduler.screeningsettings;

import android.app.Activity;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screening settings and custom questions (ScreeningSettingsActivity). */
@RunWith(RobolectricTestRunner.class)
public class ScreeningSettingsTest {
  @Test public void adminOpensSettingsAndSeesTheSchoolsQuestions() throws Exception {
    ScreeningAdmin.signIn();
    Activity activity = Robolectric.buildActivity(ScreeningSettingsActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("Include staff"));
    androidx.preference.PreferenceFragmentCompat header = (androidx.preference.PreferenceFragmentCompat)
        ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(com.telmerix.activityscheduler.R.id.settings);
    header.findPreference("manage_questions").performClick();
    String question = "Do you feel well enough to take part in school and activities today?";
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains(question));
  }
}
