/*
 * Implements NewAttReportBinding by turning two flags into visibility and by driving an included
 * header layout. columnSelected swaps the two buttons for the header text, and highlighted shows
 * or hides the column view. Setters set dirty bits and request a rebind, and executeBindings takes
 * and clears the bits under the lock before updating only the affected views. The header binding
 * is linked as a child, and invalidation, pending checks, the lifecycle owner and every
 * executeBindings pass are forwarded to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;
import androidx.databinding.DataBindingComponent;

/**
 * Dirty bits: 0x1 means the header changed, 0x2 is columnSelected, 0x4 is highlighted, and 0x8 is
 * the full invalidation from invalidateAll().
 */
public class NewAttReportBindingImpl extends NewAttReportBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots, matching mapBindings; the header include sits in the root view at slot 0
        // and its binding goes to slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
                0, new String[]{"newatt_report_header"}, new int[]{5}, new int[]{R.layout.newatt_report_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_column, 4);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    public long mDirtyFlags = -1L;

    public NewAttReportBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
            bindingComponent, root,
            mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private NewAttReportBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // localFieldCount 1 reserves slot 0 for change reports from the header binding, handled in
        // onFieldChange.
        super(
            bindingComponent, root, 1,
            // views
            (MaterialButton) bindings[3],
            (MaterialButton) bindings[2],
            (TextView) bindings[1],
            (LabeledRowsBinding) bindings[5],
            (View) bindings[4],
            (RecyclerView) bindings[6]);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.headerText.setTag(null);
        // link the included layout's binding back to this one
        ViewDataBinding containedBinding = this.headerBinding;
        // setContainedBinding makes this the header's parent, so a rebind the header requests is
        // scheduled on this binding.
        if (containedBinding != null) {
            setContainedBinding(containedBinding);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean columnSelectedState = mColumnSelected;
        boolean highlightedState = mHighlighted;
        int dynamicVisibility = 0;
        int staticVisibility = 0;
        int dynamicVisibility1 = 0;
        // 0xa is 0x2 or 0x8. Example: columnSelected true hides both buttons and shows headerText,
        // while false shows the buttons and hides headerText, so exactly one side is visible.
        if ((dirtyFlags & 0xaL) != 0) {

                if ((dirtyFlags & 0xaL) != 0) {
                    if (columnSelectedState) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }


                // read columnSelectedState ? View.GONE : View.VISIBLE
                dynamicVisibility = ((columnSelectedState) ? (View.GONE) : (View.VISIBLE));


                // read columnSelectedState ? View.VISIBLE : View.GONE
                staticVisibility = ((columnSelectedState) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xc is 0x4 or 0x8; highlighted true shows includeColumn, and false sets it GONE.
        if ((dirtyFlags & 0xcL) != 0) {

                if ((dirtyFlags & 0xcL) != 0) {
                    if (highlightedState) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read highlightedState ? View.VISIBLE : View.GONE
                dynamicVisibility1 = ((highlightedState) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.firstButton.setVisibility(dynamicVisibility);
            this.secondButton.setVisibility(dynamicVisibility);
            this.headerText.setVisibility(staticVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.includeColumn.setVisibility(dynamicVisibility1);
        }
        // Runs on every pass, including one caused only by bit 0x1, which neither mask above
        // matches; this is how header changes reach the header's views.
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, in line with executeBindings always
        // running the header.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 replaces earlier flags and matches both 0xa and 0xc, so all four views are set on
            // the next pass; the header is invalidated too before one rebind is requested.
            mDirtyFlags = 8L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderBinding((LabeledRowsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderBinding(LabeledRowsBinding HeaderBinding, int fieldId) {
        // Only fieldId 0 sets 0x1; returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The header gets the same owner, so both bindings share one lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setColumnSelected(boolean ColumnSelected) {
        // The field is written before the bit is set, so an executeBindings() that sees 0x2 also reads the new
        // value.
        this.mColumnSelected = ColumnSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setHighlighted(boolean Highlighted) {
        // Same order as setColumnSelected: the field first, then bit 0x4, then the property
        // callback for id 35 and a scheduled rebind.
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Null or non-Boolean values fail the unboxing cast; ids other than 17 and 35 return
        // false.
        if (17 == variableId) setColumnSelected((Boolean) variable);
        else if (35 == variableId) setHighlighted((Boolean) variable);
        else return false;
        return true;
    }
}
