/*
 * Concrete binding for the roster screen that sets the two sort buttons' icons and the staff
 * button's visibility from a RosterViewModel. Construction maps 14 views, passes them to
 * RosterBinding, clears tags and calls invalidateAll. setViewModel sets bit 0x8 and invalidateAll
 * sets 0x10. LiveData observers for rosters, isNumericSort and selectedAgl (local fields 0, 1 and
 * 2) set 0x1, 0x2 and 0x4 through onFieldChange. executeBindings takes and clears the flags under
 * the lock and recomputes only the views whose masks overlap them.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel;

import java.util.List;

import androidx.appcompat.content.res.AppCompatResources;

public class RosterBinding2 extends RosterBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without expressions are located by id into slots 4 to 13. Slots 0 to 3 are filled
        // by mapBindings from the layout's binding tags.
        sViewsWithIds.put(R.id.roster_container, 4);
        sViewsWithIds.put(R.id.appbar_layout, 5);
        sViewsWithIds.put(R.id.team_bg, 6);
        sViewsWithIds.put(R.id.parent_choose_team, 7);
        sViewsWithIds.put(R.id.team_text, 8);
        sViewsWithIds.put(R.id.coop_text, 9);
        sViewsWithIds.put(R.id.switch_coop_title, 10);
        sViewsWithIds.put(R.id.switch_coop, 11);
        sViewsWithIds.put(R.id.staff_button, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
    }

    public RosterBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 is the size of the bindings array, covering slots 0 to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private RosterBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields (rosters, isNumericSort and selectedAgl). It
        // matches the ids used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
                , (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.fragment.app.FragmentContainerView) bindings[4]
                , (com.google.android.material.button.MaterialButtonToggleGroup) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[12]
                , (androidx.appcompat.widget.SwitchCompat) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ProgressBar) bindings[13]
        );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        ((com.telmerix.activityscheduler.newpv.common.NestedCoordinatorLayout) bindings[0]).setTag(null);
        this.staffButton.setTag(null);
        // Storing the binding on the root under R.id.dataBinding lets the library find this
        // binding again from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask checked in executeBindings (0x1a, 0x1d and 0x1f), so
                // the next pass recomputes both the icons and the staff visibility.
                mDirtyFlags = 0x10L;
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
    public void setViewModel(RosterViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in both the icon mask 0x1a and the staff mask 0x1d, so a new view model
            // refreshes every bound view.
            mDirtyFlags |= 0x8L;
        }
        // property id of the view model variable
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The library calls this when a LiveData registered under localFieldId emits. Returning
        // true tells it a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRosters((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsNumericSort((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedAgl((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeViewModelRosters(androidx.lifecycle.MutableLiveData ViewModelRosters, int fieldId) {
        // Only fieldId 0, a change of the whole value, is handled, and that is the id a LiveData
        // observer reports.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsNumericSort(androidx.lifecycle.MutableLiveData ViewModelIsNumericSort, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedAgl(androidx.lifecycle.MutableLiveData ViewModelSelectedAgl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        RosterViewModel viewModel = this.viewModel;
        int staffButtonVisibility = 0;
        Drawable firstButtonIcon;
        Drawable secondButtonIcon;
        boolean viewModelSelectedAglNotNull;

        // 0x1f covers every source bit. With none set, nothing is computed and the locals keep
        // their defaults.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1a is 0x10, 0x8 and 0x2 combined, so the icons are recomputed on a full
            // invalidate, a new view model or an isNumericSort change.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData viewModelIsNumericSort = null;
                if (viewModel != null) {
                    // read viewModel.isNumericSort
                    viewModelIsNumericSort = viewModel.isNumericSort();
                }
                // Points the observer for local field 1 at the current LiveData, or drops it when
                // that is null, so later emissions call onFieldChange(1, ...).
                updateLiveDataRegistration(1, viewModelIsNumericSort);

                // safeUnbox turns a null value, or a missing LiveData, into false, which selects
                // the drop-up icons.
                boolean viewModelIsNumericSortValue = ViewDataBinding.safeUnbox(
                        viewModelIsNumericSort != null ? (Boolean) viewModelIsNumericSort.getValue() : null);
                // These extra bits are set only on the local copy. The view updates below are
                // decided by the 0x1a and 0x1d masks.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelIsNumericSortValue) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                }

                Context context = this.firstButton.getContext();
                // Example: isNumericSort holding true gives both buttons ic_arrow_drop_down, while
                // false or null gives ic_arrow_drop_up.
                firstButtonIcon = viewModelIsNumericSortValue
                        ? AppCompatResources.getDrawable(context, R.drawable.ic_arrow_drop_down)
                        : AppCompatResources.getDrawable(context, R.drawable.ic_arrow_drop_up);
                secondButtonIcon = viewModelIsNumericSortValue
                        ? AppCompatResources.getDrawable(this.secondButton.getContext(), R.drawable.ic_arrow_drop_down)
                        : AppCompatResources.getDrawable(this.secondButton.getContext(), R.drawable.ic_arrow_drop_up);
            }
            else {
                secondButtonIcon = null;
                firstButtonIcon = null;
            }
            // 0x1d is 0x10, 0x8, 0x4 and 0x1 combined. The staff button depends on both
            // selectedAgl and rosters, so a change to either, a new view model or a full
            // invalidate recomputes it.
            if ((dirtyFlags & 0x1dL) != 0) {
                LiveData viewModelSelectedAgl = null;
                if (viewModel != null) {
                    // read viewModel.selectedAgl
                    viewModelSelectedAgl = viewModel.getSelectedAgl();
                }
                updateLiveDataRegistration(2, viewModelSelectedAgl);

                // read (viewModel.selectedAgl.getValue()) != (null)
                viewModelSelectedAglNotNull = (viewModelSelectedAgl != null ? (String) viewModelSelectedAgl.getValue() : null) != null;
                if ((dirtyFlags & 0x1dL) != 0) {
                    // 0x40 records that a selection exists. It gates the reading of rosters below.
                    if (viewModelSelectedAglNotNull) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
            else {
                viewModelSelectedAglNotNull = false;
            }
        }
        else {
            secondButtonIcon = null;
            firstButtonIcon = null;
            viewModelSelectedAglNotNull = false;
        }

        // true unless the rosters list is known to be empty
        boolean showStaffButton;
        // Rosters are read and observed only when selectedAgl has a value. Otherwise the staff
        // button ends up hidden without the list being consulted.
        if ((dirtyFlags & 0x40L) != 0) {
            LiveData viewModelRosters = null;
            if (viewModel != null) {
                // read viewModel.rosters
                viewModelRosters = viewModel.getRosters();
            }
            updateLiveDataRegistration(0, viewModelRosters);

            List viewModelRostersValue = null;
            if (viewModelRosters != null) {
                // read viewModel.rosters.getValue()
                viewModelRostersValue = (List) viewModelRosters.getValue();
            }
            // Example: an empty list gives false, while a one-element list or a null value gives
            // true.
            showStaffButton = !(viewModelRostersValue != null ? viewModelRostersValue.isEmpty() : false);
        }
        else {
            showStaffButton = false;
        }
        // The button is visible only when a selection exists and the rosters list is not known to
        // be empty. For example, a set selectedAgl with two rosters leaves staffButtonVisibility
        // at 0 (VISIBLE), while a null selectedAgl gives GONE.
        if ((dirtyFlags & 0x1dL) != 0) {
            if (!viewModelSelectedAglNotNull) {
                showStaffButton = false;
            }
            if ((dirtyFlags & 0x1dL) != 0) {
                dirtyFlags |= showStaffButton ? 0x400L : 0x200L;
            }
            if (!showStaffButton) {
                staffButtonVisibility = View.GONE;
            }
        }
        // Icons are applied only when they were recomputed, so a change to rosters alone leaves
        // them untouched.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.firstButton.setIcon(firstButtonIcon);
            this.secondButton.setIcon(secondButtonIcon);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.staffButton.setVisibility(staffButtonVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id other than 42 is rejected with false.
        if (42 == variableId) setViewModel((RosterViewModel) variable);
        else return false;
        return true;
    }
}
