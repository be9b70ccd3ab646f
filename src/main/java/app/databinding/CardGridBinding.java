/*
 * Abstract binding for a grid of six cards that keeps each CardView by position; the three label
 * TextViews given to the constructor are not stored. inflate creates a concrete binding from the
 * report main fragment layout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class CardGridBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final CardView cardFifth;

    public final CardView cardFirst;

    public final CardView cardFourth;

    public final CardView cardSecond;

    public final CardView cardSixth;

    public final CardView cardThird;

    static {
        DEFAULT_VALUE = 0;
    }

    public CardGridBinding(Object bindingComponent, View root, int localFieldCount, CardView cardFirst, CardView cardSecond, CardView cardThird, CardView cardFourth, CardView cardFifth, CardView cardSixth, TextView labelFirst, TextView labelSecond, TextView labelThird) {
        super(bindingComponent, root, localFieldCount);
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.cardFourth = cardFourth;
        this.cardFifth = cardFifth;
        this.cardSixth = cardSixth;
    }

    /**
     * With attachToRoot false, the inflated grid is not added to root, and the caller must attach
     * it.
     */
    public static CardGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_report_main_fragment, root, attachToRoot, null);
    }
}
