/*
 * Shows a dialog of date and time pickers, fills them from the start and end timestamps in its
 * arguments, and on OK builds Calendar values from the pickers and passes them to the listener
 * with the picker mode. The picker_mode argument decides which picker groups are made visible. The
 * fiveMinuteIntervals flag chooses the layout and scales minutes on the way through: divided by 5
 * going into a picker and multiplied by 5 coming out. The end checkbox enables or disables the end
 * picker, and on OK that enabled state decides whether an end Calendar is built at all.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.telmerix.activityscheduler.R;

import java.util.Calendar;

public class DateTimePickerDialog extends DialogFragment {

    /**
     * Receives the chosen times; end is null when the end time picker was disabled, and mode
     * repeats the picker_mode argument so one listener can tell which field the dialog was opened
     * for.
     */
    public static interface OnDateTimeSelectedListener {
        void onDateTimeChosen (Calendar start, Calendar end, int mode);
    }

    /**
     * Chooses the custom layout and the minute scaling; the caller sets it before showing, and it
     * is written to the saved state so a recreated dialog keeps the same layout.
     */
    public boolean fiveMinuteIntervals;
    /**
     * Called from the OK button; when null the chosen values are dropped and the dialog just
     * closes.
     */
    public OnDateTimeSelectedListener listener;

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("five_minute_intervals", this.fiveMinuteIntervals);
    }

    @Override
    public Dialog onCreateDialog (final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before inflation, since the layout chosen below depends on it; the current
            // field value is the fallback when the key is absent.
            this.fiveMinuteIntervals = savedInstanceState.getBoolean("five_minute_intervals", this.fiveMinuteIntervals);
        }
        // Initialise the dialog view
        final View dialogView = View.inflate(getActivity(), this.fiveMinuteIntervals
                ? R.layout.dialog_fragment_date_time_picker_custom : R.layout.dialog_fragment_date_time_picker, null);

        Bundle args = getArguments();
        // The arguments bundle must be set before the dialog is created; absent keys read as 0,
        // which gives date mode and no end time.
        final int pickerMode = args.getInt("picker_mode");
        final long startTimeMills = args.getLong("timestamp_start");
        final long endTimeMills = args.getLong("timestamp_end");

        // Extract picker objects and checkboxes
        final DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
        final TimePicker startTimePicker = dialogView.findViewById(R.id.time_picker);
        final TimePicker endTimePicker = dialogView.findViewById(R.id.time_picker_end);
        final CheckBox endTimeCheck = dialogView.findViewById(R.id.check_time_end);
        // Registered before the checkbox is changed below, so that unchecking it for a missing end
        // time also reaches the end picker.
        endTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton compoundButton, boolean isChecked) {
                endTimePicker.setEnabled(isChecked);
            }
        });

        // Set the initial value of pickers from the argument
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(startTimeMills);

        // Initialise the dialog, hides or shows pickers based on picker_mode value
        switch (pickerMode) {

            // for date mode
            case 0:
                (dialogView.findViewById(R.id.choose_date_layout)).setVisibility(View.VISIBLE);
                break;

            // for time mode
            case 1:
                (dialogView.findViewById(R.id.choose_time_start_layout)).setVisibility(View.VISIBLE);
                break;

            // for end time mode
            case 2:
                (dialogView.findViewById(R.id.choose_time_end_layout)).setVisibility(View.VISIBLE);
                break;

            // for date time time mode
            case 3:
                (dialogView.findViewById(R.id.choose_date_layout)).setVisibility(View.VISIBLE);
                (dialogView.findViewById(R.id.choose_time_start_layout)).setVisibility(View.VISIBLE);
                (dialogView.findViewById(R.id.choose_time_end_layout)).setVisibility(View.VISIBLE);
                break;
        }

        datePicker.updateDate(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH));
        startTimePicker.setCurrentHour(calendar.get(calendar.HOUR_OF_DAY));
        // In five-minute mode the picker holds a step index rather than a minute: 37 minutes
        // becomes 37 / 5 = 7, which the OK handler turns back into 7 * 5 = 35.
        startTimePicker.setCurrentMinute(this.fiveMinuteIntervals ? calendar.get(calendar.MINUTE) / 5 : calendar.get(Calendar.MINUTE));
        startTimePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getActivity()));

        // Set the initial value for the second time picker if second timestamp exist
        final Calendar endCalendar = Calendar.getInstance();
        // An end timestamp of 0 means there is no end time. The end picker then starts from the
        // current time held in endCalendar.
        if (endTimeMills == 0L) {
            // If the box was checked, this change runs the listener above and disables the end
            // picker, so OK will pass a null end.
            endTimeCheck.setChecked(false);
        } else {
            endCalendar.clear();
            endCalendar.setTimeInMillis(endTimeMills);
        }

        endTimePicker.setCurrentHour(endCalendar.get(endCalendar.HOUR_OF_DAY));
        endTimePicker.setCurrentMinute(this.fiveMinuteIntervals ? endCalendar.get(endCalendar.MINUTE) / 5 : endCalendar.get(Calendar.MINUTE));
        endTimePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getActivity()));

        // Build the alert dialog with default library
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int id) {
                DatePicker datePicker = dialogView.findViewById(R.id.date_picker);
                TimePicker startTimePicker = dialogView.findViewById(R.id.time_picker);
                TimePicker endTimePicker = dialogView.findViewById(R.id.time_picker_end);

                // Build the start time from the pickers
                Calendar startResult = Calendar.getInstance();
                // Clearing first leaves seconds and milliseconds at zero instead of the current
                // clock values.
                startResult.clear();
                startResult.set(Calendar.YEAR, datePicker.getYear());
                startResult.set(Calendar.MONTH, datePicker.getMonth());
                startResult.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                startResult.set(Calendar.HOUR_OF_DAY, startTimePicker.getCurrentHour());
                startResult.set(Calendar.MINUTE, fiveMinuteIntervals ? startTimePicker.getCurrentMinute()*5 : startTimePicker.getCurrentMinute());

                // Stays null when the end picker is disabled, which tells the listener there is no
                // end time.
                Calendar endResult = null;

                // Build the end time only if the end time picker is enabled
                if (endTimePicker.isEnabled()) {
                    // The end takes its day from the same date picker, so start and end always
                    // fall on one date; an end hour earlier than the start hour is passed on
                    // unchanged.
                    endResult = Calendar.getInstance();
                    endResult.clear();
                    endResult.set(Calendar.YEAR, datePicker.getYear());
                    endResult.set(Calendar.MONTH, datePicker.getMonth());
                    endResult.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    endResult.set(Calendar.HOUR_OF_DAY, endTimePicker.getCurrentHour());
                    endResult.set(Calendar.MINUTE, fiveMinuteIntervals ? endTimePicker.getCurrentMinute()*5 : endTimePicker.getCurrentMinute());
                }

                // Notify the listener to update the value
                if (listener != null) {
                    listener.onDateTimeChosen(startResult, endResult, pickerMode);
                }
                dialog.dismiss();
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setView(dialogView);
        return builder.create();
    }
}
