/*
 * Abstract binding for a team-selection item: a CardView, an icon ImageView and a title TextView,
 * bound to a Schedule and a favorite flag. The static inflate inflates the select-team item
 * layout. getFavorite and getSchedule return the stored fields, which only the abstract setters of
 * a concrete subclass assign, so both are null until then.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.Schedule;

public abstract class ScheduleItemBinding extends ViewDataBinding {
    public static final int NONE;
    public final CardView cardView;
    public final ImageView iconImage;
    public final TextView titleText;
    /**
     * This is a boxed Boolean, so it can hold null besides true and false.
     */
    public Boolean mFavorite;
    public Schedule mSchedule;

    static {
        NONE = 0;
    }

    public ScheduleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView cardView, ImageView iconImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    public static ScheduleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_select_team_item, root, attachToRoot, null);
    }

    public Boolean getFavorite() {
        return mFavorite;
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public abstract void setFavorite(Boolean favorite);

    public abstract void setSchedule(Schedule schedule);
}
