package com.telmerix.activityscheduler.calendarfilter;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.dao.PresetItem;
import app.dao.PresetSchedule;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.model.Repository;
import com.telmerix.activityscheduler.testsupport.PublicView;
import com.telmerix.activityscheduler.testsupport.Ui;
import avatar.letter.ViewModelFactoryProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Presets of the team filter: save the current choice under a name, apply, rename, delete with undo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PresetTest {
  private DashboardActivity activity;

  @Before public void openCalendar() throws Exception {
    activity = PublicView.open("101", "1001", "Northview High School");
    Ui.click(Ui.text(screen(), "Calendar"));
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment);
  }

  private View screen() {
    return activity.getWindow().getDecorView();
  }

  private void tap(View root, String text) throws Exception {
    Ui.waitUntil(() -> Ui.text(root, text) != null);
    Ui.click(Ui.text(root, text));
  }

  /** From the calendar: opens the team list and ticks the teams. */
  private void pickTeams(String... teams) throws Exception {
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment);
    Ui.click(activity.findViewById(R.id.activity_button));
    for (String team : teams) {
      tap(screen(), team);
    }
  }

  /** Types the name into the dialog shown and presses Save. */
  private void name(String name) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText edit = dialog.findViewById(R.id.name_edit);
    edit.setText(name);
    Ui.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
  }

  private void savePreset(String name, String... teams) throws Exception {
    pickTeams(teams);
    tap(screen(), "New preset");
    name(name);
  }

  private Dialog openPresets() throws Exception {
    tap(screen(), "Presets");
    return ShadowDialog.getLatestDialog();
  }

  private List<PresetSchedule> saved() {
    Repository repository = ViewModelFactoryProvider.createRepository(activity);
    return repository.getSavedSchedules();
  }

  @Test public void savedPresetIsAppliedToTheTeamList() throws Exception {
    savePreset("Hoops", "Basketball Boys Varsity", "Basketball Girls Varsity");
    // saving goes back to the calendar; the preset is stored for this school
    Ui.waitUntil(() -> PublicView.shown(activity) instanceof CalendarFragment);
    assertEquals("Hoops", saved().get(0).getPresetName());
    List<String> agls = new ArrayList<>();
    for (PresetItem item : saved().get(0).getSchedules()) {
      agls.add(item.getScheduleAgl());
    }
    assertEquals(Arrays.asList("11_1_1", "11_2_1"), agls);

    pickTeams("Soccer Boys Varsity");
    Dialog sheet = openPresets();
    tap(sheet.getWindow().getDecorView(), "Hoops");
    // the preset's teams replace the ones ticked
    Ui.waitUntil(() -> Ui.text(screen(), "2 selected") != null);
    SelectActivitiesFragment teams = (SelectActivitiesFragment) PublicView.shown(activity);
    SelectActivitiesFragment.ScheduleAdapter rows = (SelectActivitiesFragment.ScheduleAdapter) teams.binding.resultList.getAdapter();
    assertEquals(Boolean.TRUE, rows.checkedIds.get("11_1_1"));
    assertEquals(Boolean.TRUE, rows.checkedIds.get("11_2_1"));
    assertNull(rows.checkedIds.get("12_1_1"));
  }

  @Test public void presetIsRenamedAndDeletedWithUndo() throws Exception {
    savePreset("Hoops", "Basketball Boys Varsity");
    pickTeams("Soccer Boys Varsity");
    Dialog sheet = openPresets();
    View sheetView = sheet.getWindow().getDecorView();
    Ui.click(sheet.findViewById(R.id.edit_button));
    AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Hoops", ((EditText) rename.findViewById(R.id.name_edit)).getText().toString());
    assertFalse(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    name("Winter hoops");
    Ui.waitUntil(() -> Ui.text(sheetView, "Winter hoops") != null);
    assertEquals("Winter hoops", saved().get(0).getPresetName());

    RecyclerView list = sheet.findViewById(R.id.recycler_view);
    swipeLeft(list);
    Ui.waitUntil(() -> Ui.text(sheetView, "Item deleted") != null);
    assertEquals(0, list.getAdapter().getItemCount());
    tap(sheetView, "Undo");
    Ui.waitUntil(() -> Ui.text(sheetView, "Winter hoops") != null);
    assertEquals(1, saved().size());
    // deleted for good once the snackbar times out
    swipeLeft(list);
    Ui.waitUntil(() -> Ui.text(sheetView, "Item deleted") != null);
    Ui.waitUntil(() -> saved().isEmpty());
  }

  @Test public void atMostThreePresets() throws Exception {
    savePreset("One", "Soccer Boys Varsity");
    savePreset("Two", "Drama Club");
    savePreset("Three", "Marching Band");
    pickTeams("Football Boys JV");
    tap(screen(), "New preset");
    Ui.waitUntil(() -> Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
        "You have reached the limit of saved presets. Delete one to add another.") != null);
    assertEquals(3, saved().size());
  }

  /** A finger drags the first row of the list to the left. */
  private static void swipeLeft(RecyclerView list) {
    View row = list.getChildAt(0);
    long time = SystemClock.uptimeMillis();
    float x = row.getWidth() * 0.8f;
    float y = row.getTop() + row.getHeight() / 2f;
    list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int step = 1; step <= 10; step++) {
      list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
          x - step * row.getWidth() * 0.08f, y, 0));
    }
    list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
  }
}
