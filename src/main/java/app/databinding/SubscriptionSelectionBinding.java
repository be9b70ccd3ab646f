/*
 * Drives a subscription picker from a SubscriptionViewModel through two LiveData values: loadState
 * decides whether the shimmer loader is visible, and selectedPosition becomes the "N selected"
 * title. Dirty bits record what changed: 0x1 when loadState emits, 0x2 when selectedPosition
 * emits, 0x4 when a new view model is set, 0x8 on invalidateAll. executeBindings re-reads
 * loadState under mask 0xd and selectedPosition under 0xe, so a change to one LiveData does not
 * redo the other's work. onFieldChange turns LiveData emissions back into bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SubscriptionSelectionBinding extends SubscriptionListBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids map to slots 4 to 8; slots 0 to 3 (root ConstraintLayout, shimmer, LinearLayout,
        // title) are not in this table.
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
        sViewsWithIds.put(R.id.clear_button, 7);
        sViewsWithIds.put(R.id.check_button, 8);
    }

    public SubscriptionSelectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private SubscriptionSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: one observer slot each for loadState (0) and
        // selectedPosition (1), matching the updateLiveDataRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (com.telmerix.activityscheduler.newpv.common.EmptyLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.SearchView) bindings[4]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
            );
        this.titleView.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        this.shimmerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; an unknown slot returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadState((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedPosition((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadState(androidx.lifecycle.MutableLiveData ViewModelLoadState, int fieldId) {
        // Only fieldId 0 marks the bit; any other fieldId returns false and leaves the flags as
        // they were.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedPosition(androidx.lifecycle.MutableLiveData ViewModelSelectedPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts only id 42, and other ids return false; the cast throws ClassCastException for
        // an object that is not a SubscriptionViewModel.
        if (42 == variableId) {
            setViewModel((SubscriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks 0xd and 0xe, so a new view model causes both LiveData
            // values to be re-read and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Starts at 0, which equals View.VISIBLE, but it is only applied under mask 0xd, where it
        // is always reassigned first.
        int viewModelLoadStateMLoadingJavaLangObjectNullViewVISIBLEViewGONE = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelSelectedPositionValue = null;
        boolean viewModelSelectedPositionValueNull = false;
        SubscriptionViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    LiveData viewModelLoadState = null;
                    if (viewModel != null) {
                        // read viewModel.loadState
                        viewModelLoadState = viewModel.getLoadState();
                    }
                    // Points observer slot 0 at the current loadState, or removes it when that is
                    // null, so a replaced view model's LiveData stops marking bits. LiveData is
                    // only observed while the binding has a lifecycle owner.
                    updateLiveDataRegistration(0, viewModelLoadState);

                    // Stays null without a view model or before loadState holds a value; null
                    // compares unequal to Loading, so the shimmer ends up GONE.
                    DataLoadState viewModelLoadStateMLoading = null;
                    if (viewModelLoadState != null) {
                        // read viewModel.loadState.getValue()
                        viewModelLoadStateMLoading = (DataLoadState) viewModelLoadState.getValue();
                    }


                    // read viewModel.loadState.getValue() == DataLoadState.Loading
                    boolean viewModelLoadStateMLoadingJavaLangObjectNull = viewModelLoadStateMLoading == DataLoadState.Loading;
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelLoadStateMLoadingJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read viewModel.loadState.getValue() == DataLoadState.Loading ? View.VISIBLE : View.GONE
                    viewModelLoadStateMLoadingJavaLangObjectNullViewVISIBLEViewGONE = ((viewModelLoadStateMLoadingJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    LiveData viewModelSelectedPosition = null;
                    if (viewModel != null) {
                        // read viewModel.selectedPosition
                        viewModelSelectedPosition = viewModel.getSelectedPosition();
                    }
                    // Does the same re-pointing as slot 0, for selectedPosition; without a view
                    // model the slot is cleared.
                    updateLiveDataRegistration(1, viewModelSelectedPosition);


                    if (viewModelSelectedPosition != null) {
                        // read viewModel.selectedPosition.getValue()
                        viewModelSelectedPositionValue = (java.lang.Integer) viewModelSelectedPosition.getValue();
                    }


                    // read viewModel.selectedPosition.getValue() == null
                    viewModelSelectedPositionValueNull = (viewModelSelectedPositionValue) == (null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelSelectedPositionValueNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }
        java.lang.String viewModelSelectedPositionValueNullBooleanTrueBooleanFalseInt = null;
        // Example: a value of 3 gives "3 selected"; a null value, whether from no view model or an
        // empty LiveData, gives "0 selected". The null check also prevents intValue from unboxing
        // null.
        if ((dirtyFlags & 0xeL) != 0) {

            // read String.format("%d selected", viewModel.selectedPosition.getValue() == null ? 0 : viewModel.selectedPosition.getValue())
            viewModelSelectedPositionValueNullBooleanTrueBooleanFalseInt = java.lang.String.format("%d selected", viewModelSelectedPositionValueNull ? 0 : viewModelSelectedPositionValue.intValue());
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, viewModelSelectedPositionValueNullBooleanTrueBooleanFalseInt);
        }
        // Shimmer visibility is written only when a 0xd bit is present, so a change to
        // selectedPosition alone leaves it as it is.
        if ((dirtyFlags & 0xdL) != 0) {

            this.shimmerLayout.setVisibility(viewModelLoadStateMLoadingJavaLangObjectNullViewVISIBLEViewGONE);
        }
    }

    /**
     * The all-ones start is replaced by 0x8 through invalidateAll at the end of the constructor.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
