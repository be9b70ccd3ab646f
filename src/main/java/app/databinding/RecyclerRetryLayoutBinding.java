/*
 * Concrete binding for a FrameLayout root that includes another layout and holds a RecyclerView.
 * It has no expressions of its own and mainly keeps the included binding in step. mapBindings uses
 * sIncludes to bind the included layout into slot 1 and sViewsWithIds to find the list in slot 2.
 * invalidateAll, executeBindings, hasPendingBindings and setLifecycleOwner each act on this
 * binding and then on retryLayout, so both share one rebind cycle and one lifecycle owner.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;

public class RecyclerRetryLayoutBinding extends RecyclerRetryBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the included binding and 2 the list; the include sits
        // inside the view at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"preference_health_retry_layout"},
                new int[]{1},
                new int[]{R.layout.preference_health_retry_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public long mDirtyFlags = -1L;
    public final FrameLayout container;

    public RecyclerRetryLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerRetryLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves observed field 0, which onFieldChange treats as the
        // included binding.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[2]
                , (ToolbarBinding) bindings[1]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        // Makes this binding the container of retryLayout, so rebind requests from the child are
        // routed through this one.
        setContainedBinding(this.retryLayout);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }





    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings within this pass, so both update together.
        executeBindingsOn(retryLayout);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending for the parent.
        if (retryLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        retryLayout.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRetryLayout((ToolbarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 records a change reported by the included binding; other field ids are ignored and
     * return false.
     */
    private boolean onChangeRetryLayout(ToolbarBinding RetryLayout, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of every property
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        retryLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
