package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.direct.SubscriptionGroup;

/**
 * Base for a row that shows a subscription group's title and count.
 */
public abstract class SubscriptionGroupBinding extends ViewDataBinding {


    public SubscriptionGroupBinding(Object bindingComponent, View root,
            int localFieldCount, TextView title, TextView count) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = title;
        this.countView = count;
    }

    public final TextView titleView;
    public final TextView countView;
    public SubscriptionGroup subscriptionGroup;

    public static final int layoutId = 0;

    /**
     * Subclasses store the group and apply it on the next binding pass.
     */
    public abstract void setSubscriptionGroup(SubscriptionGroup subscriptionGroup);
}
