/*
 * Drives the roster screen header from a RosterListViewModel: the arrow icons on two sort buttons
 * follow the ascending flag, and the toggle group is shown or hidden from the agl value and the
 * groups list. The view model arrives through setViewModel or setVariable(42, ...). Three LiveData
 * slots report changes through onFieldChange(), each setting its own dirty bit. executeBindings()
 * takes the flags, reads only the sources whose masks match, re-registers those LiveData slots and
 * writes only the affected views.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.NestedCoordinatorLayout;

import java.util.List;

import app.dao.CoopRoster;
import androidx.appcompat.content.res.AppCompatResources;
import app.rosters.ui.RosterListViewModel;

/**
 * Binds a RosterListViewModel to the roster screen: the sort-direction icons on the two buttons
 * and the visibility of the toggle group. Bits 0x1, 0x2 and 0x4 mark the groups, ascending and agl
 * fields changing, 0x8 a new view model and 0x10 a full rebind. Higher bits only record which
 * branch executeBindings() took.
 */
public class StaffRosterBinding extends TeamPickerBinding {

    // binding indexes of the views that are only looked up by id
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-only views occupy slots 4 to 8 of the array that mapBindings() fills; slots 1 to 3
        // hold the bound toggle group and buttons.
        sViewsWithIds.put(R.id.roster_container, 4);
        sViewsWithIds.put(R.id.appbar_layout, 5);
        sViewsWithIds.put(R.id.team_bg, 6);
        sViewsWithIds.put(R.id.team_text, 7);
        sViewsWithIds.put(R.id.staff_button, 8);
    }
    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll() first runs.
     */
    public long mDirtyFlags = -1L;

    public StaffRosterBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots cover indices 0 to 8, which the private constructor uses.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private StaffRosterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed fields, the local ids 0 to 2 handled in onFieldChange().
        super(bindingComponent, root, 3
            , (AppBarLayout) bindings[5]
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[3]
            , (FragmentContainerView) bindings[4]
            , (MaterialButtonToggleGroup) bindings[1]
            , (MaterialButton) bindings[8]
            , (View) bindings[6]
            , (TextView) bindings[7]
            );
        // Clears the plain tags of the four bound views, slot 0 being the root layout; the binding
        // itself is stored under R.id.dataBinding below.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        ((NestedCoordinatorLayout) bindings[0]).setTag(null);
        this.toggleGroup.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Must come after all view fields are set, since it schedules the first pass.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them, leaving only the full-rebind bit, which
            // every field mask in executeBindings() includes.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids must agree with the updateLiveDataRegistration(...) calls in executeBindings(): 0 is groups, 1 is ascending, 2 is
        // agl. Any other id reports no change.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelGroups((LiveData<List<CoopRoster>>) object, fieldId);
        case 1 :
            return onChangeViewModelAscending((MutableLiveData<Boolean>) object, fieldId);
        case 2 :
            return onChangeViewModelAgl((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGroups(LiveData<List<CoopRoster>> ViewModelGroups, int fieldId) {
        // Each handler reacts only to field id 0 and otherwise reports no change, leaving the
        // flags as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAscending(MutableLiveData<Boolean> ViewModelAscending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAgl(MutableLiveData<String> ViewModelAgl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 42 is accepted; a value of another type fails the cast with ClassCastException.
        if (42 == variableId) {
            setViewModel((RosterListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(RosterListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of both the 0x1a and 0x1d masks, so a new view model refreshes the icons
            // and the toggle group.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set by LiveData callbacks during the pass
            // start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RosterListViewModel viewModel = this.mViewModel;
        int toggleGroupVisibility = 0;
        List<CoopRoster> viewModelGroupsGetValue = null;
        // Left unassigned here; every branch below assigns all three before use.
        Drawable firstButtonIcon;
        Drawable secondButtonIcon;
        boolean viewModelAglHasValue;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1a means ascending, a new view model or a full rebind. For example, a pass with
            // only the agl bit 0x4 set skips this block and leaves the button icons as they are,
            // since the icon write below uses the same mask.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<Boolean> viewModelAscending = null;
                if (viewModel != null) {
                    // read viewModel.ascending
                    viewModelAscending = viewModel.getAscending();
                }
                // Re-registers slot 1 on each such pass, so swapping view models moves the
                // observer to the new ascending LiveData; a null source clears the slot.
                updateLiveDataRegistration(1, viewModelAscending);
                // read safeUnbox(viewModel.ascending.getValue())
                boolean ascending = ViewDataBinding.safeUnbox(viewModelAscending != null ? viewModelAscending.getValue() : null);
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (ascending) {
                            dirtyFlags |= 0x100L;
                                                dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                                                dirtyFlags |= 0x800L;
                    }
                }
                Context firstButtonContext = firstButton.getContext();
                // Ascending shows ic_arrow_drop_down on both buttons and descending shows
                // ic_arrow_drop_up, so the two buttons always show the same arrow.
                firstButtonIcon = ascending ? AppCompatResources.getDrawable(firstButtonContext, R.drawable.ic_arrow_drop_down)
                        : AppCompatResources.getDrawable(firstButtonContext, R.drawable.ic_arrow_drop_up);
                secondButtonIcon = ascending ? AppCompatResources.getDrawable(secondButton.getContext(), R.drawable.ic_arrow_drop_down)
                        : AppCompatResources.getDrawable(secondButton.getContext(), R.drawable.ic_arrow_drop_up);
            } else {
                secondButtonIcon = null;
                firstButtonIcon = null;
            }
            // 0x1d means groups, agl, a new view model or a full rebind; the ascending bit alone
            // does not touch agl, groups or the toggle group.
            if ((dirtyFlags & 0x1dL) != 0) {
                LiveData<String> viewModelAgl = null;
                if (viewModel != null) {
                    // read viewModel.agl
                    viewModelAgl = viewModel.getAgl();
                }
                updateLiveDataRegistration(2, viewModelAgl);
                // read viewModel.agl.getValue() != null
                viewModelAglHasValue = (viewModelAgl != null ? viewModelAgl.getValue() : null) != null;
                if ((dirtyFlags & 0x1dL) != 0) {
                    if (viewModelAglHasValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            } else {
                viewModelAglHasValue = false;
            }
        } else {
            secondButtonIcon = null;
            firstButtonIcon = null;
            viewModelAglHasValue = false;
        }
        boolean viewModelGroupsNotEmpty;
        // Bit 0x40 is set above only when agl has a value, so groups are read and slot 0
        // re-registered only then. A pass without an agl value leaves the previous groups
        // registration in place.
        if ((dirtyFlags & 0x40L) != 0) {
            LiveData<List<CoopRoster>> viewModelGroups = null;
            if (viewModel != null) {
                // read viewModel.groups
                viewModelGroups = viewModel.getGroups();
            }
            updateLiveDataRegistration(0, viewModelGroups);
            if (viewModelGroups != null) {
                // read viewModel.groups.getValue()
                viewModelGroupsGetValue = viewModelGroups.getValue();
            }
            // A null list counts as not empty: with agl set, a null groups value keeps the toggle
            // group visible, while an empty list hides it.
            viewModelGroupsNotEmpty = !(viewModelGroupsGetValue != null ? viewModelGroupsGetValue.isEmpty() : false);
        } else {
            viewModelGroupsNotEmpty = false;
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // the toggle group is only shown when agl has a value and the groups are not empty
            if (!viewModelAglHasValue) {
                viewModelGroupsNotEmpty = false;
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                    dirtyFlags |= viewModelGroupsNotEmpty ? 0x400L : 0x200L;
            }
            // toggleGroupVisibility starts at 0, which is View.VISIBLE, so it only needs changing
            // to GONE.
            if (!viewModelGroupsNotEmpty) {
                toggleGroupVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.firstButton.setIcon(firstButtonIcon);
            this.secondButton.setIcon(secondButtonIcon);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // Example: agl "A" with two groups leaves the toggle group visible, while a null agl
            // hides it whatever the list holds.
            this.toggleGroup.setVisibility(toggleGroupVisibility);
        }
    }

}
