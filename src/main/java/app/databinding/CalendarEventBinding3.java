/*
 * Abstract base for a calendar item binding that holds thirteen views and a nullable
 * CalendarEvent, with setEvent left to a subclass. inflate creates the item from its layout
 * resource. The constructor takes the views in a fixed order and stores each one in a public final
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CalendarEventBinding3 extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ImageView secondBadgeIcon;
    @NonNull
    public final View categoryIndicator;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final ImageView fourthBadgeIcon;
    @NonNull
    public final ImageView thirdBadgeIcon;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView externalDetailText;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView externalInfoText;
    @NonNull
    public final ImageView firstBadgeIcon;
    @Nullable
    public CalendarEvent mEvent;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameters are matched to fields by position alone, and their names differ from the fields
     * they fill. For example, titleText is stored in externalInfoText and timeText in titleView.
     * Callers must pass views in this parameter order, and readers should go by the field names.
     */
    public CalendarEventBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView iconImage
        , ImageView leadingIcon
        , TextView timeText
        , TextView locationText
        , TextView opponentText
        , TextView noteText
        , TextView detailText
        , ImageView typeIcon
        , TextView statusText
        , View divider
        , TextView subtitleText
        , ImageView badgeIcon
    ) {
        // The local field count is passed through so the base class can size its observer table
        // for a subclass's observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.externalInfoText = titleText;
        this.fourthBadgeIcon = iconImage;
        this.thirdBadgeIcon = leadingIcon;
        this.titleView = timeText;
        this.detailText = locationText;
        this.externalDetailText = opponentText;
        this.subtitleText = noteText;
        this.noteText = detailText;
        this.firstBadgeIcon = typeIcon;
        this.statusView = statusText;
        this.categoryIndicator = divider;
        this.categoryText = subtitleText;
        this.secondBadgeIcon = badgeIcon;
    }

    public abstract void setEvent(@Nullable CalendarEvent event);

    public static CalendarEventBinding3 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for this item layout is cast to
        // CalendarEventBinding3 at the return.
        return inflateInternal(inflater, R.layout.newpv_calendar_item, root, attachToRoot, null);
    }

    /**
     * Returns whatever a subclass has stored in mEvent, which stays null until then.
     */
    public CalendarEvent getEvent() {
        return mEvent;
    }
}
