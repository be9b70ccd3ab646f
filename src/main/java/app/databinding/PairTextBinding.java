/*
 * Abstract binding for a single TextView driven by a string paired with a Boolean; a subclass
 * implements setValue, and getValue returns mValue exactly as it was stored.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import kotlin.Pair;

public abstract class PairTextBinding extends ViewDataBinding {
    public static final int LAYOUT_ID = 0;

    public PairTextBinding(Object bindingComponent, View view, int bindingCount,
                           TextView viewField) {
        super(bindingComponent, view, bindingCount);
        this.textView = viewField;
    }


    public Pair<String, Boolean> getValue() {
        return mValue;
    }

    public abstract void setValue(Pair<String, Boolean> pair);

    protected Pair<String, Boolean> mValue;





    public final TextView textView;
}
