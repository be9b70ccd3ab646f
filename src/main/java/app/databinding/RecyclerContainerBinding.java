/*
 * Binds a FrameLayout wrapping a RecyclerView and accepts a HealthScreeningViewModel as its item
 * variable. The id table places the RecyclerView in slot 1, and the root FrameLayout fills slot 0
 * and is kept in container. No expression reads the item, so executeBindings just clears the
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

import app.screening.ui.HealthScreeningViewModel;

public class RecyclerContainerBinding extends RecyclerListBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
    }
    /**
     * Declared here rather than in the parent, whose constructor receives only the RecyclerView.
     */
    public final android.widget.FrameLayout container;

    public RecyclerContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private RecyclerContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, the only bit this class ever sets; hasPendingBindings stays true until
                // the next executeBindings clears it.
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

    /**
     * The item is only kept for getItem; no dirty bit is set, so calling this never triggers a rebind.
     */
    @Override
    public void setItem(HealthScreeningViewModel item) {
        this.mItem = item;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for variable id 26 after storing it through setItem; the cast throws
        // ClassCastException for any other type.
        if (26 == variableId) setItem((HealthScreeningViewModel) variable);
        else return false;
        return true;
    }
}
