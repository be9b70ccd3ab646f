/*
 * Binds a selectable card to a PresetItem and a Boolean selection flag. Each setter records a
 * dirty bit and requests a rebind. executeBindings reads and clears the bits under the lock, then
 * updates only the views whose inputs changed. The item's schedule name goes to titleText, and the
 * flag shows or hides imageView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.dao.PresetItem;
import com.telmerix.activityscheduler.R;

public class CardItemBinding2 extends SelectableCardBinding  {

    /**
     * Bit 0x1 marks the item, 0x2 the selection flag and 0x4 a full rebind from invalidateAll; -1L
     * is replaced by 0x4 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    public CardItemBinding2(DataBindingComponent component, View root) {
        // Three slots: the CardView at 0, titleText at 1 and imageView at 2, as cast in the
        // private constructor.
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    private CardItemBinding2(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (CardView) bindings[0],
                (ImageView) bindings[2],
                (TextView) bindings[1]);

        this.card.setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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
    public void setItem(PresetItem Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }
    @Override
    public void setSelected(Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags while holding the lock, so a setter running during the view
        // updates sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PresetItem item = this.mItem;
        Boolean selected = this.mSelected;
        String itemGetScheduleName = null;
        int selectedViewVISIBLEViewGONE = 0;
        boolean selectedGetValue = false;

        // Mask 0x5 is the item bit plus the full-rebind bit; a null item leaves the name null, so
        // the title is set to null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.getScheduleName()
                    itemGetScheduleName = item.getScheduleName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // safeUnbox turns a null flag into false, so an unset selection hides the image
                // with View.GONE.
                selectedGetValue = ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x6L) != 0) {
                if(selectedGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read selected ? View.VISIBLE : View.GONE
                selectedViewVISIBLEViewGONE = (selectedGetValue) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setVisibility(selectedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemGetScheduleName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 26 routes to setItem and id 10 to setSelected; any other id returns false.
        if (26 == variableId) {
            setItem((PresetItem) variable);
        }
        else if (10 == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
