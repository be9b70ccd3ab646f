/*
 * Declares the binding base for a row that shows a title and a value, bound from a kotlin Pair of
 * String and Integer; the setter is left to a subclass, and getPair returns the stored pair.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kotlin.Pair;

public abstract class PairItemBinding extends ViewDataBinding {
    /**
     * Null until a subclass setter stores a pair.
     */
    protected Pair<String, Integer> pair;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView valueView;

    public PairItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconView, TextView titleView, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
    }

    public Pair<String, Integer> getPair() {
        return pair;
    }

    public abstract void setPair(@Nullable Pair<String, Integer> pair);
}
