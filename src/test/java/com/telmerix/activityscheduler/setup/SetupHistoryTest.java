package com.telmerix.activityscheduler.setup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.prefs.SetupSettings;
import app.setup2.HistoryDatabaseHelper;
import avatar.letter.ViewModelFactoryProvider;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.setup.SetupActivity;
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryActivity;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The setup history (newpv SetupHistoryActivity): the schools used before, to switch to or delete. */
@RunWith(RobolectricTestRunner.class)
public class SetupHistoryTest {
  private Context app;
  private HistoryDatabaseHelper history;
  private Activity activity;

  @Before public void openHistory() throws Exception {
    Device.boot();
    app = RuntimeEnvironment.getApplication();
    history = new HistoryDatabaseHelper(app);
    history.insert("MI", "Michigan", "101", "Lakeshore Athletic Conference", "1001", "Northview High School",
        true, true, "https://admin.scheduler.example/login/101/1001");
    history.insert("OH", "Ohio", "201", "Buckeye River Conference", "2001", "Fairview High School",
        false, true, "https://admin.scheduler.example/login/201/2001");
    SetupSettings setup = new SetupSettings(app);
    setup.setStateId("MI");
    setup.setGenieId("101");
    setup.setSchoolId("1001");
    setup.commit2();
    app.getSharedPreferences("prefNewMCSettings", 0).edit().putString("kept", "x").commit();
    activity = Robolectric.buildActivity(SetupHistoryActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(screen(), "Fairview High School") != null);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  /** Drags the row showing text from its right edge to the left edge, as a finger does. */
  private void swipeLeft(String text) {
    View row = (View) Ui.text(screen(), text).getParent().getParent();
    int[] at = new int[2];
    row.getLocationOnScreen(at);
    float y = at[1] + row.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    float[] xs = {at[0] + row.getWidth() - 10, at[0] + row.getWidth() - 60, at[0] + row.getWidth() / 2f, at[0] + 10};
    for (int i = 0; i < xs.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100L * i, action, xs[i], y, 0));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void pickingASchoolSwitchesToIt() throws Exception {
    assertEquals("[Northview High School, Lakeshore Athletic Conference, Michigan, Fairview High School, "
        + "Buckeye River Conference, Ohio, Choose another school]", Ui.texts(screen()).subList(0, 7).toString());
    Ui.click(Ui.text(screen(), "Fairview High School"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    SetupSettings setup = new SetupSettings(app);
    assertEquals("OH Ohio 201 Buckeye River Conference 2001 Fairview High School false true "
        + "https://admin.scheduler.example/login/201/2001", setup.getStateId() + " " + setup.getStateName() + " "
        + setup.getGenieId() + " " + setup.getConfName() + " " + setup.getSchoolId() + " " + setup.getSchoolName()
        + " " + setup.getShowScore() + " " + setup.getShowRoster() + " " + setup.getAdminUrl());
    assertTrue(app.getSharedPreferences("prefNewMCSettings", 0).getAll().isEmpty());
    assertTrue(activity.isFinishing());
  }

  private long cachedEvents() {
    try (android.database.Cursor count = ViewModelFactoryProvider.createRepository(app).getPvDatabase()
        .getOpenHelper().getReadableDatabase().query("SELECT count(*) FROM calendar_events")) {
      count.moveToFirst();
      return count.getLong(0);
    }
  }

  @Test public void pickingASchoolDropsTheOldSchoolsCalendarCache() throws Exception {
    DashboardActivity northview = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    Ui.waitUntil(() -> Ui.text(northview.getWindow().getDecorView(), "Calendar") != null);
    Ui.click(Ui.text(northview.getWindow().getDecorView(), "Calendar"));
    Ui.waitUntil(() -> PublicView.shown(northview) instanceof CalendarFragment && cachedEvents() > 0);
    Ui.click(Ui.text(screen(), "Fairview High School"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    // else the week view of the new school shows the old school's events too
    assertEquals(0, cachedEvents());
  }

  @Test public void swipingAnOldSchoolDeletesItOnceConfirmed() throws Exception {
    // the current school can't be swiped away
    swipeLeft("Northview High School");
    assertNull(ShadowDialog.getLatestDialog());
    swipeLeft("Fairview High School");
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Are you sure you want to delete this?",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Ui.waitUntil(() -> !dialog.isShowing());
    assertTrue(history.contains("OH", "201", "2001"));
    swipeLeft("Fairview High School");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Ui.waitUntil(() -> Ui.text(screen(), "Fairview High School") == null);
    assertFalse(history.contains("OH", "201", "2001"));
    assertTrue(history.contains("MI", "101", "1001"));
  }

  @Test public void newStartsTheSetupAgain() throws Exception {
    Ui.click(Ui.text(screen(), "Choose another school"));
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
  }
}
