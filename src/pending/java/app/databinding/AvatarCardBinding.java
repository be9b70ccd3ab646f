package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.messaging.SubscriptionActivity;

/**
 * Base for a card with an icon and a label, bound to a SubscriptionActivity held as schedule and
 * an expanded flag. Both are set through the abstract setters.
 */
public abstract class AvatarCardBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public SubscriptionActivity schedule;

    public Boolean expanded;

    public final CardView cardView;

    public final ImageView iconView;

    public final TextView labelView;

    public AvatarCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView,
            ImageView iconView, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public abstract void setSchedule(SubscriptionActivity schedule);

    public abstract void setExpanded(Boolean expanded);

}
