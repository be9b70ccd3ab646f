/*
 * Shows or hides a roster list and its loading shimmer from the load state of a
 * RosterListViewModel. setViewModel stores the model and sets bit 1. executeBindings reads the
 * model's load-state LiveData, registers it as observed field 0 and sets the visibilities. A later
 * change to that LiveData returns through onFieldChange as bit 0 and schedules another pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import app.rosters.ui.RosterListViewModel;

public class RefreshListBindingImpl extends RefreshListBinding {
    public static final SparseIntArray SPARSE_ID_MAP;
    // Bit 0: load state changed, bit 1: viewModel changed, bit 2: full rebind requested.
    public long dirtyFlags;
    // The base's list and shimmer under the names used below.
    private final RecyclerView resultList;
    private final ShimmerFrameLayout loadingShimmer;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_ID_MAP = sparseIntArray;
        sparseIntArray.put(R.id.refresh_layout, 4);
        sparseIntArray.put(R.id.empty_layout, 5);
    }

    public RefreshListBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, SPARSE_ID_MAP));
    }

    // The layout's views are mapped once and handed to the base binding.
    private RefreshListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 reserves the single observable slot used for the LiveData. Slots 4 and 5, the
        // refresh layout and the empty layout, come from the id map and are not otherwise touched
        // here.
        super(dataBindingComponent, view, 1, (EmptyLayout) bindings[5], (RecyclerView) bindings[3], (SwipeRefreshLayout) bindings[4], (ShimmerFrameLayout) bindings[1]);
        this.resultList = recyclerView;
        this.loadingShimmer = shimmerLayout;
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.resultList.setTag(null);
        this.loadingShimmer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so changes arriving during binding
            // keep their bits for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RosterListViewModel rosterListViewModel = this.viewModel;
        // Mask 7 covers all three bits, so any change reruns the whole pass.
        long stateChanged = flags & 7L;
        int listVisibility = 0;
        int shimmerVisibility;
        if (stateChanged != 0L) {
            DataLoadState state = null;
            LiveData<DataLoadState> liveData = rosterListViewModel != null ? rosterListViewModel.getLoadState() : null;
            // The registration is redone each pass, so a replaced view model's LiveData gives way
            // to the new one; a null view model registers null.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                state = liveData.getValue();
            }
            // With a null view model or no value yet, state is null, which counts as not Normal.
            boolean notNormal = state != DataLoadState.Normal;
            boolean loading = state == DataLoadState.Loading;
            if (stateChanged != 0L) {
                flags |= notNormal ? 64L : 32L;
            }
            if ((flags & 7) != 0) {
                flags |= loading ? 16L : 8L;
            }
            // Worked case: Normal gives list 0 and shimmer 8, and Loading gives list 4 and shimmer
            // 0. Null or any other state gives list 4 and shimmer 8.
            listVisibility = notNormal ? 4 : 0;
            shimmerVisibility = loading ? 0 : 8;
        } else {
            shimmerVisibility = 0;
        }
        if ((flags & 7) != 0) {
            this.resultList.setVisibility(listVisibility);
            this.loadingShimmer.setVisibility(shimmerVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which mask 7 includes.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0 is registered, so other slots return false.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData observable = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override // app.databinding.RefreshListBinding
    public void setViewModel(RosterListViewModel rosterListViewModel) {
        this.viewModel = rosterListViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 42 is the only variable id setVariable accepts.
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (42 == variableId) setViewModel((RosterListViewModel) variable);
        else return false;
        return true;
    }
}
