package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;

/**
 * Binding for one calendar event card. All views are set once in the constructor and are never
 * null.
 */
public abstract class CalendarEventBinding extends ViewDataBinding {
    public CalendarEvent calendarEvent;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView detailView;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView imageEnd;
    @NonNull
    public final ImageView imageStart;

    @NonNull
    public final ImageView liveIcon;
    @NonNull
    public final TextView locationView;
    @NonNull
    public final TextView notesView;
    @NonNull
    public final TextView opponentView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView scoreView;
    @NonNull
    public final AppCompatImageView statusIcon;
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView adIcon;

    /**
     * The argument order differs from the field order. Many arguments share TextView or ImageView
     * types, so a swapped argument still compiles but binds the wrong view.
     */
    public CalendarEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageStart, ImageView imageEnd, MaterialCardView card, TextView titleView,
        TextView subtitleView, View divider, TextView timeView, TextView locationView, RecyclerView recyclerView,
        AppCompatImageView statusIcon, TextView opponentView, AppCompatTextView scoreView,
        TextView dateView, TextView detailView, ImageView liveIcon, TextView notesView, ImageView adIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.card = card;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.timeView = timeView;
        this.locationView = locationView;
        this.recyclerView = recyclerView;
        this.statusIcon = statusIcon;
        this.opponentView = opponentView;
        this.scoreView = scoreView;
        this.dateView = dateView;
        this.detailView = detailView;
        this.liveIcon = liveIcon;
        this.notesView = notesView;
        this.adIcon = adIcon;
    }

    /**
     * Accepts null for an event with no data to show.
     */
    public abstract void setCalendarEvent(@Nullable CalendarEvent calendarEvent);
}
