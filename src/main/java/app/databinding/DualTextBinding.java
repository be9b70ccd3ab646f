/*
 * Binding for the newatt_report_filter_item layout, a row with a label TextView and a value
 * TextView. It has no variables and no setters, so callers fill the two views directly, and
 * inflate() is the only shown way to create it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.telmerix.activityscheduler.R;

public abstract class DualTextBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final TextView labelView;

    public final TextView valueView;

    public DualTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelView,
            TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.valueView = valueView;
    }

    public static DualTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.newatt_report_filter_item, root, attachToRoot, null);
    }
}
