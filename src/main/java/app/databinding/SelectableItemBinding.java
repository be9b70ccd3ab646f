/*
 * Shows a Category's name next to a check box whose state comes from a nullable Boolean. setScore
 * and setChecked each set their own dirty bit, 0x1 and 0x2, and invalidateAll sets 0x4.
 * executeBindings updates the label when mask 0x5 hits and the check box when mask 0x6 hits, so
 * changing one input leaves the other view alone. No LiveData is observed, so onFieldChange never
 * reports a change.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

import app.dao.Category;

public class SelectableItemBinding extends CheckableItemBinding {

    public SelectableItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, all from layout tags: the root, the label and the check box, with no
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private SelectableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (TextView) bindings[1]
            );
        this.checkBox.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags; 0x4 lies in both the 0x5 and 0x6 masks, so
                // both views are refreshed.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable 10 takes a Boolean and variable 26 a Category; any other id returns false.
        if (10 == variableId) {
            setChecked((Boolean) variable);
        }
        else if (26 == variableId) {
            setScore((Category) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setScore(Category Score) {
        this.mScore = Score;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Category score = mScore;
        String scoreGetCategoryName = null;
        Boolean checked = mChecked;
        boolean checkedBooleanUnboxChecked = false;
        long scoreDirty = dirtyFlags & 0x5L;
        // A null category leaves the name null, which clears the label.
        if (scoreDirty != 0 && score != null) {
            scoreGetCategoryName = score.getCategoryName();
        }
        long checkedDirty = dirtyFlags & 0x6L;
        if (checkedDirty != 0) {
                // safeUnbox turns a null Checked into false, so the box is left unchecked.
                checkedBooleanUnboxChecked = ViewDataBinding.safeUnbox(checked);
        }
        if (checkedDirty != 0) {
            CompoundButton checkBox = this.checkBox;
            // only touch the check box when its state really changes
            if (checkBox.isChecked() != checkedBooleanUnboxChecked) {
                checkBox.setChecked(checkedBooleanUnboxChecked);
            }
        }
        if (scoreDirty != 0) {
            TextViewBindingAdapter.setText(this.label, scoreGetCategoryName);
        }
    }

    // dirty bits: 0x1 score, 0x2 checked, 0x4 all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
