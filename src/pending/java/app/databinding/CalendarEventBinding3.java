package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.newpv.model.CalendarEvent;

/**
 * Base for one calendar event row: thirteen views plus the nullable event they show, set through
 * setEvent.
 */
public abstract class CalendarEventBinding3 extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView leadingIcon;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView opponentText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView typeIcon;
    /**
     * Null is allowed; this is the only variable this base declares.
     */
    @Nullable
    public CalendarEvent event;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order starts titleText, iconImage, leadingIcon, not the field order. Many
     * arguments share the type TextView or ImageView, so a swapped argument still compiles and
     * binds the wrong view.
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
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.leadingIcon = leadingIcon;
        this.timeText = timeText;
        this.locationText = locationText;
        this.opponentText = opponentText;
        this.noteText = noteText;
        this.detailText = detailText;
        this.typeIcon = typeIcon;
        this.statusText = statusText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.badgeIcon = badgeIcon;
    }

    public abstract void setEvent(@Nullable CalendarEvent event);
}
