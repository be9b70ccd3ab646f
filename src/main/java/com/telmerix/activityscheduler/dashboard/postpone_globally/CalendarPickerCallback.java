/*
 * Applies the result of the date picker opened by PickDateClickListener to the fragment reached
 * through that listener. Picking a date stops the overlay fade, stores and shows the date, empties
 * the selection and reloads that day; closing stops the fade, re-enables the date button and turns
 * Next back on.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import com.telmerix.activityscheduler.R;

import app.dialog.DateCallback;

import java.util.Date;

public class CalendarPickerCallback implements DateCallback {
    public final PickDateClickListener pickDateListener;

    public CalendarPickerCallback(PickDateClickListener pickDateClickListener) {

        this.pickDateListener = pickDateClickListener;
    }

    @Override
    public void onDatePicked(Date date) {
        // clearAnimation drops the fill-after fade that FadeInRunnable started, so the overlay no
        // longer stays dimmed.
        pickDateListener.fragment.overlay.clearAnimation();
        pickDateListener.fragment.selectedDate.clear();
        pickDateListener.fragment.selectedDate.setTime(date);
        pickDateListener.dateText.setText(PostponeFragment.displayDateFormat.format(pickDateListener.fragment.selectedDate.getTime()));
        // The selection is emptied because its keys are row positions in the previous day's list.
        pickDateListener.fragment.selectedItems.clear();
        pickDateListener.fragment.selectedText.setText(pickDateListener.fragment.getString(R.string.selected_count, pickDateListener.fragment.selectedItems.size()));
        // Same non-silent reload the fragment uses on start; the date is the new day in yyyy-MM-dd
        // form.
        pickDateListener.fragment.new FetchEventsTask(pickDateListener.fragment.session.getGenieId(), pickDateListener.fragment.session.getSchoolId(),pickDateListener.fragment.user.getId(), PostponeFragment.isoDateFormat.format(pickDateListener.fragment.selectedDate.getTime()), false).execute();
    }

    @Override
    public void onClose() {
        pickDateListener.fragment.overlay.clearAnimation();
        pickDateListener.fragment.pickDateButton.setEnabled(true);
        // Set to true without looking at the list, so Next is enabled once the menu is rebuilt
        // below.
        pickDateListener.fragment.hasEvents = true;
        if (pickDateListener.fragment.getActivity() != null && !pickDateListener.fragment.getActivity().isFinishing()) {
            pickDateListener.fragment.getActivity().invalidateOptionsMenu();
        }
    }

}
