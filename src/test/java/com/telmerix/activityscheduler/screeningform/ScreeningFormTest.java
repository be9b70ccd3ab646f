package com.telmerix.activityscheduler.screeningform;

import android.app.Dialog;
import android.widget.TextView;
import androidx.navigation.Navigation;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The daily form as staff signed in with the app's token (as HealthSignInTest). */
@RunWith(RobolectricTestRunner.class)
public class ScreeningFormTest {
  private FormActivity open() throws Exception {
    ScreeningAdmin.participant("jwalker", "Northview#2024", "jwalker@northview.example", "Janet", "Walker", "staff");
    FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Save") != null
        || Ui.text(activity.getWindow().getDecorView(), "You've already submitted your screening for today") != null);
    return activity;
  }

  @Test public void staffPicksATemperatureSubmitsAndTheFormShowsTodaysEntry() throws Exception {
    FormActivity activity = open();
    android.view.View screen = activity.getWindow().getDecorView();
    // the school's questions, the temperature required and not set yet
    assertNotNull(Ui.text(screen, "In the last 24 hours, have you had vomiting or diarrhea?"));
    assertNotNull(Ui.text(screen, "Not set"));
    Ui.click(Ui.text(screen, "Save"));
    Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("Please fill in required field(s)", ShadowToast.getTextOfLatestToast());

    Ui.click(Ui.text(screen, "What is your temperature today?"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog picker = ShadowDialog.getLatestDialog();
    // the user types the reading and taps Done
    app.databinding.TempPickerBinding pick = androidx.databinding.DataBindingUtil.getBinding(
        ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0));
    pick.tempInput.setText("98.6");
    Ui.click(pick.confirmButton);
    Ui.waitUntil(() -> Ui.text(screen, "98.6") != null);
    Ui.click(Ui.text(screen, "Save"));
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog() != null);
    assertEquals("Would you like to set a daily reminder (Mon - Fri)?",
        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    // Yes arms the Mon - Fri reminder: on a Monday the alarm shows it
    Ui.click(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
    android.app.PendingIntent alarm = org.robolectric.Shadows.shadowOf((android.app.AlarmManager)
        activity.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;
    org.joda.time.DateTimeUtils.setCurrentMillisFixed(new org.joda.time.LocalDate(2026, 12, 14).toDate().getTime());
    try {
      new com.telmerix.activityscheduler.dashboard.health_screening.notification.AlarmReceiver().onReceive(
          activity, org.robolectric.Shadows.shadowOf(alarm).getSavedIntent());
    } finally {
      org.joda.time.DateTimeUtils.setCurrentMillisSystem();
    }
    assertNotNull(org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
        activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(889));

    // the stub stored the entry: the form opened again shows today's status instead of the questions
    FormActivity again = Robolectric.buildActivity(FormActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(again.getWindow().getDecorView(), "You've already submitted your screening for today") != null);
  }
}
