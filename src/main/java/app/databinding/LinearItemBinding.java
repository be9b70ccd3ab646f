/*
 * Abstract binding for a row layout that keeps an icon, a title, an inner LinearLayout and two
 * more TextViews; it has no variables and no inflate method.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearItemBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE;
    public final ImageView iconView;
    public final TextView titleView;
    public final LinearLayout rowLayout;
    public final TextView valueView;
    public final TextView captionView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Two LinearLayout arguments arrive. The rowLayout field is taken from the second one
     * (rowLayout2), and no field keeps the first.
     */
    public LinearItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rowLayout, ImageView iconView, TextView titleView, LinearLayout rowLayout2, TextView valueView, TextView captionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.rowLayout = rowLayout2;
        this.valueView = valueView;
        this.captionView = captionView;
    }
}
