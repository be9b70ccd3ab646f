/*
 * Declares the abstract data-binding holder for the calendar event detail dialog layout. It keeps
 * a final reference to each image and text view of that layout, plus the CalendarEvent being shown
 * in mEvent. setEvent is left to a concrete subclass, and getEvent reads mEvent back unchanged.
 * Instances come from inflate, which hands the layout resource to ViewDataBinding's
 * inflateInternal.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CalendarEventBinding2 extends ViewDataBinding  {

    /**
     * Because this is assigned in the static block rather than at its declaration, it is not a
     * compile-time constant, so reading it from another class triggers this class's
     * initialization.
     */
    public static final int DEFAULT_VALUE;
    /**
     * Public and non-final, so it can change without going through setEvent; it stays null until
     * something stores an event.
     */
    public CalendarEvent mEvent;
    public final ImageView eventIconView;
    public final TextView eventTitleView;
    public final ImageView secondaryIconView;
    public final TextView dateView;
    public final TextView startTimeView;
    public final TextView endTimeView;
    public final TextView locationView;
    public final TextView organizerView;
    public final TextView titleView;
    public final TextView reminderView;
    public final TextView repeatView;
    public final TextView categoryView;
    public final TextView priceView;
    public final TextView capacityView;
    public final TextView statusView;
    public final ImageView statusIconView;
    public final TextView notesView;
    public final TextView contactView;
    public final ImageView photoView;
    public final TextView footerView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Passes the binding component, root and local field count to ViewDataBinding, then stores
     * each view in its final field. titleView receives the argument named attendeesView, which is
     * the ninth view parameter, so callers must supply views in exactly this order.
     */
    public CalendarEventBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView eventIconView, TextView eventTitleView, ImageView secondaryIconView, TextView dateView, TextView startTimeView, TextView endTimeView, TextView locationView, TextView organizerView, TextView attendeesView, TextView reminderView, TextView repeatView, TextView categoryView, TextView priceView, TextView capacityView, TextView statusView, ImageView statusIconView, TextView notesView, TextView contactView, ImageView photoView, TextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eventIconView = eventIconView;
        this.eventTitleView = eventTitleView;
        this.secondaryIconView = secondaryIconView;
        this.dateView = dateView;
        this.startTimeView = startTimeView;
        this.endTimeView = endTimeView;
        this.locationView = locationView;
        this.organizerView = organizerView;
        this.titleView = attendeesView;
        this.reminderView = reminderView;
        this.repeatView = repeatView;
        this.categoryView = categoryView;
        this.priceView = priceView;
        this.capacityView = capacityView;
        this.statusView = statusView;
        this.statusIconView = statusIconView;
        this.notesView = notesView;
        this.contactView = contactView;
        this.photoView = photoView;
        this.footerView = footerView;
    }

    public abstract void setEvent(CalendarEvent event);

    /**
     * Uses R.layout.newpv_calendar_detail_dialog with a null binding component; attachToRoot
     * decides whether the inflated tree is added to root or only uses it for layout parameters.
     */
    public static CalendarEventBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_calendar_detail_dialog, root, attachToRoot, null);
    }

    /**
     * Returns the field as stored, so the result is null until an event has been assigned.
     */
    public CalendarEvent getEvent() {
        return mEvent;
    }
}
