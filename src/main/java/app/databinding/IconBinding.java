/*
 * Binds a layout whose root is a single image view with no binding expressions, so a binding pass
 * only clears the dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class IconBinding extends ImageBinding  {

    public long mDirtyFlags = -1L;

    public IconBinding(DataBindingComponent bindingComponent, View root) {
        // No observed slots and one binding slot; the root itself is the image view found at index
        // 0.
        super(bindingComponent, root, 0
                , (AppCompatImageView) mapBindings(bindingComponent, root, 1, null, null)[0]
        );
        this.iconImage.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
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
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variables: every id returns false.
        return false;
    }
}
