/*
 * Binds a card with one text label to a StateCatalog.SlotItem, writing the item's label into the
 * TextView. setSlot stores the item, sets bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings clears both bits and, when either was set, pushes the current label.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.setup.StateCatalog;

public class SimpleCardBinding extends SelectableCardBinding2 {

    public SimpleCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There is no id table, so both views are found through their layout tags: the card at
        // slot 0 and the label at slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private SimpleCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (TextView) bindings[1]
            );
        this.card.setTag(null);
        this.labelText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls within the 0x3 mask, so the first pass writes the label even before a
                // slot is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 26 is accepted; any other id returns false.
        if (26 == variableId) {
            setSlot((StateCatalog.SlotItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSlot(@Nullable StateCatalog.SlotItem Slot) {
        this.mSlot = Slot;
        synchronized(this) {
            // The new item is picked up on the rebind, because executeBindings reads mSlot afresh.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Starts null so that a null slot clears the label instead of leaving the previous text.
        String SlotLabel = null;
        StateCatalog.SlotItem slot = this.mSlot;
        long slotDirtyFlags = dirtyFlags & 0x3L;
        if (slotDirtyFlags != 0 && slot != null) {
            // read slot.label
            SlotLabel = slot.label;
        }
        if (slotDirtyFlags != 0) {
            // Example: setSlot(null) sets 0x1, SlotLabel stays null, and the label is set to null.
            TextViewBindingAdapter.setText(this.labelText, SlotLabel);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
