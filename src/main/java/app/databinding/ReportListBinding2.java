/*
 * Switches a report screen between a list, a loading shimmer and an empty layout according to the
 * view model's loadState LiveData. The LiveData is observed through slot 0, whose changes set bit
 * 0x1 through onFieldChange; setViewModel sets 0x2 and invalidateAll sets 0x4. requestRebind then
 * runs executeBindings, which reads the current DataLoadState once and sets each of the three
 * views to VISIBLE or GONE. After each pass exactly one of the three views is visible.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class ReportListBinding2 extends ReportListBinding  {

    public long mDirtyFlags = -1L;

    public ReportListBinding2(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root layout at 0, the shimmer at 1, an inner LinearLayout at 2, the list
        // at 3 and the empty layout at 4; no view is mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ReportListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, the loadState LiveData registered at index 0.
        super(bindingComponent, root, 1
                , (EmptyLayout) bindings[4]
                , (RecyclerView) bindings[3]
                , (ShimmerFrameLayout) bindings[1]
        );
        this.emptyLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.recyclerList.setTag(null);
        this.loadingShimmer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long _flagLocal;
        synchronized (this) {
            _flagLocal = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ReportFragmentViewModel viewModel = mViewModel;
        boolean viewModelLoadStateNormal = false;
        boolean viewModelLoadStateLoading = false;
        boolean viewModelLoadStateNormalViewModelLoadStateLoading = true;
        int viewModelLoadStateNormalRecyclerListVISIBLERecyclerListGONE = 0;
        int viewModelLoadStateLoadingShimmerFrameLayoutVISIBLEShimmerFrameLayoutGONE = 0;
        int viewModelLoadStateShowResultViewVISIBLEGONE = 0;

        // Any of the three input bits recomputes all three visibilities; the bits from 8 to 1024
        // record which branch each test took.
        if ((_flagLocal & 7L) != 0) {
            DataLoadState viewModelLoadStateValue = null;
            // read ReportFragmentViewModel.loadState
            LiveData<DataLoadState> viewModelLoadState = (viewModel != null) ? viewModel.getLoadState() : null;
            // Registering on each pass keeps slot 0 tied to the current view model's LiveData, so
            // its changes reach onFieldChange.
            updateLiveDataRegistration(0, viewModelLoadState);
            if (viewModelLoadState != null) {
                viewModelLoadStateValue = viewModelLoadState.getValue();
            }
            // A null view model, a null LiveData or a null value matches neither state and ends in
            // the empty layout.
            viewModelLoadStateNormal = viewModelLoadStateValue == DataLoadState.Normal;
            viewModelLoadStateLoading = viewModelLoadStateValue == DataLoadState.Loading;
            if((_flagLocal & 7L) != 0) {
                if(viewModelLoadStateNormal) {
                    _flagLocal |= 16L;
                    _flagLocal |= 256L;
                } else {
                    _flagLocal |= 8L;
                    _flagLocal |= 128L;
                }
            }
            if((_flagLocal & 7L) != 0) {
                if(viewModelLoadStateLoading) {
                    _flagLocal |= 64L;
                } else {
                    _flagLocal |= 32L;
                }
            }
            viewModelLoadStateNormalRecyclerListVISIBLERecyclerListGONE = ((viewModelLoadStateNormal) ? (View.VISIBLE) : (View.GONE));
            viewModelLoadStateLoadingShimmerFrameLayoutVISIBLEShimmerFrameLayoutGONE = ((viewModelLoadStateLoading) ? (View.VISIBLE) : (View.GONE));
        }
        if ((_flagLocal & 7L) != 0) {
            // the empty layout shows only when nothing is loaded or loading
            if (!viewModelLoadStateNormal) {
                // The result is Normal or Loading: it stays true from its default when Normal, and
                // otherwise copies the loading test.
                viewModelLoadStateNormalViewModelLoadStateLoading = viewModelLoadStateLoading;
            }
            if((_flagLocal & 7L) != 0) {
                if(viewModelLoadStateNormalViewModelLoadStateLoading) {
                    _flagLocal |= 1024L;
                } else {
                    _flagLocal |= 512L;
                }
            }
            // Example: Loading gives shimmer VISIBLE, list GONE and empty GONE, while any state
            // other than Normal or Loading shows only the empty layout.
            viewModelLoadStateShowResultViewVISIBLEGONE = ((viewModelLoadStateNormalViewModelLoadStateLoading) ? (View.GONE) : (View.VISIBLE));
        }
        if ((_flagLocal & 7L) != 0) {
            this.emptyLayout.setVisibility(viewModelLoadStateShowResultViewVISIBLEGONE);
            this.recyclerList.setVisibility(viewModelLoadStateNormalRecyclerListVISIBLERecyclerListGONE);
            this.loadingShimmer.setVisibility(viewModelLoadStateLoadingShimmerFrameLayoutVISIBLEShimmerFrameLayoutGONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 alone suffices because every output is gated on the mask 7.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadState(androidx.lifecycle.MutableLiveData ReportFragmentViewModelLoadState, int fieldId) {
        // Only fieldId 0 marks loadState dirty with bit 0x1; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ReportFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 42 reaches setViewModel; any other id returns false.
        if (42 == variableId) setViewModel((ReportFragmentViewModel) variable);
        else return false;
        return true;
    }
}
