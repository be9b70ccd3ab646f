/*
 * Declares the data-binding base for a schedule item card: public final references to its card,
 * status, name, time, location, opponent, score and date texts, its icons, a divider and a roster
 * list, plus a CalendarEvent variable. The constructor hands the binding component, root and local
 * field count to ViewDataBinding and then stores each view. The static inflate builds a binding
 * from the myteams_schedule_item layout. Setting the event is left to a concrete subclass, and
 * getCalendarEvent reads back the protected field that subclass fills.
 */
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

public abstract class CalendarEventBinding extends ViewDataBinding {
    /**
     * Holds the event last stored by the concrete setter; getCalendarEvent returns it, and it is
     * null until one is set.
     */
    protected CalendarEvent calendarEvent;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView eventNameText;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView expandIcon;

    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final TextView eventTimeText;
    @NonNull
    public final TextView opponentText;
    @NonNull
    public final RecyclerView rosterList;
    @NonNull
    public final AppCompatTextView scoreText;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView homeAwayText;
    @NonNull
    public final TextView dateText;

    @NonNull
    public final ImageView videoIcon;

    /**
     * Parameter names do not follow the fields they fill, so the mapping is purely by position:
     * for example imageStart becomes expandIcon, titleView becomes dateText and notesView becomes
     * eventTimeText. Callers must pass the views in exactly this order.
     */
    public CalendarEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageStart, ImageView imageEnd, MaterialCardView card, TextView titleView,
        TextView subtitleView, View divider, TextView timeView, TextView locationView, RecyclerView recyclerView,
        AppCompatImageView statusIcon, TextView opponentView, AppCompatTextView scoreView,
        TextView dateView, TextView detailView, ImageView liveIcon, TextView notesView, ImageView adIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandIcon = imageStart;
        this.statusIcon = imageEnd;
        this.cardView = card;
        this.dateText = titleView;
        this.detailText = subtitleView;
        this.divider = divider;
        this.homeAwayText = timeView;
        this.locationText = locationView;
        this.rosterList = recyclerView;
        this.iconView = statusIcon;
        this.opponentText = opponentView;
        this.scoreText = scoreView;
        this.statusText = dateView;
        this.eventNameText = detailView;
        this.shareIcon = liveIcon;
        this.eventTimeText = notesView;
        this.videoIcon = adIcon;
    }

    public abstract void setCalendarEvent(@Nullable CalendarEvent calendarEvent);

    public CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    /**
     * Inflates the myteams_schedule_item layout through inflateInternal with no binding component;
     * attachToRoot decides whether the new view is added to root.
     */
    public static CalendarEventBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.myteams_schedule_item, root, attachToRoot, null);
    }
}
