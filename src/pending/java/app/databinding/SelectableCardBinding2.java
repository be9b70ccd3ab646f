package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import slots.Slots.SlotItem;

public abstract class SelectableCardBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final CardView card;

    public final TextView labelText;

    /**
     * Set only through setSlot, which implementations use to schedule a rebind.
     */
    public SlotItem slot;

    static {
        DEFAULT_VALUE = 0;
    }

    public SelectableCardBinding2(Object bindingComponent, View root, int localFieldCount, CardView card, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.card = card;
        this.labelText = labelText;
    }

    public abstract void setSlot(SlotItem slotItem);
}
