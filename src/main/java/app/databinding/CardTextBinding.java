/*
 * Abstract binding for the newpv_choose_school_item layout, holding its CardView and two
 * TextViews, with inflate building it from that layout resource.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CardTextBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE;
    public final CardView cardView;
    public final TextView headerText;
    public final TextView nameText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The titleView argument becomes headerText and subtitleView becomes nameText, so callers pass
     * the card, then the header view, then the name view.
     */
    public CardTextBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.headerText = titleView;
        this.nameText = subtitleView;
    }

    /**
     * Inflates R.layout.newpv_choose_school_item with no binding component; attachToRoot controls
     * whether the result is added to root.
     */
    public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newpv_choose_school_item, root, attachToRoot, null);
    }
}
