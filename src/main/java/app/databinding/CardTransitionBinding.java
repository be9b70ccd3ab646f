/*
 * Binds one GridItem to a card: the item name goes into a label, the item's icon resource into an
 * image, and a transition name built from the item id onto the card view. setItem and
 * invalidateAll set dirty bits and call requestRebind, and executeBindings takes and clears them
 * under the lock before writing all three views together.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;

import app.dao.GridItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CardTransitionBinding extends ItemCardBinding2 {
    public long dirtyFlags = -1L;

    public CardTransitionBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 4 slots; slot 0 is the root LinearLayout and slots 1 to 3 are the
        // card, icon and label.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private CardTransitionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MaterialCardView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
        cardView.setTag(null);
        iconView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        labelView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        GridItem item = this.mItem;
        long itemChanged = flags & 3L;
        String transitionName = null;
        int iconResId = 0;
        String name;
        // A null item falls back to id 0, icon 0 and a null name, so the card still gets a
        // transition name built from 0.
        if (itemChanged != 0L) {
            String itemName;
            int itemId;
            if (item != null) {
                itemName = item.getName();
                itemId = item.getId();
                iconResId = item.getIconResId();
            } else {
                itemName = null;
                iconResId = 0;
                itemId = 0;
            }
            // Formats the card_transition_name string resource with the item id; e.g. id 7 is
            // passed as the format argument 7.
            transitionName = cardView.getResources().getString(R.string.card_transition_name, Integer.valueOf(itemId));
            name = itemName;
        } else {
            name = null;
        }
        if (itemChanged != 0L) {
            // View.setTransitionName exists only from API 21, so older builds skip it and still
            // get the icon and label.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                cardView.setTransitionName(transitionName);
            }
            iconView.setImageResource(iconResId);
            TextViewBindingAdapter.setText(labelView, name);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending until a pass clears the flags, after setItem (bit 1) or invalidateAll (bit
            // 2).
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setItem(GridItem item) {
        // The item is stored before the dirty bit is set, and 26 is the same id that setVariable
        // accepts.
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 26 is reported as not set, and the value must be a GridItem or null.
        if (26 == variableId) {
            setItem((GridItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
