/*
 * Binds a DirectMessageContactsViewModel to a contacts screen through its load state. The recycler
 * view is visible only when the state is Normal, and the shimmer placeholder only while it is
 * Loading. setViewModel stores the model, sets bit 0x2 and requests a rebind. executeBindings
 * reads getLoadState(), registers that LiveData as local field 0 and applies both visibilities.
 * When the LiveData emits, onFieldChange sets bit 0x1, which triggers another pass. Dirty bits are
 * read and reset under the binding's lock, so changes made during a rebind are kept for the next
 * one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class DirectMessageContactsBindingImpl extends DirectMessagesBinding {
  /**
   * Maps the search bar, swipe-refresh layout and empty layout to slots 4 to 6. These views have
   * no binding expressions.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    VIEW_ID_MAP.put(R.id.search_bar, 4);
    VIEW_ID_MAP.put(R.id.swipe_refresh_layout, 5);
    VIEW_ID_MAP.put(R.id.empty_layout, 6);
  }

  /* flag mapping
      flag 0 (0x1L): viewModel.loadState
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
      flag 3 (0x8L): viewModel.loadState == DataLoadState.Normal ? View.VISIBLE : View.INVISIBLE
      flag 4 (0x10L): viewModel.loadState == DataLoadState.Normal ? View.VISIBLE : View.INVISIBLE
      flag 5 (0x20L): viewModel.loadState == DataLoadState.Loading ? View.VISIBLE : View.GONE
      flag 6 (0x40L): viewModel.loadState == DataLoadState.Loading ? View.VISIBLE : View.GONE
    flag mapping end*/
  public long mDirtyFlags = -1L;

  public DirectMessageContactsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_MAP));
  }

  private DirectMessageContactsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves one observable slot, index 0, for the load-state LiveData.
    super(bindingComponent, root, 1
        , (EmptyLayout) bindings[6]
        , (RecyclerView) bindings[3]
        , (SearchView) bindings[4]
        , (ShimmerFrameLayout) bindings[1]
        , (SwipeRefreshLayout) bindings[5]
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
        // 0x4 is the invalidate-all bit. It falls inside the 0x7 mask, so the first pass computes
        // both visibilities.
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
  public void setViewModel(DirectMessageContactsViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // 42 is the id that setVariable routes to setViewModel.
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  // Field id 0 means any property of the observed value changed.
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is ever registered, so any other local field id is reported as unchanged.
    switch (localFieldId) {
      case 0 : {
        androidx.lifecycle.MutableLiveData ViewModelLoadState = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
          synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      }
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
    DirectMessageContactsViewModel viewModel = mViewModel;
    long viewModelDirty = dirtyFlags & 0x7L;
    int recyclerViewVisibility = 0;
    int shimmerLayoutVisibility = 0;

    if (viewModelDirty != 0) {
                DataLoadState viewModelLoadState = null;
                LiveData ViewModelLoadState = (viewModel != null) ? viewModel.getLoadState() : null;
                // Re-registering slot 0 on each pass makes the binding follow the current model's
                // LiveData. Emissions from it then reach onFieldChange.
                updateLiveDataRegistration(0, ViewModelLoadState);
                if (ViewModelLoadState != null) {
                    viewModelLoadState = (DataLoadState) ViewModelLoadState.getValue();
                }

                // A null view model, null LiveData or null value matches neither state. Example:
                // viewModel == null makes both booleans false, so the recycler view becomes
                // INVISIBLE and the shimmer layout GONE.
                boolean viewModelLoadStateNormal = viewModelLoadState == DataLoadState.Normal;
                boolean viewModelLoadStateLoading = viewModelLoadState == DataLoadState.Loading;

            if (viewModelDirty != 0) {
                if (viewModelLoadStateNormal) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelLoadStateLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // The recycler view uses INVISIBLE, which keeps its layout space, whereas the
                // shimmer uses GONE and gives its space up.
                recyclerViewVisibility = viewModelLoadStateNormal ? View.VISIBLE : View.INVISIBLE;
                shimmerLayoutVisibility = viewModelLoadStateLoading ? View.VISIBLE : View.GONE;
    }
    // Both views are set on any of the three low bits, because both depend on the same load state.
    if ((dirtyFlags & 0x7L) != 0) {
        this.recyclerView.setVisibility(recyclerViewVisibility);
        this.shimmerLayout.setVisibility(shimmerLayoutVisibility);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (42 == variableId) {
      setViewModel((DirectMessageContactsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
