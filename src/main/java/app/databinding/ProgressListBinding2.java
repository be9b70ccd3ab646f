/*
 * Switches between a shimmer placeholder and a RecyclerView according to a ButtonStateViewModel's
 * save-enabled LiveData. setModel sets dirty bit 0x2, a value change in the observed LiveData sets
 * 0x1 through onChangeModelSaveEnabled, and invalidateAll sets 0x4. executeBindings reacts to any
 * of these bits through mask 0x7. On each pass it moves the observer to the current model's
 * LiveData, unboxes the value and sets both visibilities.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;

import app.screening.ButtonStateViewModel;

public class ProgressListBinding2 extends ProgressListBinding {

    /**
     * Only the progress bar is mapped by id, to slot 4; the list, the shimmer and the two layouts
     * come from tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 4);
    }

    public ProgressListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ProgressListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 holds the observed save-enabled LiveData.
        super(bindingComponent, root, 1
            , (ContentLoadingProgressBar) bindings[4]
            , (RecyclerView) bindings[1]
            , (ShimmerFrameLayout) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[3]).setTag(null);
        this.list.setTag(null);
        this.shimmer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public void setModel(ButtonStateViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the LiveData registered in executeBindings; other ids are ignored.
                return onChangeModelSaveEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelSaveEnabled(androidx.lifecycle.MutableLiveData ModelSaveEnabled, int fieldId) {
        // Only a value change (field id 0) marks bit 0x1 and returns true, so a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> modelSaveEnabled = null;
        ButtonStateViewModel model = mModel;
        boolean modelSaveEnabledValue = false;
        int modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLEV;
        int modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLE = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                modelSaveEnabled = model.getSaveEnabled();
            }
            // Moves the slot-0 observer to the current model's LiveData, or clears it when the
            // model is null.
            updateLiveDataRegistration(0, modelSaveEnabled);
            // safeUnbox turns a null LiveData or a null value into false.
            modelSaveEnabledValue = ViewDataBinding.safeUnbox(modelSaveEnabled != null ? modelSaveEnabled.getValue() : null);
            if ((dirtyFlags & 0x7L) != 0) {
                if (modelSaveEnabledValue) {
                        // These bits mark the branch in the local copy only; the final 0x7 test
                        // doesn't include them.
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // For example, true gives shimmer VISIBLE and list INVISIBLE, while false or null
            // gives shimmer GONE and list 0, which is View.VISIBLE.
            modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLEV = modelSaveEnabledValue ? View.VISIBLE : View.GONE;
            if (modelSaveEnabledValue) {
                modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLE = View.INVISIBLE;
            }
        }
        else {
            modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLEV = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.list.setVisibility(modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLE);
            this.shimmer.setVisibility(modelSaveEnabledBooleanUnboxModelSaveEnabledViewVISIBLEV);
        }
    }

    // dirty bits: 0x1 saveEnabled, 0x2 model, 0x4 all
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (42 == variableId) setModel((ButtonStateViewModel) variable);
        else return false;
        return true;
    }
}
