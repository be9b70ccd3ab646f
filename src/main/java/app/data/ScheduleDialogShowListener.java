package app.data;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Restores the stored time and day selection each time the reminder dialog is shown.
 */
public final class ScheduleDialogShowListener implements DialogInterface.OnShowListener {
    public final ToggleButton dayToggle1;
    public final ToggleButton dayToggle2;
    public final ToggleButton dayToggle3;
    public final ToggleButton dayToggle4;
    public final ToggleButton dayToggle5;
    public final ToggleButton dayToggle6;
    public final ToggleButton dayToggle7;
    public final TimePicker timePicker;
    public final int hour;
    public final int minute;
    public final ArrayList days;

    /**
     * Argument order differs from the fields: the first toggle follows minute, and days sits
     * between toggles 1 and 2.
     */
    public ScheduleDialogShowListener(TimePicker timePicker, int hour, int minute, ToggleButton dayToggle, ArrayList days, ToggleButton dayToggle2, ToggleButton dayToggle3, ToggleButton dayToggle4, ToggleButton dayToggle5, ToggleButton dayToggle6, ToggleButton dayToggle7) {
        this.timePicker = timePicker;
        this.hour = hour;
        this.minute = minute;
        this.dayToggle1 = dayToggle;
        this.days = days;
        this.dayToggle2 = dayToggle2;
        this.dayToggle3 = dayToggle3;
        this.dayToggle4 = dayToggle4;
        this.dayToggle5 = dayToggle5;
        this.dayToggle6 = dayToggle6;
        this.dayToggle7 = dayToggle7;

    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // setHour and setMinute exist only from API 23; older versions use the deprecated setters.
        if (Build.VERSION.SDK_INT >= 23) {
            this.timePicker.setHour(this.hour);
            this.timePicker.setMinute(this.minute);
        } else {
            this.timePicker.setCurrentHour(this.hour);
            this.timePicker.setCurrentMinute(this.minute);
        }
        // days must hold 1-based day numbers as strings, as ScheduleSaveListener builds them; an
        // Integer 1 would never match "1".
        this.dayToggle1.setChecked(this.days.contains("1"));
        this.dayToggle2.setChecked(this.days.contains("2"));
        this.dayToggle3.setChecked(this.days.contains("3"));
        this.dayToggle4.setChecked(this.days.contains("4"));
        this.dayToggle5.setChecked(this.days.contains("5"));
        this.dayToggle6.setChecked(this.days.contains("6"));
        this.dayToggle7.setChecked(this.days.contains("7"));
    }
}
