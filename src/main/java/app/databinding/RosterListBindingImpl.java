/*
 * Drives the visibility of a roster screen from the view model's loadState LiveData. setViewModel
 * stores the model and marks it dirty. The LiveData observer registered in executeBindings sets
 * bit 0x1 on each value change. Each pass then decides how the NestedScrollView, RecyclerView and
 * shimmer placeholder are shown. Bit 0x2 means a new view model, 0x4 a full rebind, and 0x8 to
 * 0x100 record branch outcomes within one pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.telmerix.activityscheduler.R;

public class RosterListBindingImpl extends RosterListBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the refresh and empty layouts are found by id. Slots 0 to 4 are found through
        // binding tags, and slots 1, 3 and 4 receive visibility values.
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
    }
    @NonNull
    public final androidx.core.widget.NestedScrollView mboundView4;

    public RosterListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private RosterListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the loadState LiveData.
        super(bindingComponent, root, 1
            , (com.telmerix.activityscheduler.newpv.common.EmptyLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        ((android.widget.LinearLayout) bindings[2]).setTag(null);
        this.mboundView4 = (androidx.core.widget.NestedScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerContainer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. executeBindings tests 0x7, so this recomputes
                // everything, just as a new model or a loadState change would.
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
    public void setViewModel(@Nullable com.telmerix.activityscheduler.newpv.rosters.RosterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 42 is the same id that setVariable accepts.
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the slot updateLiveDataRegistration uses for loadState, so any event
                // there is a load-state change.
                return onChangeViewModelLoadState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadState(androidx.lifecycle.MutableLiveData ViewModelLoadState, int fieldId) {
        // field id 0 stands for any change of the observed value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true reports the change so a rebind follows. Any other field id is
            // ignored.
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
        com.telmerix.activityscheduler.newpv.rosters.RosterViewModel viewModel = mViewModel;
        LiveData viewModelLoadState = null;
        int viewModelLoadStateCommononDataLoadStateNormalViewGONEViewINVISIBLE = 0;
        boolean viewModelLoadStateCommononDataLoadStateNormal = false;
        boolean viewModelLoadStateCommononDataLoadStateLoading = false;
        com.telmerix.activityscheduler.newpv.common.DataLoadState viewModelLoadStateGetValue = null;
        int viewModelLoadStateCommononDataLoadStateLoadingViewVISIBLEViewGONE = 0;
        int viewModelLoadStateCommononDataLoadStateNormalViewGONEViewINVISIBLEInt1 = 0;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.loadState
                viewModelLoadState = viewModel.getLoadState();
            }
            // This runs even when viewModel or loadState is null. Registering null drops the
            // previous observer, so the LiveData of an old view model stops triggering rebinds.
            updateLiveDataRegistration(0, viewModelLoadState);

            if (viewModelLoadState != null) {
                // read viewModel.loadState.getValue()
                viewModelLoadStateGetValue = (com.telmerix.activityscheduler.newpv.common.DataLoadState) viewModelLoadState.getValue();
            }

            // read viewModel.loadState.getValue() != DataLoadState.Normal
            viewModelLoadStateCommononDataLoadStateNormal = (viewModelLoadStateGetValue) != (com.telmerix.activityscheduler.newpv.common.DataLoadState.Normal);
            // read viewModel.loadState.getValue() == DataLoadState.Loading
            viewModelLoadStateCommononDataLoadStateLoading = (viewModelLoadStateGetValue) == (com.telmerix.activityscheduler.newpv.common.DataLoadState.Loading);
            // The branch bits live only in this local copy and are not tested again in this pass.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelLoadStateCommononDataLoadStateNormal) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelLoadStateCommononDataLoadStateLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // read viewModel.loadState.getValue() != DataLoadState.Normal ? View.VISIBLE : View.GONE
            viewModelLoadStateCommononDataLoadStateNormalViewGONEViewINVISIBLE = ((viewModelLoadStateCommononDataLoadStateNormal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.loadState.getValue() == DataLoadState.Loading ? View.VISIBLE : View.GONE
            viewModelLoadStateCommononDataLoadStateLoadingViewVISIBLEViewGONE = ((viewModelLoadStateCommononDataLoadStateLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.loadState.getValue() != DataLoadState.Normal ? View.INVISIBLE : View.VISIBLE
            viewModelLoadStateCommononDataLoadStateNormalViewGONEViewINVISIBLEInt1 = ((viewModelLoadStateCommononDataLoadStateNormal) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // All three views are updated together, so each pass leaves them in states derived
            // from one loadState value.
            this.mboundView4.setVisibility(viewModelLoadStateCommononDataLoadStateNormalViewGONEViewINVISIBLE);
            this.recyclerView.setVisibility(viewModelLoadStateCommononDataLoadStateNormalViewGONEViewINVISIBLEInt1);
            this.shimmerContainer.setVisibility(viewModelLoadStateCommononDataLoadStateLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.loadState.getValue() != DataLoadState.Normal ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.loadState.getValue() != DataLoadState.Normal ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.loadState.getValue() == DataLoadState.Loading ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.loadState.getValue() == DataLoadState.Loading ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.loadState.getValue() != DataLoadState.Normal ? View.INVISIBLE : View.VISIBLE
        flag 8 (0x100L): viewModel.loadState.getValue() != DataLoadState.Normal ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 42 is handled. Other ids return false, so callers can tell the variable belongs
        // elsewhere.
        if (42 == variableId) setViewModel((com.telmerix.activityscheduler.newpv.rosters.RosterViewModel) variable);
        else return false;
        return true;
    }
}
