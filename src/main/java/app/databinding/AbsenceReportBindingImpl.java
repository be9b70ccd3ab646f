/*
 * Binds a stats-card layout made of an included header, four cards and three text views, with no
 * variables of its own. The public constructor maps the view tree into a nine-slot array and the
 * private one passes the typed slots to the base class. From then on the binding mainly keeps the
 * included header in step, passing refresh, pending-state and lifecycle calls on to it, and each
 * pass ends by running the header's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.telmerix.activityscheduler.R;

public class AbsenceReportBindingImpl extends StatsCardsBindingBase  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewIds;
    static {
        // Nine slots match the count given to mapBindings. The include sits inside slot 0, the
        // root, and its binding lands in slot 1, which the private constructor casts to
        // LabeledRowsBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
            , new String[] {"newatt_report_header"}
            , new int[] {1}
            , new int[] {R.layout.newatt_report_header});
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.card_absent_today, 2);
        sViewIds.put(R.id.text_absent_today, 3);
        sViewIds.put(R.id.card_absent_season, 4);
        sViewIds.put(R.id.text_absent_this_season, 5);
        sViewIds.put(R.id.card_absent_prev_season, 6);
        sViewIds.put(R.id.text_absent_prev_season, 7);
        sViewIds.put(R.id.card_report_by_student, 8);
    }

    public AbsenceReportBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewIds));
    }
    private AbsenceReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CardView) bindings[6]
            , (CardView) bindings[4]
            , (CardView) bindings[2]
            , (CardView) bindings[8]
            , (LabeledRowsBinding) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        // Registers the header as a child binding so its pending work runs as part of this
        // binding's passes.
        setContainedBinding(this.headerBinding);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, so flushing this binding also flushes
        // the header.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header observes with the same owner, so its LiveData observers follow the same
        // lifecycle.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only fieldId 0, a change to the whole observed object, sets flag 0x1. Any other
                // property id returns false, which tells the caller that nothing became dirty.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No expressions are bound here, so a pass only clears the flags and runs the header's
        // pending bindings.
        executeBindingsOn(headerBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
