/*
 * Binding for a search screen with a pull-to-refresh list whose executeBindings() swaps the list
 * for a shimmer placeholder. One observed slot, local id 0, marks bit 0x1 when its LiveData
 * reports field 0, and invalidateAll marks 0x4; any set bit makes the next pass run. Each pass
 * first clears the slot 0 registration. It then hides the swipe-refresh view, empties the search
 * container and fills it with a freshly inflated shimmer_list_with_image layout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmerix.activityscheduler.R;

public class SearchListBinding2 extends SwipeListBinding {

    // binding indexes of the views that are only looked up by id
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3 and 4 of the mapBindings() array hold the search bar and the list, both found by
        // id.
        sViewsWithIds.put(R.id.search_bar, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    public long mDirtyFlags = -1L;

    public SearchListBinding2(DataBindingComponent bindingComponent, View root) {
        // Five slots cover indices 0 to 4, which the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private SearchListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local id 0, handled in onFieldChange().
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[2]
            , (SearchView) bindings[3]
            , (LinearLayout) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.swipeRefresh.setTag(null);
        this.searchContainer.setTag(null);
        root.setTag(R.id.dataBinding, this);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any id and stores nothing, so no variable feeds the bindings.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // The object is cast unchecked to LiveData<Boolean>; only local id 0 is handled, and
            // other ids report no change.
            return onChangeViewModelIsLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // Only fieldId 0 marks the binding dirty and returns true; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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

        if ((dirtyFlags & 0x7L) != 0) {
            // Registers null in slot 0, so after this pass the binding observes no LiveData
            // through that slot.
            updateLiveDataRegistration(0, null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // hide the list and show the loading placeholder instead
            ViewGroup swipRefresh = this.swipeRefresh;
            swipRefresh.setVisibility(View.GONE);
            LinearLayout swipeContainer = this.searchContainer;
            LayoutInflater inflater = LayoutInflater.from(swipeContainer.getContext());
            // Removing the old children first keeps repeated passes from stacking several
            // placeholders.
            swipeContainer.removeAllViews();
            swipeContainer.setVisibility(View.VISIBLE);
            // The layout is inflated with a null parent, so its own size attributes are dropped;
            // -1, -1 (MATCH_PARENT for width and height) are passed instead.
            swipeContainer.addView(inflater.inflate(R.layout.shimmer_list_with_image, null), -1, -1);
        }
    }

}
