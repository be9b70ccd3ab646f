/*
 * Finds the form's views for ActivityFormBinding and keeps the dirty-flag state of a layout that
 * binds no expressions. The public constructor builds a five-slot view array with mapBindings, and
 * the private one casts those slots into the base fields. invalidateAll then marks the binding
 * dirty so the library schedules executeBindings, which only clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmerix.activityscheduler.R;

public class ActivityFormBindingImpl extends ActivityFormBinding {

    /**
     * Maps each view id to its slot in the mapBindings array; slot 0 is the root layout, which is
     * found without an entry here and cast to ConstraintLayout.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_edit, 1);
        sViewsWithIds.put(R.id.type_edit, 2);
        sViewsWithIds.put(R.id.body_edit, 3);
        sViewsWithIds.put(R.id.fab_send, 4);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1, the only flag
     * this binding uses.
     */
    public long mDirtyFlags = -1L;

    public ActivityFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must follow the base constructor's parameter order: 1 activity_edit, 3
        // body_edit, 4 fab_send, then 2 type_edit into the spinner slot.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Registers this binding on the root view under R.id.dataBinding so the library can look
        // the binding up from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags change under this object's lock, the same lock executeBindings takes when it
        // clears them.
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
