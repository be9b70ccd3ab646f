/*
 * Abstract binding for the newpv_grid_menu_item layout. It holds a MaterialCardView, an icon
 * ImageView, a label TextView and the bound GridItem in mItem. setItem is left to a subclass,
 * getItem reads mItem back, and inflate builds the binding from that layout resource.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.dao.GridItem;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class ItemCardBinding2 extends ViewDataBinding  {

    public static final int DEFAULT_VALUE;
    /**
     * Public and non-final; it stays null until a GridItem is stored, and getItem returns whatever
     * is here.
     */
    public GridItem mItem;
    public final com.google.android.material.card.MaterialCardView cardView;
    public final ImageView iconView;
    public final TextView labelView;

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemCardBinding2(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.card.MaterialCardView cardView, ImageView iconView, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public abstract void setItem(GridItem item);

    /**
     * Inflates R.layout.newpv_grid_menu_item with a null binding component; attachToRoot decides
     * whether the card is added to root.
     */
    public static ItemCardBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_grid_menu_item, root, attachToRoot, null);
    }

    public GridItem getItem() {
        return mItem;
    }
}
