/*
 * Concrete binding for the attendance item: from an Attendee it sets the icon drawable, the label
 * text and the label color. setItem stores the item, sets a dirty bit under the lock and requests
 * a rebind. executeBindings snapshots and clears the bits and, if either bit is set, recomputes
 * and writes all three values together. No observable fields are registered, so edits inside an
 * Attendee appear only after setItem or invalidateAll.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import attendance.Attendee;
import androidx.appcompat.content.res.AppCompatResources;

import com.telmerix.activityscheduler.R;

public class SimpleItemBinding extends ItemSummaryBinding {
    // Bit 0 marks a new item, bit 1 a full rebind
    public long dirtyFlags = -1L;


    public SimpleItemBinding(DataBindingComponent _bindingComponent, View _root) {
        // Three slots, none looked up by id: slot 0 is the CardView, slot 1 the icon and slot 2
        // the label.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, null));
    }

    private SimpleItemBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0,
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.icon.setTag(null);
        this.label.setTag(null);
        CardView cardView = (CardView) bindings[0];
        cardView.setTag(null);
        _root.setTag(R.id.dataBinding, this);

        this.invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setItem((Attendee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(Attendee _item) {
        this.mItem = _item;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {
        long dirtyFlagsLocal = 0;
        boolean itemIsLabelEmpty = false;
        boolean studentNameIsNull = false;
        Drawable logoDrawable = null;
        String labelText = null;
        int lastClearanceColor = 0;
        String itemPresent = null;
        Attendee itemLocal = null;
        boolean itemPresentTEquals = false;
        boolean itemLastClearanceTEquals = false;
        String itemLastClearance = null;
        String itemStudentName = null;
        boolean labelIsEmpty = false;

        synchronized(this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        itemLocal = this.mItem;

        if ((dirtyFlagsLocal & 0x3) != 0) {
            if (itemLocal != null) {
                itemPresent = itemLocal.getPresent();
                itemStudentName = itemLocal.getStudentName();
                itemLastClearance = itemLocal.getFinalClearance();
            }
            // Only the exact string "T" counts as present; null or any other value shows no icon.
            itemPresentTEquals = (itemPresent != null) ? itemPresent.equals("T") : false;
            if ((dirtyFlagsLocal & 0x3) != 0) {
                // The added local bits only record which branch was taken. Of them, only 0x100
                // (name not null) is read again, to guard the isEmpty call.
                dirtyFlagsLocal |= itemPresentTEquals ? 0x20 : 0x10;
            }
            studentNameIsNull = (itemStudentName == null) ? true : false;
            if ((dirtyFlagsLocal & 0x3) != 0) {
                dirtyFlagsLocal |= studentNameIsNull ? 0x200 : 0x100;
            }
            // A final clearance of "T" picks the first of two fixed ARGB colors for the label;
            // anything else, including null, picks the second.
            itemLastClearanceTEquals = (itemLastClearance != null) ? itemLastClearance.equals("T") : false;
            if ((dirtyFlagsLocal & 0x3) != 0) {
                dirtyFlagsLocal |= itemLastClearanceTEquals ? 0x8 : 0x4;
            }
            // The drawable is loaded from the icon's own context by a fixed resource id.
            logoDrawable = itemPresentTEquals ? AppCompatResources.getDrawable(this.icon.getContext(), 2131230967) : null;
            lastClearanceColor = itemLastClearanceTEquals ? -16777216 : -65536;
        }

        // isEmpty is called only on a non-null name, so a null name never reaches it.
        if ((dirtyFlagsLocal & 0x100) != 0 && itemStudentName != null) {
            itemIsLabelEmpty = itemStudentName.isEmpty();
        }

        if ((dirtyFlagsLocal & 0x3) != 0) {
            // A null name counts as empty, so both a null and an empty name show "(no name)",
            // while any other name is shown as is.
            itemIsLabelEmpty = studentNameIsNull ? true : itemIsLabelEmpty;
            if ((dirtyFlagsLocal & 0x3) != 0) {
                dirtyFlagsLocal |= itemIsLabelEmpty ? 0x80 : 0x40;
            }
            labelIsEmpty = itemIsLabelEmpty;
        }

        if ((dirtyFlagsLocal & 0x3) != 0) {
            labelText = labelIsEmpty ? "(no name)" : itemStudentName;
        }

        if ((dirtyFlagsLocal & 0x3) != 0) {
            this.icon.setImageDrawable(logoDrawable);
            this.label.setTextColor(lastClearanceColor);
            TextViewBindingAdapter.setText(this.label, labelText);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Replaces the flags with bit 1 only, which still matches the 0x3 gate. The next pass
     * therefore rewrites all three values even when no item is set, leaving no icon and the
     * no-name label.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2;
        }
        super.requestRebind();
    }

}
