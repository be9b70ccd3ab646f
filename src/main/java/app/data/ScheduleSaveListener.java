package app.data;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Save button of ReminderTimeDialog: collects the checked days and the picked time and hands them
 * to the owner's onTimeSet.
 */
public final class ScheduleSaveListener implements DialogInterface.OnClickListener {
    public final ToggleButton dayButton1;
    public final ToggleButton dayButton2;
    public final ToggleButton dayButton3;
    public final ToggleButton dayButton4;
    public final ToggleButton dayButton5;
    public final ToggleButton dayButton6;
    public final ToggleButton dayButton7;
    public final TimePicker timePicker;
    public final ReminderTimeDialog owner;

    public ScheduleSaveListener(ToggleButton dayButton1, ToggleButton dayButton2, ToggleButton dayButton3, ToggleButton dayButton4, ToggleButton dayButton5, ToggleButton dayButton6, ToggleButton dayButton7, TimePicker timePicker, ReminderTimeDialog owner) {
        this.dayButton1 = dayButton1;
        this.dayButton2 = dayButton2;
        this.dayButton3 = dayButton3;
        this.dayButton4 = dayButton4;
        this.dayButton5 = dayButton5;
        this.dayButton6 = dayButton6;
        this.dayButton7 = dayButton7;
        this.timePicker = timePicker;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Boolean[] dayInWeekStatus = new Boolean[] {this.dayButton1.isChecked(), this.dayButton2.isChecked(), this.dayButton3.isChecked(), this.dayButton4.isChecked(), this.dayButton5.isChecked(), this.dayButton6.isChecked(), this.dayButton7.isChecked()};
        ArrayList<Object> days = new ArrayList<Object>(7);
        for (Boolean item : dayInWeekStatus) {
            // Every toggle adds one entry, so days.size() + 1 is this toggle's 1-based position;
            // unchecked toggles add "" to keep that count. Toggles 1 and 3 checked give "1", "",
            // "3", "", "", "", "".
            String string = item != false ? String.valueOf(days.size() + 1) : "";
            days.add(string);
        }
        ArrayList<Object> selectedDays = new ArrayList<Object>();
        // Dropping the empty strings leaves, for example, ["1", "3"], the same strings
        // ScheduleDialogShowListener looks up.
        for (Object element : days) {
            String it = (String)element;
            if (it.length() > 0) {
                selectedDays.add(element);
            }
        }
        // getHour and getMinute exist only from API 23; older versions use the deprecated getters.
        int hour = Build.VERSION.SDK_INT >= 23 ? this.timePicker.getHour() : this.timePicker.getCurrentHour().intValue();
        int minute = Build.VERSION.SDK_INT >= 23 ? this.timePicker.getMinute() : this.timePicker.getCurrentMinute().intValue();
        selectedDays.toString();
        kotlin.jvm.functions.Function3 listener = this.owner.onTimeSet;
        // With no listener set the dialog still closes.
        if (listener != null) {
            listener.invoke(hour, minute, selectedDays);
        }
        dialog.dismiss();
    }
}
