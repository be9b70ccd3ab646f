/*
 * Abstract binding for an event detail layout. It keeps the event icon, divider and subtitle, the
 * comment text and comment list, and two attachment rows that each hold an icon, a divider and a
 * text, plus the CalendarEvent being shown. Subclasses implement setEvent to store event and
 * refresh the views, and getEvent returns the stored value.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.newpv.model.CalendarEvent;

public abstract class EventDetailBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final View attachmentDivider1;

    public final View attachmentDivider2;

    public final ImageView attachmentIcon1;

    public final ImageView attachmentIcon2;

    public final TextView attachmentText1;

    public final TextView attachmentText2;

    public final RecyclerView commentList;

    public final TextView commentText;

    public final View divider;

    public final ImageView eventIcon;

    /**
     * Null until setEvent runs on a subclass; getEvent returns whatever was stored last.
     */
    protected CalendarEvent event;

    public final TextView subtitleText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The comment title argument is accepted but not stored, so that text view can't be reached
     * from this binding.
     */
    public EventDetailBinding(Object bindingComponent, View root, int localFieldCount, ImageView eventIcon, View divider, TextView subtitleText, TextView commentText, TextView commentTitle, RecyclerView commentList, ImageView attachmentIcon1, View attachmentDivider1, TextView attachmentText1, ImageView attachmentIcon2, View attachmentDivider2, TextView attachmentText2) {
        super(bindingComponent, root, localFieldCount);
        this.eventIcon = eventIcon;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.commentText = commentText;
        this.commentList = commentList;
        this.attachmentIcon1 = attachmentIcon1;
        this.attachmentDivider1 = attachmentDivider1;
        this.attachmentText1 = attachmentText1;
        this.attachmentIcon2 = attachmentIcon2;
        this.attachmentDivider2 = attachmentDivider2;
        this.attachmentText2 = attachmentText2;
    }

    public abstract void setEvent(CalendarEvent calendarEvent);

    public CalendarEvent getEvent() {
        return event;
    }
}
