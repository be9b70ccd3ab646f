/*
 * Concrete binding for a layout with previous and next image buttons, a TabLayout and a
 * ViewPager2, none of which carry binding expressions. The constructor finds each view by id
 * through viewIds, clears the root tag, tags the root with this binding and calls invalidateAll.
 * executeBindings then only clears the flags, and setVariable reports success for any id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

public class PagerTabsBindingImpl extends TabsPagerBinding  {

    public static final SparseIntArray viewIds;

    static {
        // Every child is found by id; slot 0 is the ConstraintLayout root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.prev_button, 1);
        viewIds.put(R.id.next_button, 2);
        viewIds.put(R.id.tab_layout, 3);
        viewIds.put(R.id.view_pager, 4);
    }

    /**
     * Pending-work mask guarded by synchronized (this): -1 in the constructor, 1 after
     * invalidateAll and 0 after executeBindings.
     */
    public long dirtyFlags;

    public PagerTabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    private PagerTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives next_button (slot 2) before prev_button (slot 1), then the tab
        // layout and pager.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageButton) bindings[2],
                (androidx.appcompat.widget.AppCompatImageButton) bindings[1], (com.google.android.material.tabs.TabLayout) bindings[3], (androidx.viewpager2.widget.ViewPager2) bindings[4]);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // No view depends on a variable, so a pass only clears the flags, which makes
        // hasPendingBindings false.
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
            // Any nonzero value is enough here, because executeBindings does not test bits.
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
        // Returns true for every id without storing the value, so a variable passed here has no
        // effect on the views.
        return true;
    }
}
