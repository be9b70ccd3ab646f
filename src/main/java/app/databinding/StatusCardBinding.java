/*
 * Binding for a card whose label and icon are put into fixed states. On a pass after
 * invalidateAll, executeBindings hides the icon with View.GONE and clears the label text.
 * mapBindings fills three slots from layout tags alone: the card root in slot 0, the label in 1
 * and the icon in 2. The constructor hands them to CardItemBinding, and the dirty flags are
 * snapshotted and cleared under the lock before any view is touched.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telmerix.activityscheduler.R;

public class StatusCardBinding extends CardItemBinding  {

    public long mDirtyFlags = -1L;

    public StatusCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private StatusCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[0]
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        this.card.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }




    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Starts at 0, which is VISIBLE, but becomes GONE whenever bit 0x1 or 0x2 is set, the only
        // case in which it is used.
        int iconVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= 0x4L;
            iconVisibility = View.GONE;
        }
        // invalidateAll sets 0x2, so each full invalidation reapplies GONE to the icon and a null
        // text to the label.
        if ((dirtyFlags & 0x3L) != 0) {
            this.icon.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.label, null);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }


}
