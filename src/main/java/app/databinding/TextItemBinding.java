/*
 * Binds a single String title into a TextView inside a LinearLayout. setTitle stores the string,
 * sets dirty bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings writes the
 * text when either bit is set, and a null title clears the label.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

public class TextItemBinding extends TitleBinding {

    public TextItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots from layout tags: 0 is the LinearLayout root and 1 is the label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private TextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags; bit 0x2 lies inside the 0x3 mask, so the
                // title is written again.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 12, the id setTitle notifies, is handled; any other id returns false.
        if (12 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is nothing to
        // react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock, so a setTitle during binding leaves its bit
        // set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleVal = mTitle;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, titleVal);
        }
    }

    // dirty bits: 0x1 title, 0x2 all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
