/*
 * Abstract base for a labelled row. It holds final references to label, unit, value and hint
 * TextViews and a separator View, plus four public String fields. LabeledRowBinding implements the
 * four abstract setters by storing into those fields, and its executeBindings copies each field
 * into the matching view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LabeledRowsBinding extends ViewDataBinding {

    public final TextView labelView;
    public final TextView unitView;
    public final View separatorView;
    public final TextView valueView;
    public final TextView hintView;
    public String labelText;
    public String unitText;
    public String valueText;
    public String hintText;


    public LabeledRowsBinding(Object bindingComponent, View root,
            int localFieldCount, TextView label, TextView unit,
            View separator, TextView value, TextView hint) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = label;
        this.unitView = unit;
        this.separatorView = separator;
        this.valueView = value;
        this.hintView = hint;
    }

    public abstract void setLabelText(String labelText);

    public abstract void setUnitText(String unitText);

    public abstract void setValueText(String valueText);

    public abstract void setHintText(String hintText);
}
