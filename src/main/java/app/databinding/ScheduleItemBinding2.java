/*
 * Holds the icon and title views of a schedule row with two bound values, a Schedule and a Boolean
 * selection flag. inflate builds it from newpv_schedule_item, the getters return the stored
 * values, and the abstract setters leave storing and rebinding to a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class ScheduleItemBinding2 extends ViewDataBinding {

    public final android.widget.ImageView iconView;
    public final android.widget.TextView titleText;
    /**
     * A boxed Boolean, so it can be null as well as true or false; getIsSelected returns it
     * unchanged.
     */
    public Boolean mIsSelected;
    public com.telmerix.activityscheduler.newpv.model.Schedule mSchedule;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    public ScheduleItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView, android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
    }

    public static ScheduleItemBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_schedule_item, root, attachToRoot, null);
    }

    public Boolean getIsSelected() {
        return mIsSelected;
    }

    public com.telmerix.activityscheduler.newpv.model.Schedule getSchedule() {
        return mSchedule;
    }

    public abstract void setIsSelected(Boolean IsSelected);

    public abstract void setSchedule(com.telmerix.activityscheduler.newpv.model.Schedule Schedule);

}
