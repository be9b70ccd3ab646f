/*
 * Concrete binding for a row with label, value, unit and hint texts, each set as a String
 * variable. Each setter stores its string in the shared LabeledRowsBinding field, sets its own
 * dirty bit, notifies its property id and schedules a rebind. executeBindings later pushes only
 * those texts whose own bit or the full-invalidation bit is set. setVariable routes generic
 * variable ids to the same setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

public class LabeledRowBinding extends LabeledRowsBinding  {

    /**
     * The separator has no expression, so it is found by id and placed in slot 5 of the six-slot
     * array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator, 5);
    }

    /**
     * Bits: 0x1 label, 0x2 value, 0x4 hint, 0x8 unit, 0x10 full invalidation.
     */
    public long mDirtyFlags = -1L;

    public LabeledRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LabeledRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 come from layout tags; the superclass receives slot 2 as label, 3 as unit,
        // 5 as separator, 1 as value and 4 as hint.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
        );
        this.labelView.setTag(null);
        this.unitView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.valueView.setTag(null);
        this.hintView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Bit 0x10 makes the first pass write all four texts, null ones included.
        invalidateAll();
    }




    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the bits are cleared, so a setter that races the pass sets its
        // bit again and is applied on the next pass at the latest.
        String labelText = this.labelText;
        String valueText = this.valueText;
        String hintText1 = this.hintText;
        String unitText = this.unitText;

        // Each mask pairs one setter's bit with 0x10. After setUnitText("kg") only 0x8 is set, so
        // only the unit view changes, while invalidateAll refreshes all four views.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.unitView, unitText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, valueText);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.hintView, hintText1);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public void setLabelText(String LabelText) {
        this.labelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }
    @Override
    public void setUnitText(String UnitText) {
        this.unitText = UnitText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        requestRebind();
    }
    @Override
    public void setValueText(String ValueText) {
        this.valueText = ValueText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        requestRebind();
    }
    @Override
    public void setHintText(String HintText) {
        this.hintText = HintText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 13, 27, 40 and 41 match the ids each setter notifies; the value is cast to String,
        // and unknown ids return false.
        if (13 == variableId) setLabelText((String) variable);
        else if (27 == variableId) setUnitText((String) variable);
        else if (40 == variableId) setValueText((String) variable);
        else if (41 == variableId) setHintText((String) variable);
        else return false;
        return true;
    }
}
