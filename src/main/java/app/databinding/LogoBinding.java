/*
 * Binding for a layout whose root ConstraintLayout holds a logo ImageView and an app-name
 * TextView, neither bound to an expression. mapBindings fills three slots, using sViewsWithIds to
 * put the logo in slot 1 and the name in slot 2. The constructor passes them to TextImageBinding
 * in text-then-image order. invalidateAll and executeBindings only set and clear one dirty bit, so
 * hasPendingBindings is true from construction until the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class LogoBinding extends TextImageBinding {

    /**
     * Values are bindings-array slots for views that carry no binding expression.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rst_logo, 1);
        sViewsWithIds.put(R.id.app_name, 2);
    }

    public long dirtyFlags = -1L;

    public LogoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
