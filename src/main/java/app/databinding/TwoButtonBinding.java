/*
 * Abstract binding for a dialog layout with two buttons, kept as firstButton and secondButton, and
 * created through inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBinding extends ViewDataBinding {
    public static final int LAYOUT_ID = 0;

    public TwoButtonBinding(Object bindingComponent, View view, int bindingCount,
                            Button firstButton,
                            Button buttonField) {
        super(bindingComponent, view, bindingCount);
        this.firstButton = firstButton;
        this.secondButton = buttonField;
    }


    public final Button firstButton;

    public final Button secondButton;

    /**
     * Inflates newmc_message_option_dialog through inflateInternal with no binding component; the
     * views are attached to root only when attachToRoot is true.
     */
    public static TwoButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newmc_message_option_dialog, root, attachToRoot, null);
    }
}
