/*
 * Concrete binding for a health screening list that shows its titleView as a loading text only
 * while the HealthScreeningViewModel is saving and its settings list is null or empty.
 * Construction maps five views, passes them to ShimmerListBinding, clears tags and invalidates.
 * setViewModel sets bit 0x4 and invalidateAll sets 0x8, while observers on settingsList and
 * isSaving (local fields 0 and 1) set 0x1 and 0x2. executeBindings takes and clears these flags,
 * and any of them refreshes the one bound visibility.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.telmerix.activityscheduler.R;

import java.util.List;

import app.screening.ui.HealthScreeningViewModel;

public class ShimmerListBinding2 extends ShimmerListBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_container, 3);
        // shimmer_container and recycler_view are located by id into slots 3 and 4. Slots 0 to 2
        // come from the layout's binding tags.
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public ShimmerListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ShimmerListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: settingsList (0) and isSaving (1).
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[3]
        );
        this.titleView.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        ((android.widget.LinearLayout) bindings[2]).setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other variable id leaves variableSet false, so the caller learns the variable is not
        // handled here.
        if (42 == variableId) {
            setViewModel((HealthScreeningViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(HealthScreeningViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies within the 0xf mask, so a new view model recomputes the loading text.
            mDirtyFlags |= 0x4L;
        }
        // property id of the view model variable
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The library calls this when a registered LiveData emits. Returning true means a rebind
        // is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSettingsList((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelIsSaving((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeViewModelSettingsList(androidx.lifecycle.MutableLiveData ViewModelSettingsList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSaving(androidx.lifecycle.MutableLiveData ViewModelIsSaving, int fieldId) {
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
        HealthScreeningViewModel viewModel = this.mViewModel;
        int loadingTextVisibility = 0;
        List viewModelSettingsListValue;
        boolean viewModelSettingsListOnValueAndroidStringNull;

        // The bound visibility always depends on settingsList, so the list is read for any dirty
        // bit.
        if ((dirtyFlags & 0xfL) != 0) {
            LiveData viewModelSettingsList = null;
            if (viewModel != null) {
                // read viewModel.settingsList
                viewModelSettingsList = viewModel.getSettingsList();
            }
            // Points the observer for local field 0 at the current settingsList LiveData, or drops
            // it when that is null.
            updateLiveDataRegistration(0, viewModelSettingsList);

            viewModelSettingsListValue = null;
            if (viewModelSettingsList != null) {
                // read viewModel.settingsList.getValue()
                viewModelSettingsListValue = (List) viewModelSettingsList.getValue();
            }

            // read (viewModel.settingsList.getValue()) == (null)
            viewModelSettingsListOnValueAndroidStringNull = ((viewModelSettingsListValue) == (null));
            // 0x20 marks a null list value and 0x10 a non-null one. 0x10 gates the isEmpty call
            // below, so isEmpty is never called on null.
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelSettingsListOnValueAndroidStringNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        else {
            viewModelSettingsListValue = null;
            viewModelSettingsListOnValueAndroidStringNull = false;
        }

        // read (viewModel.settingsList.getValue()) == (null) ? true : viewModel.settingsList.getValue().isEmpty()
        boolean viewModelSettingsListOnValueIsEmpty;
        // isEmpty is called only when the list value is non-null.
        if ((dirtyFlags & 0x10L) != 0 && viewModelSettingsListValue != null) {
            viewModelSettingsListOnValueIsEmpty = viewModelSettingsListValue.isEmpty();
        }
        else {
            viewModelSettingsListOnValueIsEmpty = false;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // A null list counts as empty. Example: null gives true, an empty list gives true, and
            // a one-item list gives false.
            if (viewModelSettingsListOnValueAndroidStringNull) {
                viewModelSettingsListOnValueIsEmpty = true;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelSettingsListOnValueIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        else {
            viewModelSettingsListOnValueIsEmpty = false;
        }

        boolean viewModelIsSavingOnValue;
        // 0x80 is set only when the list is null or empty, so isSaving is read and observed only
        // then. A non-empty list hides the text without consulting isSaving.
        if ((dirtyFlags & 0x80L) != 0) {
            LiveData viewModelIsSaving = null;
            if (viewModel != null) {
                // read viewModel.isSaving
                viewModelIsSaving = viewModel.isSaving();
            }
            updateLiveDataRegistration(1, viewModelIsSaving);

            // A null LiveData or a null value counts as not saving.
            viewModelIsSavingOnValue = ViewDataBinding.safeUnbox(
                    viewModelIsSaving != null ? (Boolean) viewModelIsSaving.getValue() : null);
        }
        else {
            viewModelIsSavingOnValue = false;
        }

        if ((dirtyFlags & 0xfL) != 0) {
            // the loading text is shown only while saving with no settings listed
            if (!viewModelSettingsListOnValueIsEmpty) {
                viewModelIsSavingOnValue = false;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelIsSavingOnValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Example: an empty list with isSaving true leaves visibility at 0 (VISIBLE), and
            // every other combination gives GONE.
            if (!viewModelIsSavingOnValue) {
                loadingTextVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.titleView.setVisibility(loadingTextVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
