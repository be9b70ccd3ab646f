package com.telmerix.activityscheduler.screeningreminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.TimePicker;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.data.PrefsStore;
import app.databinding.CardListBinding;
import app.prefs.SetupSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.dashboard.health_screening.notification.AlarmReceiver;
import com.telmerix.activityscheduler.dashboard.health_screening.notification.DeviceBootReceiver;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.Ui;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent signed in at Northview sets the daily reminder on his profile screen. */
@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {
  private static final String ALARM = "com.telmerix.DailyHealthScreeningAlarmReceiver";

  private static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  private static CompoundButton openReminderSwitch() throws Exception {
    Device.boot();
    Backend.start();
    SetupSettings setup = new SetupSettings(app());
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.setSchoolName("Northview High School");
    setup.commit2();
    FirebaseAuth.getInstance().signInForStandIn("greg.farrell@mail.example");
    FormActivity activity = Robolectric.buildActivity(FormActivity.class,
        new Intent(app(), FormActivity.class)).setup().get();
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Sophia Lambert") != null);
    shadowOf(activity).clickMenuItem(R.id.profileFragment);
    Ui.waitUntil(() -> Ui.text(activity.getWindow().getDecorView(), "Manage profiles") != null);
    Fragment profile = shown(activity);
    return DataBindingUtil.<CardListBinding>getBinding(profile.requireView()).switchView;
  }

  private static Fragment shown(FormActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.health_screening_form_nav_host_fragment)
        .getChildFragmentManager().getPrimaryNavigationFragment();
  }

  private static AlarmManager alarms() {
    return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
  }

  private static boolean bootReceiverEnabled() {
    return app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), DeviceBootReceiver.class))
        == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
  }

  private static final int[] DAYS = {R.id.toggle_mon, R.id.toggle_tue, R.id.toggle_wed, R.id.toggle_thu,
      R.id.toggle_fri, R.id.toggle_sat, R.id.toggle_sun};

  /** Checks the switch; in the dialog that opens picks the time and the days (1 = Monday) and presses the button. */
  private static AlertDialog setReminder(CompoundButton reminder, int button, int hour, int minute, int... days)
      throws Exception {
    reminder.setChecked(true);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Set reminder time"));
    TimePicker picker = dialog.findViewById(R.id.time_picker);
    picker.setHour(hour);
    picker.setMinute(minute);
    for (int id : DAYS) {
      ((ToggleButton) dialog.findViewById(id)).setChecked(false);
    }
    for (int day : days) {
      ((ToggleButton) dialog.findViewById(DAYS[day - 1])).setChecked(true);
    }
    Ui.click(dialog.getButton(button));
    Ui.waitUntil(() -> !dialog.isShowing());
    return dialog;
  }

  @Test public void settingTheTimeAndDaysArmsTheAlarmWhichRemindsAndOpensTheForm() throws Exception {
    CompoundButton reminder = openReminderSwitch();
    setReminder(reminder, DialogInterface.BUTTON_POSITIVE, 18, 30, 1, 2, 3, 4, 5, 6, 7);

    PrefsStore prefs = new PrefsStore(app());
    assertEquals(18, prefs.getReminderHour(7));
    assertEquals(30, prefs.getReminderMinute(0));
    assertEquals("1,2,3,4,5,6,7", prefs.prefs.getString("reminder_days", ""));
    assertTrue(prefs.prefs.getBoolean("reminder", false));
    assertTrue(bootReceiverEnabled());
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(alarm.getTriggerAtMs());
    assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
    assertEquals(30, at.get(Calendar.MINUTE));

    // after a reboot the alarms are gone; the boot receiver re-arms the reminder
    alarms().cancel(alarm.operation);
    assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    new DeviceBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertEquals(alarm.getTriggerAtMs() / 60000, shadowOf(alarms()).getNextScheduledAlarm().getTriggerAtMs() / 60000);

    // at the set time the alarm's broadcast shows the reminder, which opens the form
    Intent fired = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(ALARM, fired.getAction());
    new AlarmReceiver().onReceive(app(), fired);
    NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    Notification shown = shadowOf(notifications).getNotification(889);
    assertEquals("Daily screening reminder", shadowOf(shown).getContentTitle().toString());
    Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(FormActivity.class.getName(), opens.getComponent().getClassName());
  }

  @Test public void cancellingTheDialogLeavesTheReminderOffAndArmsNothing() throws Exception {
    CompoundButton reminder = openReminderSwitch();
    setReminder(reminder, DialogInterface.BUTTON_NEGATIVE, 18, 30, 1, 2, 3, 4, 5, 6, 7);
    Ui.waitUntil(() -> !reminder.isChecked());
    assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    assertFalse(bootReceiverEnabled());
    assertFalse(new PrefsStore(app()).prefs.getBoolean("reminder", false));
  }

  @Test public void switchingTheReminderOffCancelsTheAlarmAndTheBootReceiver() throws Exception {
    CompoundButton reminder = openReminderSwitch();
    setReminder(reminder, DialogInterface.BUTTON_POSITIVE, 7, 15, 1, 2, 3, 4, 5);
    assertTrue(bootReceiverEnabled());
    reminder.setChecked(false);
    assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    assertFalse(bootReceiverEnabled());
    assertFalse(new PrefsStore(app()).prefs.getBoolean("reminder", true));
  }

  @Test public void onADayNotChosenTheAlarmReArmsButShowsNoReminder() throws Exception {
    CompoundButton reminder = openReminderSwitch();
    int today = new org.joda.time.LocalDate().getDayOfWeek();
    setReminder(reminder, DialogInterface.BUTTON_POSITIVE, 6, 0, today % 7 + 1);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
    alarms().cancel(alarm.operation);
    new AlarmReceiver().onReceive(app(), shadowOf(alarm.operation).getSavedIntent());
    assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
    NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    assertNull(shadowOf(notifications).getNotification(889));
  }

  @Test public void withNoDaysStoredTheDialogOffersMondayToFriday() throws Exception {
    CompoundButton reminder = openReminderSwitch();
    reminder.setChecked(true);
    Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    for (int day = 1; day <= 7; day++) {
      assertEquals(day <= 5, ((ToggleButton) ShadowDialog.getLatestDialog().findViewById(DAYS[day - 1])).isChecked());
    }
  }
}
