/*
 * Binds a list layout to a ScoresViewModel and derives the visibility of its RecyclerView and
 * shimmer placeholder from a single LiveData of DataLoadState. setViewModel, invalidateAll and the
 * observed LiveData set bits in mDirtyFlags and request a rebind, and executeBindings turns the
 * current state into two visibilities. Bits: 0x1 state changed, 0x2 model replaced, 0x4 full
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import app.scores.ScoresViewModel;

public class EmptyStateListBinding2 extends EmptyStateListBinding {
    /**
     * Slots 4 and 5 are views without expressions; slots 0–3 are the root, the shimmer, an inner
     * LinearLayout and the RecyclerView.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.empty_layout, 5);
    }

    public EmptyStateListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private EmptyStateListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, at index 0, for the load-state LiveData.
        super(bindingComponent, root, 1
            , (EmptyLayout) bindings[5]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[4]
            , (ShimmerFrameLayout) bindings[1]
            );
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
                // 0x4 lies within the 0x7 mask that executeBindings tests, so both views are set
                // on the first pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is accepted; any other id returns false.
        if (42 == variableId) {
            setViewModel((ScoresViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ScoresViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 also lies in the 0x7 mask, so a new model re-reads the state and resets both
            // views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 matches the id given to updateLiveDataRegistration; any other index
                // reports no change.
                return onChangeViewModelLoadState((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadState(androidx.lifecycle.MutableLiveData ViewModelLoadState, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScoresViewModel viewModel = this.viewModel;
        // Any of the three bits means the state must be re-read, since both visibilities depend on
        // it.
        long stateDirtyFlags = dirtyFlags & 0x7L;
        int recyclerVisibility = View.VISIBLE;
        int shimmerVisibility;
        if (stateDirtyFlags != 0) {
            // Stays null when the model or its LiveData is missing, or when the LiveData holds no
            // value yet.
            DataLoadState viewModelLoadStateGetValue = null;
            // read viewModel.loadState
            LiveData viewModelLoadState = viewModel != null ? viewModel.getLoadState() : null;
            // Re-registering moves the observer to the current model's LiveData, or drops it when
            // the model is null.
            updateLiveDataRegistration(0, viewModelLoadState);
            if (viewModelLoadState != null) {
                viewModelLoadStateGetValue = (DataLoadState) viewModelLoadState.getValue();
            }
            // A null state is neither Normal nor Loading. Outcomes: Normal gives list VISIBLE and
            // shimmer GONE; Loading gives list INVISIBLE and shimmer VISIBLE; null or any other
            // value gives list INVISIBLE and shimmer GONE.
            boolean viewModelLoadStateNotNormal = viewModelLoadStateGetValue != DataLoadState.Normal;
            boolean viewModelLoadStateLoading = viewModelLoadStateGetValue == DataLoadState.Loading;
            if (stateDirtyFlags != 0) {
                dirtyFlags |= viewModelLoadStateNotNormal ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= viewModelLoadStateLoading ? 0x10L : 0x8L;
            }
            recyclerVisibility = viewModelLoadStateNotNormal ? View.INVISIBLE : View.VISIBLE;
            shimmerVisibility = viewModelLoadStateLoading ? View.VISIBLE : View.GONE;
        } else {
            shimmerVisibility = View.VISIBLE;
        }
        // Both views are written together whenever any of the three bits is set.
        if ((dirtyFlags & 0x7L) != 0) {
            this.recyclerView.setVisibility(recyclerVisibility);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
