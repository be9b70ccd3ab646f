/*
 * Handles the two outcomes of the date picker. Closing only clears the overlay's dim animation.
 * Picking a date resets the detail editor, stores the date in the fragment's shared Calendar and
 * in preferences, empties the list and starts a full reload for that day.
 */
package app.calendarpicker;

import android.view.View;

import java.util.Date;

import app.dialog.DateCallback;

public class CalendarCallback implements DateCallback {
    public final DatePickerClickListener clickListener;

    public CalendarCallback(DatePickerClickListener outer) {
        this.clickListener = outer;
    }

    @Override
    public void onClose() {
        this.clickListener.overlay.clearAnimation();
    }

    @Override
    public void onDatePicked(Date date) {
        DatePickerClickListener outer = this.clickListener;
        ScoreByDateFragment scoreByDateFragment = outer.fragment;
        scoreByDateFragment.resetEditFragment();
        scoreByDateFragment.selectedDate.clear();
        scoreByDateFragment.selectedDate.setTime(date);
        // commit writes the preference synchronously before the reload below is started.
        scoreByDateFragment.appPrefs.editor.putLong("scoreSelectedDate", date.getTime());
        scoreByDateFragment.appPrefs.editor.commit();
        outer.dateText.setText(outer.fragment.dateFormat.format(date));
        outer.overlay.clearAnimation();
        outer.fragment.listView.setVisibility(View.GONE);
        // With groups emptied, the reload's count is compared against zero held games, so any
        // non-empty day shows the "updated" toast rather than "up to date".
        outer.fragment.groups.clear();
        outer.fragment.adapter.selectedPosition = -1;
        outer.fragment.adapter.notifyDataSetChanged();
        outer.fragment.loadingLayout.showProgress();
        outer.fragment.new GameListTask(false, false).execute(new Void[0]);
    }
}
