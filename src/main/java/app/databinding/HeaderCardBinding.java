/*
 * Holds a card layout with a header text and a name text that have no bound variables, so
 * rebinding only clears the dirty flag. The static table lets mapBindings find the two text views
 * by resource id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;

public class HeaderCardBinding extends CardTextBinding {
    /**
     * Maps R.id.header_text to slot 1 and R.id.name_text to slot 2, which the constructor casts to
     * the two TextViews; slot 0 is the root CardView.
     */
    public static final SparseIntArray sIdsToViews = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sIdsToViews.put(R.id.header_text, 1);
        sIdsToViews.put(R.id.name_text, 2);
    }

    public HeaderCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sIdsToViews));
    }

    private HeaderCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardView) bindings[0], (TextView) bindings[1], (TextView) bindings[2]);
        cardView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, a pass only clears the flag so that hasPendingBindings turns
        // false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared for this layout, so every id is rejected.
        return false;
    }
}
