/*
 * Binds a calendar dialog layout that has no bound variables. The static id table tells
 * mapBindings where to place four views in a five-slot array, and the private constructor hands
 * those slots to the parent's view fields. The dirty-flag methods only set or clear one bit
 * without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

public class CalendarDialogBinding2 extends CalendarDialogBinding  {

    /**
     * Maps view ids to slot indexes 1 to 4 in the array mapBindings fills; slot 0 holds the root
     * ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.today_button, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.calendar_view, 4);
    }

    public CalendarDialogBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private CalendarDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot casts follow the parent constructor's parameter order, not slot order: the calendar
        // view comes from slot 4, the two buttons from 1 and 2, and the title from 3.
        super(bindingComponent, root, 0
            , (com.applandeo.materialcalendarview.CalendarView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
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
            return mDirtyFlags != 0;
        }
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
     * The all-ones initial value is replaced by 0x1 in invalidateAll, which the constructor calls
     * as its last step.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
