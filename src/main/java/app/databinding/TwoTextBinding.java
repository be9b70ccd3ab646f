/*
 * Abstract base that holds two TextViews, primary and secondary, from a bound layout as public
 * final fields; it declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;

    static {
        DEFAULT_VALUE = 0;
    }

    public TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView primaryText
        , TextView secondaryText
    ) {
        // The local field count is passed through so the base class can size its observer table
        // for a subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
