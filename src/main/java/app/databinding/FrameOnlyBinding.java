/*
 * Binding for a layout whose only mapped view is a root FrameLayout with no expressions. The
 * constructor maps one slot, keeps the frame, clears its placeholder tag, registers this binding
 * on the root and calls invalidateAll. invalidateAll sets one dirty bit and schedules a rebind,
 * and executeBindings only clears that bit, so hasPendingBindings is true just until the first
 * pass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class FrameOnlyBinding extends EmptyContainerBinding  {

    public long mDirtyFlags = -1L;
    public final FrameLayout frameContainer;

    public FrameOnlyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private FrameOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.frameContainer = (FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }




    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist here, so every id is rejected.
        return false;
    }
}
