/*
 * Holds the views of one card item, a CardView with an icon and a label, together with two bound
 * variables: a SubscriptionActivity schedule and a Boolean expanded flag. A concrete subclass
 * supplies the views through the constructor and implements both setters. The getters only read
 * the public fields, which stay null until something assigns them. inflate() builds the binding
 * from the newmc_subscription_item layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.messaging.SubscriptionActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class AvatarCardBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public SubscriptionActivity mSchedule;

    public Boolean mExpanded;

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

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters and the caller adds getRoot() itself.
     */
    public static AvatarCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newmc_subscription_item, root, attachToRoot, null);
    }

    public SubscriptionActivity getSchedule() {
        return mSchedule;
    }

    public Boolean isExpanded() {
        return mExpanded;
    }
}
