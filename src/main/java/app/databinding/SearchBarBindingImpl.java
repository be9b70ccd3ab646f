/*
 * Implements SearchBarBinding by copying the query string into titleText. setQuery stores the
 * value, sets a dirty bit and requests a rebind. executeBindings takes and clears the bits under
 * the lock and writes the text only when a bit is set. The constructor maps eight view slots, tags
 * the root with this binding and calls invalidateAll so the first pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

/**
 * Bit 0x1 means the query was set, and 0x2 is full invalidation; 0x3 covers both. No local fields
 * are observed, so onFieldChange() always returns false.
 */
public class SearchBarBindingImpl extends SearchBarBinding {

    public static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        // Six views are found by id and placed in slots 2 to 7; slot 1, which becomes titleText,
        // is not among them.
        sViewsWithIds.put(R.id.clear_button, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.empty_layout, 7);
    }

    public long mDirtyFlags = -1L;

    public SearchBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(
            bindingComponent, root,
            mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private SearchBarBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(
            bindingComponent, root, 0,
            // views
            (ImageButton) bindings[2],
            (EmptyLayout) bindings[7],
            (ContentLoadingProgressBar) bindings[5],
            (RecyclerView) bindings[6],
            (SearchView) bindings[4],
            (TextView) bindings[1],
            (TextView) bindings[3]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String queryState = mQuery;
        // Example: setQuery with abc sets 0x1, and the next pass writes abc to titleText; this
        // code does not touch the SearchView's own text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, queryState);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 replaces the constructor's -1 and matches 0x3, so the first pass shows whatever
            // mQuery holds, which is null until it is set.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 37 is the only variable; a non-String value fails the cast, while null is passed
        // through as a null query.
        if (37 == variableId) {
            setQuery((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuery(String Query) {
        // The field is written before the bit is set, so an executeBindings() that finds 0x1 reads this query.
        this.mQuery = Query;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
}
