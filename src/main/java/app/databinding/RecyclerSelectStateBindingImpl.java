/*
 * Concrete binding for a layout holding a RecyclerView and a MaterialButton, neither bound to
 * expressions. The constructor maps three slots by id (root at 0, list at 1, button at 2), clears
 * the root tag, tags the root with this binding and calls invalidateAll. executeBindings only
 * resets the flags, and setVariable answers true for any id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;

public class RecyclerSelectStateBindingImpl extends ListButtonBinding {

    public static final SparseIntArray viewIds;

    static {
        // The recycler_view and select_state_button ids are resolved into slots 1 and 2.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.recycler_view, 1);
        viewIds.put(R.id.select_state_button, 2);
    }

    /**
     * Guarded by synchronized (this): -1 in the constructor, 1 after invalidateAll and 0 after a
     * pass.
     */
    public long dirtyFlags;

    public RecyclerSelectStateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private RecyclerSelectStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1],
                (MaterialButton) bindings[2]);
        // The value -1 only signals pending work until invalidateAll sets 1 a few lines later.
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass only clears pending work.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id without storing the variable, so callers always see success.
        return true;
    }
}
