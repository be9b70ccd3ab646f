package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import attendance.AttendanceBook;
import com.telmerix.activityscheduler.R;

/**
 * Base binding of newatt_report_list_item (one attendance book in the report list): the event's
 * title, location, opponents and day type are bound from the item; date, time and summary are set
 * by the list's adapter.
 */
public abstract class AbstractScheduleItemBinding extends ViewDataBinding {
    public final TextView dateText;
    public final TextView titleText;
    public final TextView endTimeText;
    public final TextView schoolText;
    public final TextView timeText;
    public final TextView summaryText;
    public final TextView typeText;
    public AttendanceBook mItem;

    public AbstractScheduleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView dateText, TextView titleText, TextView endTimeText, TextView schoolText,
        TextView timeText, TextView summaryText, TextView typeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = dateText;
        this.titleText = titleText;
        this.endTimeText = endTimeText;
        this.schoolText = schoolText;
        this.timeText = timeText;
        this.summaryText = summaryText;
        this.typeText = typeText;
    }

    public static AbstractScheduleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_report_list_item, root, attachToRoot, null);
    }

    public AttendanceBook getItem() {
        return mItem;
    }

    public abstract void setItem(AttendanceBook item);
}
