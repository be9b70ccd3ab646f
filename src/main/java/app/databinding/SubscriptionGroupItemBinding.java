/*
 * Shows a SubscriptionGroup in a card. setSubscriptionGroup stores the group and sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings, on either bit, writes the group's name into
 * titleView and its type into countView. A null group sets both texts to null.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.SubscriptionGroup;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SubscriptionGroupItemBinding extends SubscriptionGroupBinding  {

    public SubscriptionGroupItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots with no id table: the root MaterialCardView in 0, the title in 1 and the
        // count view in 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }
    private SubscriptionGroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        ((MaterialCardView) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.countView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 26 is accepted, and any other id returns false; the cast throws
        // ClassCastException when an object that is not a SubscriptionGroup is passed with id 26.
        boolean variableSet = true;
        if (26 == variableId) {
            setSubscriptionGroup((SubscriptionGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubscriptionGroup(SubscriptionGroup SubscriptionGroup) {
        this.mSubscriptionGroup = SubscriptionGroup;
        synchronized(this) {
            // The OR under the lock keeps this bit from being lost against the read-and-clear at
            // the start of executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 26, matching the id setVariable accepts.
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared in one locked step; a set call after this marks new
            // bits and requests another pass.
            mDirtyFlags = 0;
        }
        SubscriptionGroup subscriptionGroup = this.mSubscriptionGroup;
        java.lang.String subscriptionGroupName = null;
        java.lang.String subscriptionGroupType = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null group both strings stay null, and setText receives null for each
                // view.
                if (subscriptionGroup != null) {
                    // read subscriptionGroup.name
                    subscriptionGroupName = subscriptionGroup.getName();
                    // read subscriptionGroup.type
                    subscriptionGroupType = subscriptionGroup.getType();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, subscriptionGroupName);
            TextViewBindingAdapter.setText(this.countView, subscriptionGroupType);
        }
    }

    public  long mDirtyFlags = 0xffffffffffffffffL;
}
