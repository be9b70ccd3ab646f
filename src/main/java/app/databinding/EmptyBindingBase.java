/*
 * Binds a layout with no bound views or variables: the constructor only hands the component, root
 * view and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyBindingBase extends ViewDataBinding {
    @SuppressWarnings("unused")
    public static final int VERSION = 0;

    public EmptyBindingBase(Object component, @NonNull View emptyLayout, int localFieldCount) {
        super(component, emptyLayout, localFieldCount);
    }

}
