/*
 * Switches a report list between three views according to a ReportFragmentViewModel's load state:
 * a RecyclerView for Normal, a ShimmerFrameLayout for Loading, and an EmptyLayout for any other
 * value. Setting the view model, or a change in the observed loadState LiveData, sets a dirty bit
 * and requests a rebind. executeBindings then re-registers the LiveData in observer slot 0, reads
 * its value and sets all three visibilities at once. Exactly one of the three views is visible
 * after each pass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class ReportListBinding3 extends ReportBinding {

    /**
     * Bit 0x1 marks loadState, 0x2 the view model and 0x4 a full rebind; the constructor's
     * invalidateAll call replaces -1L with 0x4.
     */
    public long dirtyFlags = -1L;

    public ReportListBinding3(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, null, null));
    }

    private ReportListBinding3(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the number of observed field slots, used by loadState in slot 0.
        super(component, root, 1, (EmptyLayout) bindings[4],
                (RecyclerView) bindings[3],
                (ShimmerFrameLayout) bindings[1]);

        // Slots 0 and 2, a ConstraintLayout and a LinearLayout, have their tags cleared but are
        // not kept in fields.
        this.emptyLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ReportFragmentViewModel ViewModel) {
        // Writes the superclass's viewModel field, which executeBindings reads.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadState((MutableLiveData<DataLoadState>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1; other ids return false without marking anything.
     */
    private boolean onChangeViewModelLoadState(MutableLiveData<DataLoadState> ViewModelLoadState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReportFragmentViewModel viewModel = this.viewModel;
        int emptyLayoutVisibility = 0;
        int recyclerViewVisibility = 0;
        int shimmerLayoutVisibility = 0;
        boolean viewModelLoadStateNormal = false;
        boolean viewModelLoadStateLoading = false;

        // Every input bit is in 0x7, so any change recomputes all three visibilities.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData<DataLoadState> viewModelLoadState = null;
                DataLoadState viewModelLoadStateGetValue = null;
                if (viewModel != null) {
                    // read viewModel.loadState
                    viewModelLoadState = viewModel.getLoadState();
                }
                // Points observer slot 0 at the LiveData of the current view model, so later state
                // changes arrive as onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelLoadState);

                if (viewModelLoadState != null) {
                    viewModelLoadStateGetValue = viewModelLoadState.getValue();
                }

                // A missing view model, a null LiveData or a null value compares unequal to both
                // constants, so both flags stay false and the empty layout is shown.
                viewModelLoadStateNormal = viewModelLoadStateGetValue == DataLoadState.Normal;
                viewModelLoadStateLoading = viewModelLoadStateGetValue == DataLoadState.Loading;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelLoadStateNormal) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelLoadStateLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Example: Loading gives recyclerView GONE and shimmerLayout VISIBLE; the empty
                // layout is then set to GONE in the next block.
                recyclerViewVisibility = viewModelLoadStateNormal ? View.VISIBLE : View.GONE;
                shimmerLayoutVisibility = viewModelLoadStateLoading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // The empty layout shows only when the state is neither Normal nor Loading
                boolean viewModelLoadStateNormalOrLoading = viewModelLoadStateNormal || viewModelLoadStateLoading;
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelLoadStateNormalOrLoading) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                emptyLayoutVisibility = viewModelLoadStateNormalOrLoading ? View.GONE : View.VISIBLE;
        }
        // All three visibilities come from the same pass and are applied together under one mask.
        if ((dirtyFlags & 0x7L) != 0) {
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.shimmerLayout.setVisibility(shimmerLayoutVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 42 routes to setViewModel; any other id returns false.
        if (42 == variableId) setViewModel((ReportFragmentViewModel) variable);
        else return false;
        return true;
    }
}
