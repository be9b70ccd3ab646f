/*
 * Binds a staff list layout with no expressions. The id table places a holder view, the staff
 * title and the RecyclerView in slots 1 to 3 of a four-slot array, and the root ConstraintLayout
 * sits in slot 0. The dirty-flag methods only set and clear bit 0x8.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

public class StaffListBinding extends SeparatorListBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.holder, 1);
        sViewsWithIds.put(R.id.staff_title, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public StaffListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private StaffListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order: the holder from slot 1, the RecyclerView from
        // 3 and the title from 2.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit set; executeBindings clears it without writing to any view,
                // so hasPendingBindings turns false after one pass.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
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

    /**
     * The all-ones start is replaced by 0x8 through invalidateAll at the end of the constructor.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
