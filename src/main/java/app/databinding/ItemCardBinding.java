/*
 * Concrete binding for a card whose title TextView shows the name of a ReportData view model.
 * Construction maps the card's views into a three-slot array, hands the list and the title to the
 * base, clears their tags and calls invalidateAll. setViewModel, or setVariable with id 32, sets
 * bit 0x1 of mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under the lock and, when bit 0x1 or 0x2 is set, copies getName() into the title.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.ReportData;

public class ItemCardBinding extends RecyclerBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list view is located by id and placed into slot 2 of the bindings array. Slots 0 and
        // 1 are filled by mapBindings from the layout's binding tags.
        sViewsWithIds.put(R.id.list_view, 2);
    }

    public ItemCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. executeBindings tests the mask 0x3, so this bit
                // alone forces the title to be set.
                mDirtyFlags = 0x2L;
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
    public void setViewModel(ReportData ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // property id of the view model variable
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change needs a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReportData viewModel = this.viewModel;
        String viewModelName = null;

        // A null view model still passes this check, and the title is set to null, which clears
        // any earlier text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, which tells the caller this binding has no such
        // variable.
        if (32 == variableId) {
            setViewModel((ReportData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
