/*
 * Keeps a button's enabled state in step with a loading flag that the bound
 * SelectCategoryViewModel exposes as LiveData. Assigning the view model, or a change in that
 * LiveData, sets bits in dirtyFlags and asks for a rebind. executeBindings then takes and clears
 * those bits under the object lock, re-registers the current LiveData in observer slot 0, and
 * writes the unboxed value to actionButton.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import app.calendar.SelectCategoryViewModel;

/**
 * Binds SelectCategoryViewModel.isLoading to saveButton. dirtyFlags bits: 0x1 isLoading, 0x2 listItem,
 * 0x4 full rebind.
 */
public class ExpandableListBinding extends ListItemBinding {
    /**
     * Maps layout view ids to their slots in the array that mapBindings builds; slots 0 and 1 are
     * absent here and are filled from binding tags instead.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * -1 sets every bit; invalidateAll in the constructor replaces it with the full-rebind bit 0x4
     * alone.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.close_button, 2);
        VIEW_IDS.put(R.id.title_text, 3);
        VIEW_IDS.put(R.id.expandable_list, 4);
        VIEW_IDS.put(R.id.empty_layout, 5);
    }

    public ExpandableListBinding(DataBindingComponent bindingComponent, View view) {
        // Six slots: index 0 is the root ConstraintLayout, index 1 a MaterialButton, and indexes 2
        // to 5 the views listed in VIEW_IDS.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, VIEW_IDS));
    }

    private ExpandableListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 passed up is the number of observer slots this binding uses; slot 0 holds the
        // isLoading LiveData.
        super(bindingComponent, view, 1, (MaterialButton) bindings[2],
                (EmptyLayout) bindings[5],
                (ExpandableListView) bindings[4],
                (TextView) bindings[3],
                (MaterialButton) bindings[1]);
        actionButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view so the data-binding library can find it for that
        // view.
        view.setTag(R.id.dataBinding, this);
        // Forces a first full pass, so the button state is set even before a view model is
        // assigned; with no view model it ends up disabled.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so bits set from another thread are seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object objectReference, int fieldId) {
        // The index is the observer slot given to updateLiveDataRegistration; only slot 0 is used,
        // so any other index reports no change.
        switch (index) {
            case 0: {
                return onChangeListItemIsLoading((MutableLiveData<Boolean>) objectReference, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeListItemIsLoading(MutableLiveData<Boolean> ListItemIsLoading, int fieldId) {
        // Field id 0 stands for the LiveData value itself; returning true tells the library a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setListItem(SelectCategoryViewModel ListItem) {
        this.mListItem = ListItem;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 42 is the same variable id that setVariable accepts.
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the bits in one locked step means a change that arrives during
            // this pass sets fresh bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SelectCategoryViewModel listItem = this.mListItem;

        // An isLoading change (0x1), a new view model (0x2) or a full rebind (0x4) each recompute
        // the value.
        long loadingFlags = dirtyFlags & 0x7L;
        boolean listItemIsLoadingBoolean = false;
        if (loadingFlags != 0L) {
            LiveData<Boolean> listItemIsLoading;
            if (listItem != null) {
                // read listItem.isLoading
                listItemIsLoading = listItem.isLoading();
            } else {
                listItemIsLoading = null;
            }
            // Moves the observer onto the current LiveData, so after the view model is replaced
            // its predecessor's LiveData no longer triggers rebinds.
            updateLiveDataRegistration(0, listItemIsLoading);

            // read ViewDataBinding.safeUnbox(listItem.isLoading.getValue())
            listItemIsLoadingBoolean = ViewDataBinding.safeUnbox(
                    listItemIsLoading != null ? listItemIsLoading.getValue() : null);
        }
        if (loadingFlags != 0L) {
            // Example: isLoading holding true enables the button; false, a null value or no view
            // model disables it, because safeUnbox turns null into false.
            this.actionButton.setEnabled(listItemIsLoadingBoolean);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows this binding did not take the variable.
        if (42 == variableId) {
            setListItem((SelectCategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
