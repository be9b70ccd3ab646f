/*
 * Binds a layout made of a coordinator root, an app bar and a toolbar, none of which carry
 * expressions, so its binding cycle only tracks whether an initial pass is pending. The
 * constructor resolves the views by slot, tags the root with this binding and requests one rebind,
 * and executeBindings just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.telmerix.activityscheduler.R;

public class AppBarToolbarBinding extends AppBarBinding {
    /**
     * Ids 1 and 2 are the app bar and toolbar slots read by the constructor; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public AppBarToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private AppBarToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since nothing here registers LiveData.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (MaterialToolbar) bindings[2]
            );
        ((CoordinatorLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variables here, so the id is never examined.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions, a rebind only has to reset the pending flag so that
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
