/*
 * Binds a school row that has a background and a foreground layer, three text views and a check
 * image, all located by id. It binds no expressions: executeBindings only clears the dirty bits
 * and nothing here writes to the views, so their content must be set from outside this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.telmerix.activityscheduler.R;

public class SchoolItemBinding extends LinearItemBinding {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Each id gets its own slot, 1 to 6, in the 7-slot array; slot 0 is the root
        // RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.foreground, 2);
        sViewsWithIds.put(R.id.school_name_text, 3);
        sViewsWithIds.put(R.id.conf_name_text, 4);
        sViewsWithIds.put(R.id.state_name_text, 5);
        sViewsWithIds.put(R.id.checked_image, 6);
    }

    public SchoolItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    // Views are mapped once and handed on, so the super call can use them
    private SchoolItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the superclass constructor expects, not in slot order; for
        // example, slot 6, the check image, comes second.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageView) bindings[6], (TextView) bindings[4], (LinearLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[5]);
        this.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Bit 1 is the only flag used; it only marks that a pass is due.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
