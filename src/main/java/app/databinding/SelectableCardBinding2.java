/*
 * Abstract binding for a selectable card with a single label, holding the SlotItem it shows;
 * inflate builds a concrete binding from the state item layout, and subclasses fill mSlot through
 * setSlot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.setup.StateCatalog.SlotItem;

public abstract class SelectableCardBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final CardView card;

    public final TextView labelText;

    /**
     * Null until setSlot or another writer assigns it, since the field is public.
     */
    public SlotItem mSlot;

    static {
        DEFAULT_VALUE = 0;
    }

    public SelectableCardBinding2(Object bindingComponent, View root, int localFieldCount, CardView card, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.card = card;
        this.labelText = labelText;
    }

    public static SelectableCardBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_state_item, root, attachToRoot, null);
    }

    public abstract void setSlot(SlotItem slotItem);
}
