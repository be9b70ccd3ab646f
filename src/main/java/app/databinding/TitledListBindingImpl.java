/*
 * Binds a layout holding a title TextView and a RecyclerView by finding both by id and passing
 * them to the base class. It has no expressions and no observed fields, so a pass only clears the
 * one refresh flag. Nothing here sets the list's adapter or the title text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;

public class TitledListBindingImpl extends ListBindingBase  {

    public static final SparseIntArray sViewIds;
    static {
        // The title goes to slot 1 and the list to slot 2, while the root takes slot 0 of the
        // three.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.title_text, 1);
        sViewIds.put(R.id.recycler_view, 2);
    }

    public TitledListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewIds));
    }
    private TitledListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base arguments come list first and title second, the reverse of the slot order.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so no change can mark this binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing bound, clearing the flag completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
