/*
 * Abstract binding for the newmc_direct_message_contacts_item layout, with title and count text
 * views and a SubscriptionGroup variable. The static inflate helper builds the binding from that
 * layout. setSubscriptionGroup is implemented by the concrete subclass, and getSubscriptionGroup
 * returns the public mSubscriptionGroup field, which is null until assigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.dashboard.new_message_center.direct.SubscriptionGroup;

public abstract class SubscriptionGroupBinding extends ViewDataBinding {


    public SubscriptionGroupBinding(Object bindingComponent, View root,
            int localFieldCount, TextView title, TextView count) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = title;
        this.countView = count;
    }

    public final TextView titleView;
    public final TextView countView;
    public SubscriptionGroup mSubscriptionGroup;

    public static final int layoutId = 0;

    public static SubscriptionGroupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newmc_direct_message_contacts_item, root, attachToRoot, null);
    }

    public SubscriptionGroup getSubscriptionGroup() {
        return mSubscriptionGroup;
    }

    public abstract void setSubscriptionGroup(SubscriptionGroup subscriptionGroup);
}
