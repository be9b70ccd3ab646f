/*
 * Binds a layout to a ButtonStateViewModel, keeping two buttons' enabled state and a shimmer/list
 * visibility pair in step with two LiveData booleans, saveEnabled and cancelEnabled. setActivity,
 * invalidateAll and the LiveData observers registered in executeBindings each only OR a bit into
 * mDirtyFlags and request a rebind. executeBindings later drains those bits under the lock and
 * touches only the views they concern. Bits: 0x1 save value changed, 0x2 cancel value changed, 0x4
 * view model replaced, 0x8 full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;

import app.screening.ButtonStateViewModel;

public class ActivitySheetBinding extends ActionButtonsBinding {
    /**
     * Maps the layout ids of views that carry no binding expression to their slots in the bindings
     * array; the slots 6–8 named here are handed to the parent constructor below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.handle_bar, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.title_text, 8);
    }

    public ActivitySheetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 9-slot array, which the private constructor
        // unpacks by index; slot 0 is the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ActivitySheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData fields: index 0 for saveEnabled and index 1 for
        // cancelEnabled.
        super(bindingComponent, root, 2
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[1]
            , (ImageView) bindings[6]
            , (ContentLoadingProgressBar) bindings[7]
            , (RecyclerView) bindings[3]
            , (ShimmerFrameLayout) bindings[4]
            , (TextView) bindings[8]
            );
        // The tags only served mapBindings to locate the views, so they are cleared before the
        // root is tagged with this binding.
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[5]).setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets the full-invalidation bit so the first rebind fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone already selects every branch in
                // executeBindings, since it lies in both the 0xd and 0xe masks.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is accepted; any other id returns false so the caller knows nothing
        // was applied.
        if (42 == variableId) {
            setActivity((ButtonStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable ButtonStateViewModel Activity) {
        this.viewModel = Activity;
        synchronized(this) {
            // 0x4 lies in both the 0xd and 0xe masks, so a new model refreshes the buttons and
            // both visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the save LiveData and 1 the cancel LiveData, matching the ids given to
        // updateLiveDataRegistration; returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeActivitySaveEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeActivityCancelEnabled((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivitySaveEnabled(androidx.lifecycle.MutableLiveData ActivitySaveEnabled, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports; any other id leaves the flags
        // untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityCancelEnabled(androidx.lifecycle.MutableLiveData ActivityCancelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the bind sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ButtonStateViewModel viewModel = this.viewModel;
        boolean viewModelCancelEnabled = false;
        int shimmerVisibility;
        int recyclerVisibility;
        // Example: if only the cancel LiveData fired, dirtyFlags is 0x2; 0x2 & 0xd is 0, so the
        // save value is not read and the visibilities are not applied, while 0x2 & 0xe passes and
        // only the buttons are updated.
        if ((dirtyFlags & 0xfL) != 0) {
            long saveDirtyFlags = dirtyFlags & 0xdL;
            if (saveDirtyFlags != 0) {
                // read viewModel.saveEnabled
                LiveData viewModelSaveEnabled1 = viewModel != null ? viewModel.getSaveEnabled() : null;
                // Re-registering on each pass moves the observer to whatever LiveData the current
                // model returns, or drops it when the model is null.
                updateLiveDataRegistration(0, viewModelSaveEnabled1);
                // safeUnbox turns a null Boolean into false, so a missing model or an unset value
                // counts as disabled.
                boolean viewModelSaveEnabled = ViewDataBinding.safeUnbox(viewModelSaveEnabled1 != null ? (Boolean) viewModelSaveEnabled1.getValue() : null);
                if (saveDirtyFlags != 0) {
                    if (viewModelSaveEnabled) {
                        dirtyFlags = dirtyFlags | 0x20L | 0x80L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10L | 0x40L;
                    }
                }
                // With save enabled the shimmer shows and the list becomes INVISIBLE, keeping its
                // layout space; otherwise the shimmer is GONE and the list VISIBLE.
                shimmerVisibility = viewModelSaveEnabled ? View.VISIBLE : View.GONE;
                recyclerVisibility = viewModelSaveEnabled ? View.INVISIBLE : View.VISIBLE;
            } else {
                shimmerVisibility = View.VISIBLE;
                recyclerVisibility = View.VISIBLE;
            }

            if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.cancelEnabled
                LiveData viewModelCancelEnabled1 = viewModel != null ? viewModel.getCancelEnabled() : null;
                updateLiveDataRegistration(1, viewModelCancelEnabled1);
                viewModelCancelEnabled = ViewDataBinding.safeUnbox(viewModelCancelEnabled1 != null ? (Boolean) viewModelCancelEnabled1.getValue() : null);
            }
        } else {
            shimmerVisibility = View.VISIBLE;
            recyclerVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both buttons follow cancelEnabled; the save value only drives the visibilities.
            this.leftButton.setEnabled(viewModelCancelEnabled);
            this.rightButton.setEnabled(viewModelCancelEnabled);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.recyclerView.setVisibility(recyclerVisibility);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then narrows it to 0x8.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
