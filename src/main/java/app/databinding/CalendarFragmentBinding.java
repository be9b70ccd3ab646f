/*
 * Binds the calendar screen layout to a CalendarViewModel, driving the list and its shimmer
 * placeholder from two LiveData booleans, isLoading and isRefreshing. setViewModel, invalidateAll
 * and the LiveData observers only set bits in mDirtyFlags and request a rebind; executeBindings
 * then reads the flags once and decides which values to read and which views to update. Bits: 0x1
 * loading changed, 0x2 refreshing changed, 0x4 model replaced, 0x8 full invalidation. The list is
 * hidden while either value is true, and the shimmer shows only while loading.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.newpv.common.NestedCoordinatorLayout;

public class CalendarFragmentBinding extends CalendarBinding {
    /**
     * Maps the ids of views with no expressions to slots 4–11; slots 0–3 are the root, the
     * shimmer, an inner LinearLayout and the RecyclerView.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.empty_layout, 5);
        sViewsWithIds.put(R.id.appbar_layout, 6);
        sViewsWithIds.put(R.id.filter_label, 7);
        sViewsWithIds.put(R.id.filter_group, 8);
        sViewsWithIds.put(R.id.activity_button, 9);
        sViewsWithIds.put(R.id.type_button, 10);
        sViewsWithIds.put(R.id.date_button, 11);
    }

    public CalendarFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private CalendarFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: index 0 for isLoading and index 1 for isRefreshing.
        super(bindingComponent, root, 2
            , (Button) bindings[9]
            , (AppBarLayout) bindings[6]
            , (Button) bindings[11]
            , (EmptyLayout) bindings[5]
            , (MaterialButtonToggleGroup) bindings[8]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[4]
            , (ShimmerFrameLayout) bindings[1]
            , (Button) bindings[10]
            );
        ((NestedCoordinatorLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both the 0xf and 0xd masks, so a full pass updates both the list and
                // the shimmer.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is accepted; any other id returns false.
        if (42 == variableId) {
            setViewModel((CalendarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CalendarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 also lies in both masks, so a new model refreshes both views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Indexes match those given to updateLiveDataRegistration; returning true asks the base
        // class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsRefreshing((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData ViewModelIsLoading, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRefreshing(androidx.lifecycle.MutableLiveData ViewModelIsRefreshing, int fieldId) {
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
        // Copying and clearing under the lock keeps changes that arrive during the bind for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CalendarViewModel viewModel = this.mViewModel;
        // Any of the four bits causes isLoading to be read, because the list's visibility depends
        // on it in every case.
        long loadingDirtyFlags = dirtyFlags & 0xfL;
        int recyclerVisibility = View.VISIBLE;
        boolean viewModelIsLoading;
        int shimmerVisibility;
        if (loadingDirtyFlags != 0) {
            // read viewModel.isLoading
            LiveData viewModelIsLoading1 = viewModel != null ? viewModel.isLoading() : null;
            updateLiveDataRegistration(0, viewModelIsLoading1);
            // safeUnbox maps a null model, LiveData or value to false.
            viewModelIsLoading = ViewDataBinding.safeUnbox(viewModelIsLoading1 != null ? (Boolean) viewModelIsLoading1.getValue() : null);
            if (loadingDirtyFlags != 0) {
                if (viewModelIsLoading) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= viewModelIsLoading ? 0x200L : 0x100L;
            }
            // Example: with dirtyFlags 0x1, isLoading false gives GONE and true gives VISIBLE.
            // With only 0x2 set, the 0xd test fails, so the value stays VISIBLE and is not applied
            // below.
            shimmerVisibility = (dirtyFlags & 0xdL) != 0 && !viewModelIsLoading ? View.GONE : View.VISIBLE;
        } else {
            shimmerVisibility = View.VISIBLE;
            viewModelIsLoading = false;
        }
        // Starts true so that a true isLoading keeps the list hidden without consulting
        // isRefreshing.
        boolean viewModelIsRefreshingOrViewModelIsLoading = true;
        boolean viewModelIsRefreshingValue;
        // isRefreshing is only read while isLoading is false
        if ((dirtyFlags & 0x10L) != 0) {
            // read viewModel.isRefreshing
            LiveData viewModelIsRefreshing = viewModel != null ? viewModel.isRefreshing() : null;
            // Re-registering moves the observer at index 1 to the current model's LiveData, or
            // drops it when the model is null.
            updateLiveDataRegistration(1, viewModelIsRefreshing);
            viewModelIsRefreshingValue = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? (Boolean) viewModelIsRefreshing.getValue() : null);
        } else {
            viewModelIsRefreshingValue = false;
        }
        long combinedDirtyFlags = dirtyFlags & 0xfL;
        if (combinedDirtyFlags != 0) {
            // Example: isLoading false and isRefreshing true yields true, so the list becomes
            // INVISIBLE; with both false the list stays VISIBLE.
            if (!viewModelIsLoading) {
                viewModelIsRefreshingOrViewModelIsLoading = viewModelIsRefreshingValue;
            }
            if (combinedDirtyFlags != 0) {
                dirtyFlags |= viewModelIsRefreshingOrViewModelIsLoading ? 0x80L : 0x40L;
            }
            if (viewModelIsRefreshingOrViewModelIsLoading) {
                recyclerVisibility = View.INVISIBLE;
            }
        }
        // The list is updated on any change; the shimmer is updated only when loading, the model
        // or a full invalidation changed.
        if ((dirtyFlags & 0xfL) != 0) {
            this.recyclerView.setVisibility(recyclerVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
