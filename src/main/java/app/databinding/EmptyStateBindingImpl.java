/*
 * Concrete binding for the empty-state layout. The constructor maps the view tree into three
 * slots: the NestedScrollView root at 0, the message view at 1 and the EmptyLayout at 2 through
 * viewIds. It then tags the root with this binding and calls invalidateAll. executeBindings takes
 * and clears dirtyFlags under the lock, then writes the message view's text and visibility. No
 * variables or observable fields are accepted.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class EmptyStateBindingImpl extends EmptyStateBinding   {

    /**
     * Maps layout ids of views without binding expressions to their slot in the bindings array;
     * empty_layout is found by id and lands in slot 2.
     */
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.empty_layout, 2);
    }

    /**
     * Bit mask of pending work, guarded by synchronized (this): -1 during construction, 2 after
     * invalidateAll, and 0 after executeBindings runs.
     */
    public long dirtyFlags;

    public EmptyStateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a three-element array, using binding tags for
        // expression views and viewIds for the rest.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private EmptyStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1],
                (com.telmerix.activityscheduler.newpv.common.EmptyLayout) bindings[2]);
        // Marks every bit dirty until invalidateAll, called at the end of the constructor,
        // replaces the value with 2.
        this.dirtyFlags = -1L;
        this.emptyMessageView.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        // Tagging the root with R.id.dataBinding lets the library look up this binding from the
        // view later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        boolean isEmpty;
        int emptyMessageVisibility = 0;
        // Taking and clearing the flags inside the lock means a flag set during the rest of this
        // pass stays for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Worked case: after invalidateAll, dirtyFlags is 2 and 2 & 3 is nonzero, so isEmpty
        // becomes true. The message then gets null text and visibility 8.
        if ((dirtyFlagsLocal & 3L) != 0) {
            isEmpty = true;
            if ((dirtyFlagsLocal & 3L) != 0) {
                dirtyFlagsLocal |= 8L;
            }
        } else {
            isEmpty = false;
        }

        boolean isNotNull = (dirtyFlagsLocal & 4L) != 0;
        if ((dirtyFlagsLocal & 3L) != 0) {
            if ((dirtyFlagsLocal & 3L) != 0) {
                dirtyFlagsLocal |= isEmpty ? 32L : 16L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            emptyMessageVisibility = isEmpty ? 8 : 0;
        }

        if ((dirtyFlagsLocal & 3L) != 0) {
            String empty = null;
            TextViewBindingAdapter.setText(this.emptyMessageView, empty);
            this.emptyMessageView.setVisibility(emptyMessageVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true while any bit is still set, that is, until executeBindings has cleared
            // the mask.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2, which matches the 3L mask in executeBindings; requestRebind then
            // schedules that pass.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a change callback never causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so callers learn that this layout declares no variables.
        return false;
    }
}
