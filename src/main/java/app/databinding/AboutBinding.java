/*
 * Binds a static about screen: it resolves the layout's views into the fields of ActionRowBinding
 * and keeps only a dirty bit, since there are no variables or observed fields to push into the
 * views. The constructor marks the binding dirty, and executeBindings only clears that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.telmerix.activityscheduler.R;

public class AboutBinding extends ActionRowBinding  {

    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 is the
     * root FrameLayout and slots 1 to 6 are passed to the superclass constructor.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.background, 1);
        viewIdMap.put(R.id.logo_img, 2);
        viewIdMap.put(R.id.title_text, 3);
        viewIdMap.put(R.id.version_text, 4);
        viewIdMap.put(R.id.copyright_text, 5);
        viewIdMap.put(R.id.policy_button, 6);
    }

    public final FrameLayout rootLayout;

    /**
     * Starts at -1L, but the constructor's invalidateAll call replaces it with the single bit 0x1;
     * hasPendingBindings reports true until executeBindings sets it to 0.
     */
    public long dirtyFlags = -1L;

    public AboutBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, null, viewIdMap));
    }

    private AboutBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (ImageView) bindings[1],
                (TextView) bindings[5],
                (ImageView) bindings[2],
                (MaterialButton) bindings[6],
                (TextView) bindings[3],
                (TextView) bindings[4]);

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
        return false;
    }
}
