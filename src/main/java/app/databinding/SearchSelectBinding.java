/*
 * Binds a search-and-select screen to a ScheduleSearchViewModel through four observed LiveData
 * values: loading, error loading, selected date text and selected item count. Each of the four has
 * its own local field slot and dirty bit. setState sets bit 0x10, invalidateAll sets 0x20, and the
 * LiveData callbacks set bits 0x1 to 0x8. executeBindings takes a snapshot of these bits and
 * recomputes only the outputs whose mask they hit. The outputs are a count title, the enabled
 * state of the action and filter buttons, the result-list and shimmer visibilities, and a subtitle
 * that shows the date text or a fallback.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.calendar.ScheduleSearchViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

public class SearchSelectBinding extends SearchListBinding3 {

    /**
     * Five views that have ids but no bound values go to slots 8 to 12; the other slots come from
     * tags, 13 in all.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 8);
        sViewsWithIds.put(R.id.search_bar, 9);
        sViewsWithIds.put(R.id.clear_button, 10);
        sViewsWithIds.put(R.id.check_button, 11);
        sViewsWithIds.put(R.id.empty_layout, 12);
    }

    public SearchSelectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private SearchSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 matches the four LiveData slots handled in onFieldChange.
        super(bindingComponent, root, 4
            , (MaterialButton) bindings[11]
            , (MaterialButton) bindings[10]
            , (MaterialButton) bindings[8]
            , (TextView) bindings[7]
            , (EmptyLayout) bindings[12]
            , (RecyclerView) bindings[4]
            , (MaterialButton) bindings[2]
            , (SearchView) bindings[9]
            , (ShimmerFrameLayout) bindings[5]
            , (TextView) bindings[1]
            , (MaterialButton) bindings[3]
            );
        this.title.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[6]).setTag(null);
        this.resultList.setTag(null);
        this.actionButton.setTag(null);
        this.shimmer.setTag(null);
        this.subtitle.setTag(null);
        this.filterButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 lies in every mask executeBindings uses, so one full invalidate updates
                // every output.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 42 is the same id that setState notifies; any other id returns false.
        if (42 == variableId) {
            setState((ScheduleSearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(ScheduleSearchViewModel State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order is fixed: these indices are the ones passed to updateLiveDataRegistration in
        // executeBindings, and each maps to one dirty bit from 0x1 to 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeStateLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeStateErrorLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeStateSelectedDateText((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeStateSelectedItemCount((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateLoading(androidx.lifecycle.MutableLiveData StateLoading, int fieldId) {
        // Each handler marks its bit only when the LiveData's value changed (field id 0).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateErrorLoading(androidx.lifecycle.MutableLiveData StateErrorLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateSelectedDateText(androidx.lifecycle.MutableLiveData StateSelectedDateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateSelectedItemCount(androidx.lifecycle.MutableLiveData StateSelectedItemCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        ScheduleSearchViewModel state = mState;
        // results are hidden while loading or after a loading error
        boolean loading = true;
        int stateErrorLoadingBooleanUnboxStateErrorLoadingViewVISIBLE = 0;
        boolean stateLoadingValue;
        int stateLoadingBooleanUnboxStateLoadingViewVISIBLEViewGONE;
        String stateSelectedDateTextValue;
        boolean androidxDatabindingViewDataBindingSafeUnboxBooleanBoo1;
        Integer stateSelectedItemCountValue;
        boolean stateSelectedItemCountIsNull;
        boolean androidxDatabindingViewDataBindingSafeUnboxBooleanBoo;
        // 0x3f covers all six input bits; when none is set, nothing in this block is read.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x33 means loading, error loading, a new state or a full invalidate.
            long loadingDirty = dirtyFlags & 0x33L;
            if (loadingDirty != 0) {
                LiveData<Boolean> stateLoading = (state != null) ? state.getLoading() : null;
                updateLiveDataRegistration(0, stateLoading);
                // A null state, a null LiveData or a null value all count as not loading.
                stateLoadingValue = ViewDataBinding.safeUnbox(stateLoading != null ? stateLoading.getValue() : null);
                if (loadingDirty != 0) {
                    if (stateLoadingValue) {
                            // Bit 0x1000 means loading is false; it is tested below to decide
                            // whether the error flag needs reading at all.
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    dirtyFlags |= stateLoadingValue ? 0x20000L : 0x10000L;
                }
                // The shimmer is VISIBLE while loading and GONE otherwise; the 0x31 check matches
                // the later shimmer update, which ignores changes to the error flag alone.
                stateLoadingBooleanUnboxStateLoadingViewVISIBLEViewGONE = (dirtyFlags & 0x31L) != 0 && !stateLoadingValue ? View.GONE : View.VISIBLE;
            }
            else {
                stateLoadingBooleanUnboxStateLoadingViewVISIBLEViewGONE = 0;
                stateLoadingValue = false;
            }
            // Mask 0x34 means the date text changed, a new state was set or a full invalidate
            // happened.
            long dateTextDirty = dirtyFlags & 0x34L;
            if (dateTextDirty != 0) {
                LiveData<String> stateSelectedDateText = (state != null) ? state.getSelectedDateText() : null;
                updateLiveDataRegistration(2, stateSelectedDateText);
                if (stateSelectedDateText != null) {
                    stateSelectedDateTextValue = stateSelectedDateText.getValue();
                }
                else {
                    stateSelectedDateTextValue = null;
                }
                androidxDatabindingViewDataBindingSafeUnboxBooleanBoo1 = ((stateSelectedDateTextValue) == (null));
                if (dateTextDirty != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxBooleanBoo1) {
                            // Bit 0x40 (text not null) gates the isEmpty call further down; bit
                            // 0x80 marks a null text.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            else {
                stateSelectedDateTextValue = null;
                androidxDatabindingViewDataBindingSafeUnboxBooleanBoo1 = false;
            }
            // Mask 0x38 means the item count changed, a new state was set or a full invalidate
            // happened.
            long itemCountDirty = dirtyFlags & 0x38L;
            if (itemCountDirty != 0) {
                LiveData<Integer> stateSelectedItemCount = (state != null) ? state.getSelectedItemCount() : null;
                updateLiveDataRegistration(3, stateSelectedItemCount);
                if (stateSelectedItemCount != null) {
                    stateSelectedItemCountValue = stateSelectedItemCount.getValue();
                }
                else {
                    stateSelectedItemCountValue = null;
                }
                // A null count is treated as 0 here and in the title text.
                int selectedCount = stateSelectedItemCountValue == null ? 0 : stateSelectedItemCountValue.intValue();
                stateSelectedItemCountIsNull = stateSelectedItemCountValue == null;
                if (itemCountDirty != 0) {
                    dirtyFlags |= stateSelectedItemCountIsNull ? 0x800L : 0x400L;
                }
                // For example, a count of 3 gives true, while a count of 0 or null gives false and
                // disables both buttons below.
                androidxDatabindingViewDataBindingSafeUnboxBooleanBoo = selectedCount > 0;
            }
            else {
                stateSelectedItemCountValue = null;
                androidxDatabindingViewDataBindingSafeUnboxBooleanBoo = false;
                stateSelectedItemCountIsNull = false;
            }
        }
        else {
            stateLoadingBooleanUnboxStateLoadingViewVISIBLEViewGONE = 0;
            stateSelectedDateTextValue = null;
            stateLoadingValue = false;
            androidxDatabindingViewDataBindingSafeUnboxBooleanBoo1 = false;
            stateSelectedItemCountValue = null;
            androidxDatabindingViewDataBindingSafeUnboxBooleanBoo = false;
            stateSelectedItemCountIsNull = false;
        }
        boolean stateErrorLoadingValue;
        // The error flag is read, and its slot-1 observer updated, only when loading is false;
        // when loading is true the outcome for the result list is already decided.
        if ((dirtyFlags & 0x1000L) != 0) {
            LiveData<Boolean> stateErrorLoading = (state != null) ? state.getErrorLoading() : null;
            updateLiveDataRegistration(1, stateErrorLoading);
            stateErrorLoadingValue = ViewDataBinding.safeUnbox(stateErrorLoading != null ? stateErrorLoading.getValue() : null);
        }
        else {
            stateErrorLoadingValue = false;
        }
        // For example, a count of 3 gives "3 selected" and a null count gives "0 selected".
        String stringFormatStateSelectedItemCountValueSelected = (dirtyFlags & 0x38L) != 0
                ? String.format("%d selected", Integer.valueOf(stateSelectedItemCountIsNull ? 0 : stateSelectedItemCountValue.intValue()))
                : null;
        boolean isEmpty;
        // Only a non-null text reaches isEmpty(); a null text is handled by the null-check result
        // below.
        if ((dirtyFlags & 0x40L) != 0 && stateSelectedDateTextValue != null) {
            isEmpty = stateSelectedDateTextValue.isEmpty();
        }
        else {
            isEmpty = false;
        }
        long dateTextFlags = dirtyFlags & 0x34L;
        if (dateTextFlags != 0) {
            // Together with the check above, this makes isEmpty true for a null or empty date
            // text.
            if (androidxDatabindingViewDataBindingSafeUnboxBooleanBoo1) {
                isEmpty = true;
            }
            if (dateTextFlags != 0) {
                dirtyFlags |= isEmpty ? 0x200L : 0x100L;
            }
        }
        else {
            isEmpty = false;
        }
        // loading starts true and is replaced by the error flag only when not loading, so in
        // effect it is stateLoading OR errorLoading.
        long loadingFlags = dirtyFlags & 0x33L;
        if (loadingFlags != 0) {
            if (!stateLoadingValue) {
                loading = stateErrorLoadingValue;
            }
            if (loadingFlags != 0) {
                dirtyFlags |= loading ? 0x8000L : 0x4000L;
            }
            if (loading) {
                // Otherwise the value stays 0, which is View.VISIBLE; for example, loading false
                // with no error shows the list.
                stateErrorLoadingBooleanUnboxStateErrorLoadingViewVISIBLE = View.INVISIBLE;
            }
        }
        long subtitleDirty = dirtyFlags & 0x34L;
        // For example, a null or empty text shows "New preset", and any other text is shown
        // unchanged.
        String subtitleText = subtitleDirty != 0 ? (isEmpty ? "New preset" : stateSelectedDateTextValue) : null;

        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.title, stringFormatStateSelectedItemCountValueSelected);
            this.actionButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxBooleanBoo);
            this.filterButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxBooleanBoo);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            this.resultList.setVisibility(stateErrorLoadingBooleanUnboxStateErrorLoadingViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.shimmer.setVisibility(stateLoadingBooleanUnboxStateLoadingViewVISIBLEViewGONE);
        }
        if (subtitleDirty != 0) {
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
    }

    // dirty bits: 0x1 loading, 0x2 errorLoading, 0x4 selectedDateText, 0x8 selectedItemCount, 0x10 state, 0x20 all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
