/*
 * Concrete binding for a search screen driven by a ScheduleSearchViewModel. It shows a loading
 * shimmer while the view model is busy and hides the result list while it is busy or has an error.
 * Construction maps six views, hands them to SearchListBinding, clears tags and invalidates.
 * setViewModel sets bit 0x4 and invalidateAll sets 0x8, while LiveData observers for isBusy and
 * hasError (local fields 0 and 1) set 0x1 and 0x2. executeBindings takes and clears the flags,
 * updates the list for any of them and updates the shimmer only for the mask 0xd.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.telmerix.activityscheduler.R;

import app.calendar.ScheduleSearchViewModel;

public class RosterSearchBinding extends SearchListBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    // The base's list and shimmer under the names used below.
    private final androidx.recyclerview.widget.RecyclerView recyclerList;
    private final com.facebook.shimmer.ShimmerFrameLayout loadingShimmer;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 4);
        // search_bar and empty_layout are located by id into slots 4 and 5. Slots 0 to 3 come from
        // the layout's binding tags.
        sViewsWithIds.put(R.id.empty_layout, 5);
    }

    public RosterSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private RosterSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: isBusy (0) and hasError (1).
        super(bindingComponent, root, 2
                , (com.telmerix.activityscheduler.newpv.common.EmptyLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (androidx.appcompat.widget.SearchView) bindings[4]
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[2]
        );
        // These must be assigned before the setTag calls below, which go through them.
        this.recyclerList = recyclerView;
        this.loadingShimmer = shimmerLayout;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        ((android.widget.LinearLayout) bindings[3]).setTag(null);
        this.recyclerList.setTag(null);
        this.loadingShimmer.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks 0xf and 0xd, so it forces both the list and the shimmer to
                // be updated.
                mDirtyFlags = 0x8L;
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
    public void setViewModel(ScheduleSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies inside both 0xd and 0xf, so a new view model refreshes the list and the
            // shimmer.
            mDirtyFlags |= 0x4L;
        }
        // property id of the view model variable
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsBusy((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelHasError((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeViewModelIsBusy(androidx.lifecycle.MutableLiveData ViewModelIsBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasError(androidx.lifecycle.MutableLiveData ViewModelHasError, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduleSearchViewModel viewModel = this.mViewModel;
        int recyclerListVisibility = 0;
        boolean viewModelIsBusyValue;
        int loadingShimmerVisibility;

        // Busy is evaluated whenever any bit is set, because both visibilities depend on it.
        if ((dirtyFlags & 0xfL) != 0) {
            LiveData viewModelIsBusy = null;
            if (viewModel != null) {
                // read viewModel.isBusy
                viewModelIsBusy = viewModel.isBusy();
            }
            // Points the observer for local field 0 at the current isBusy LiveData, so later
            // emissions set bit 0x1 through onFieldChange.
            updateLiveDataRegistration(0, viewModelIsBusy);

            // A null LiveData or a null value counts as not busy.
            viewModelIsBusyValue = ViewDataBinding.safeUnbox(
                    viewModelIsBusy != null ? (Boolean) viewModelIsBusy.getValue() : null);
            // Example: dirty 0x2 alone (hasError changed) is outside 0xd, so the shimmer keeps its
            // visibility and only the list is updated.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModelIsBusyValue) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelIsBusyValue) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // the shimmer is only shown while busy
            if ((dirtyFlags & 0xdL) != 0 && !viewModelIsBusyValue) {
                loadingShimmerVisibility = View.GONE;
            }
            else {
                loadingShimmerVisibility = View.VISIBLE;
            }
        }
        else {
            viewModelIsBusyValue = false;
            loadingShimmerVisibility = View.VISIBLE;
        }

        boolean viewModelIsBusyValueViewModelHasErrorValue = true;
        boolean viewModelHasErrorValue;
        // 0x40 was set above only when not busy, so hasError is read and observed only then. When
        // busy, the combined condition is already true.
        if ((dirtyFlags & 0x40L) != 0) {
            LiveData viewModelHasError = null;
            if (viewModel != null) {
                // read viewModel.hasError
                viewModelHasError = viewModel.getHasError();
            }
            updateLiveDataRegistration(1, viewModelHasError);

            viewModelHasErrorValue = ViewDataBinding.safeUnbox(
                    viewModelHasError != null ? (Boolean) viewModelHasError.getValue() : null);
        }
        else {
            viewModelHasErrorValue = false;
        }

        if ((dirtyFlags & 0xfL) != 0) {
            // read (viewModel.isBusy.getValue()) || (viewModel.hasError.getValue())
            if (!viewModelIsBusyValue) {
                // This is a short-circuit OR: busy keeps the initial true, and otherwise the error
                // flag decides.
                viewModelIsBusyValueViewModelHasErrorValue = viewModelHasErrorValue;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelIsBusyValueViewModelHasErrorValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Example: busy false with hasError true gives INVISIBLE, which keeps the list's
            // layout space. Both false leaves 0 (VISIBLE).
            if (viewModelIsBusyValueViewModelHasErrorValue) {
                recyclerListVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.recyclerList.setVisibility(recyclerListVisibility);
        }
        // The shimmer is applied only for 0xd, so a change to hasError alone never touches it.
        if ((dirtyFlags & 0xdL) != 0) {
            this.loadingShimmer.setVisibility(loadingShimmerVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id other than 42 is rejected with false.
        if (42 == variableId) setViewModel((ScheduleSearchViewModel) variable);
        else return false;
        return true;
    }
}
