/*
 * Holds the views of an action row for data binding: the constructor receives each view reference
 * after the base ViewDataBinding setup, and inflate builds the binding from the
 * newpv_about_fragment layout with a null binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActionRowBinding extends ViewDataBinding {

    public final android.widget.ImageView leadingIcon;
    public final android.widget.TextView labelText;
    public final android.widget.ImageView trailingIcon;
    public final com.google.android.material.button.MaterialButton actionButton;
    public final android.widget.TextView detailText;
    /**
     * Assigned in the static block rather than at its declaration, so Java does not treat it as a
     * constant expression; readers fetch it at runtime instead of having 0 inlined.
     */
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views arrive in this parameter order, which differs from the field declaration order above,
     * so callers must match positions here rather than field order.
     */
    public ActionRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView leadingIcon, android.widget.TextView labelText, android.widget.ImageView trailingIcon, com.google.android.material.button.MaterialButton actionButton, android.widget.TextView textView, android.widget.TextView detailText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingIcon = leadingIcon;
        this.labelText = labelText;
        this.trailingIcon = trailingIcon;
        this.actionButton = actionButton;
        this.detailText = detailText;
    }

    public static ActionRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.telmerix.activityscheduler.R.layout.newpv_about_fragment, root, attachToRoot, null);
    }
}
