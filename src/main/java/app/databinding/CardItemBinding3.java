/*
 * Binds a PresetSchedule to a card layout. setCard stores the schedule, marks it dirty and
 * requests a rebind, and executeBindings later copies the preset name into the label. One
 * dirty-flag field links the setter, invalidateAll, hasPendingBindings and executeBindings, and
 * each of them guards it by synchronizing on this object. Bit 0x1 means the card changed and bit
 * 0x2 means everything must be rebound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

import app.dao.PresetSchedule;

public class CardItemBinding3 extends CardButtonBinding {

    /**
     * Puts the edit button's id at slot 2 so mapBindings can place it there; executeBindings never
     * gives this button a value.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_button, 2);
    }

    public CardItemBinding3(DataBindingComponent bindingComponent, View root) {
        // Three slots in all: 0 is the card view, 1 the label and 2 the edit button, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private CardItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (AppCompatImageButton) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the tags mapBindings used to find these views, then stores this binding on the
        // root under R.id.dataBinding and schedules a first full bind.
        this.cardView.setTag(null);
        this.label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags; the 0x2 bit falls inside executeBindings' 0x3
                // mask, so it counts like a card change.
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
    public void setCard(PresetSchedule Card) {
        this.mCard = Card;
        synchronized(this) {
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
        // Reads and clears the flags in one locked step, so a setCard arriving during binding sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String cardGetPresetName = null;
        PresetSchedule card = mCard;
        long cardDirty = dirtyFlags & 0x3L;
        // A null card leaves the name null, so the label is cleared rather than skipped.
        if (cardDirty != 0 && card != null) {
            cardGetPresetName = card.getPresetName();
        }
        if (cardDirty != 0) {
            TextViewBindingAdapter.setText(this.label, cardGetPresetName);
        }
    }

    // dirty bits: 0x1 card, 0x2 all
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other id so the caller knows this layout has no such variable.
        if (26 == variableId) {
            setCard((PresetSchedule) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
