/*
 * Binds a layout holding a RecyclerView and an overlay view, with no variables or observed fields.
 * The constructor resolves the views and marks the binding dirty, and executeBindings only clears
 * that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;

public class RecyclerOverlayBinding extends ViewListBinding  {

    /**
     * Slot 1 is the RecyclerView and slot 2 the overlay, both passed to ViewListBinding; slot 0 is
     * the root FrameLayout.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.recycler_view, 1);
        viewIdMap.put(R.id.overlay, 2);
    }

    public final FrameLayout rootLayout;

    /**
     * -1L is replaced by 0x1 in the constructor's invalidateAll call; hasPendingBindings stays
     * true until executeBindings sets it to 0.
     */
    public long dirtyFlags = -1L;

    public RecyclerOverlayBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, viewIdMap));
    }

    private RecyclerOverlayBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (View) bindings[2],
                (RecyclerView) bindings[1]);

        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
