/*
 * Binds a refreshable list screen whose layout includes a nested layout at slot 1. It has no
 * variables of its own: executeBindings only clears its dirty bits and then runs the included
 * binding's pending work. invalidateAll, hasPendingBindings and setLifecycleOwner also forward to
 * that included binding, so the two are refreshed together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmerix.activityscheduler.R;

public class HealthRetryListBinding extends RefreshListBinding3 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final FrameLayout mboundView0;

    static {
        // Declares one include under root index 0: the named layout, bound to slot 1 of the 4-slot
        // array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"preference_health_retry_layout"}, new int[]{1}, new int[]{R.layout.preference_health_retry_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public HealthRetryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // Views are mapped once and handed on, so the super call can use them
    private HealthRetryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for watching the included binding, which arrives as
        // bindings[1].
        super(bindingComponent, root, 1, (RecyclerView) bindings[3], (ToolbarBinding) bindings[1], (SwipeRefreshLayout) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child of this one when it was mapped; a null include
        // is skipped.
        ViewDataBinding contained = this.loadingLayout;
        if (contained != null) {
            setContainedBinding(contained);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * With no expressions of its own, the pass clears the bits and hands over to the included
     * binding.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.loadingLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so this binding reports pending work
        // until both have settled.
        if (this.loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Bit 2 marks a full refresh; the included binding is invalidated too, so both rebind on
        // the same request.
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field 0 is the included binding; only field id 0 marks bit 1 and returns true, and
            // any other id is ignored.
            case 0: {
                ToolbarBinding binding = (ToolbarBinding) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Passes the owner on, so the included binding observes under the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.loadingLayout.setLifecycleOwner(owner);
    }

    /**
     * No variables are declared here, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
